/*
 * Lists saved shipping addresses, each row showing the full name and a three-line address, with
 * edit and delete icons that pass the address to an OnItemClick callback supplied by the host.
 * onBindViewHolder reads the ShipAddress at the position, formats both texts and wires the two
 * icons to mCallback. The callback decides what editing or deleting actually does. Taps on the row
 * itself reach MyViewHolder's onClick, which takes no action.
 */
package com.valbevia.valbevia.CardView;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbevia.valbevia.R;
import com.valbevia.valbevia.Support.OnItemClick;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.MyViewHolder> {
    /**
     * Receives the edit and delete events. The icon listeners call it directly, so it must be set
     * whenever an icon can be tapped.
     */
    private OnItemClick mCallback;
    private Context mContext;
    private List<ShipAddress> albumList;

    public AddressAdapter(Context mContext, List<ShipAddress> albumList,OnItemClick callback) {
        this.mContext = mContext;
        this.albumList = albumList;
        mCallback=callback;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_album, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final  ShipAddress album = albumList.get(position);
        // First and last name are joined with one space. By string concatenation, a null part
        // shows as the text "null".
        holder.name.setText(album.gets_name() +" "+ album.gets_lname());
        // Builds three lines: "add1 add2", then "pincode city", then "state , country". For
        // example, "12 Park Rd", "Flat 4", "400001", "Pune", "MH", "India" gives "12 Park Rd Flat
        // 4", "400001 Pune", "MH , India".
        holder.address.setText(album.gets_add1()+" "+album.gets_add2()+"\n"+album.gets_pincode()+" "+album.gets_city()
                +"\n"+album.gets_state()+" , "+album.gets_country());

        holder.editadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes ten values in this order, ending with the shipping id and phone, and the
                // callback must expect this exact order.
                mCallback.oneditadd(album.gets_name(),album.gets_lname(),album.gets_add1(),album.gets_add2(),album.gets_pincode(),album.gets_city(),
                        album.gets_state(),album.gets_country(),album.getshipping_id(),album.gets_phone());
            }
        });

        holder.deleteadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shipping id is held as a string and parsed here, so an id that is not
                // numeric throws NumberFormatException when delete is tapped.
                mCallback.ondeleteadd(Integer.valueOf(album.getshipping_id()),album.gets_name(),album.gets_add1());
            }
        });

    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name;
        public TextView address;
        public ImageView editadd,deleteadd;

        private ItemClickListener clickListener;
        public MyViewHolder(View view) {
            super(view);
            view.setTag(view);
            // Row taps go to the holder's own onClick below. Only the edit and delete icons do
            // anything.
            view.setOnClickListener(this);
            name = view.findViewById(R.id.Shippindetails_fname);
            address = view.findViewById(R.id.Shippindetails_address);
            editadd = view.findViewById(R.id.addedit);
            deleteadd = view.findViewById(R.id.adddelete);


        }

        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View view) {

        }
    }

}
