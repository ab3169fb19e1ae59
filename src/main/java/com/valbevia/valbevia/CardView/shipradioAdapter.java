/*
 * Shows each saved address as a radio button with a four-line label and keeps at most one checked
 * through the selected index. Tapping the radio button stores the position, rebinds all rows and
 * passes nine address fields, ending with the shipping id, to OnItemClick.onaddress. The pencil
 * icon passes the same fields plus the phone to oneditadd and leaves the selection as it is. A
 * full data-set change resets the choice.
 */
package com.valbevia.valbevia.CardView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.valbevia.valbevia.R;
import com.valbevia.valbevia.Support.OnItemClick;

import java.util.List;

/**
 * Saved shipping addresses on the checkout screen. The radio button picks an address
 * (OnItemClick.onaddress); the pencil opens it for editing (OnItemClick.oneditadd, in the same
 * argument order as AddressAdapter).
 */
public class shipradioAdapter extends RecyclerView.Adapter<shipradioAdapter.MyViewHolder> {

    private final Context mContext;
    final private OnItemClick mCallback;
    private List<ShipAddress> albumList;
    /**
     * Adapter position of the checked address, or -1 so that nothing is checked.
     */
    private int selected = -1;

    public shipradioAdapter(Context mContext, List<ShipAddress> albumList, OnItemClick mCallback) {
        this.mContext = mContext;
        this.albumList = albumList;
        this.mCallback = mCallback;
        // Only notifyDataSetChanged reaches onChanged, so a reloaded address list starts with no
        // address picked. The range refresh in the click listener keeps the user's choice.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                selected = -1;
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shipradio_album, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ShipAddress album = albumList.get(position);
        // The label has four lines: first and last name, address lines one and two, pincode and
        // city, and then "state , country".
        holder.address.setText(album.gets_name() + " " + album.gets_lname() + "\n" + album.gets_add1() + " " + album.gets_add2()
                + "\n" + album.gets_pincode() + " " + album.gets_city() + "\n" + album.gets_state() + " , " + album.gets_country());
        // The check is set from selected on every bind, so a recycled row never shows a stale
        // check.
        holder.address.setChecked(position == selected);
        holder.address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected = holder.getAdapterPosition();
                notifyItemRangeChanged(0, getItemCount());
                // The order is name, last name, address 1, address 2, pincode, city, state,
                // country and shipping id; the receiver depends on this positional order.
                mCallback.onaddress(album.gets_name(), album.gets_lname(), album.gets_add1(), album.gets_add2(), album.gets_pincode(),
                        album.gets_city(), album.gets_state(), album.gets_country(), album.getshipping_id());
            }
        });
        holder.editadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arguments follow the onaddress order, with the phone added at the end. This
                // listener does not change selected or refresh any rows.
                mCallback.oneditadd(album.gets_name(), album.gets_lname(), album.gets_add1(), album.gets_add2(), album.gets_pincode(), album.gets_city(),
                        album.gets_state(), album.gets_country(), album.getshipping_id(), album.gets_phone());
            }
        });
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RadioButton address;
        public ImageView editadd;

        public MyViewHolder(View view) {
            super(view);
            address = (RadioButton) view.findViewById(R.id.radio_shipaddress);
            editadd = (ImageView) view.findViewById(R.id.editshipaddress);
        }
    }
}
