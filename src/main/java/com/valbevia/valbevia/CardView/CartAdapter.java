/*
 * Binds Cart items to cart_album rows, showing image, price, name, weight, GST amount and
 * percentage, and optional size and label sections. Each row's delete, thumbnail, plus and minus
 * taps go to the OnItemClick callback with the item's cid or product id, so the hosting screen
 * performs the actual cart changes. Quantity buttons update the shown number at once and pass the
 * new value to the callback.
 */
package com.valbevia.valbevia.CardView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valbevia.valbevia.R;
import com.valbevia.valbevia.Support.OnItemClick;

import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.MyViewHolder> {

    /**
     * Used only for Glide image loading; the callback handles everything else.
     */
    private final Context mContext;
    final private OnItemClick mCallback;
    private List<Cart> albumList;

    public CartAdapter(Context mContext, List<Cart> albumList, OnItemClick mCallback) {
        this.mContext = mContext;
        this.albumList = albumList;
        this.mCallback = mCallback;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cart_album, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Cart album = albumList.get(position);

        // loading album cover using Glide library
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder);

        // The placeholder covers both loading and a failed or missing image.
        Glide.with(mContext).load(album.getImage()).apply(options).into(holder.thumbnail);

        String pricevalue = String.valueOf(album.getPrice());
        holder.price.setText("₹ " + pricevalue);
        holder.title.setText(album.getName());
        holder.weight.setText(album.getWeight() + " Kg");
        holder.gstperpro.setText("₹ " + album.getgstperproduct());
        // An empty size hides the size row with INVISIBLE, keeping its space; a null size would
        // throw here.
        if (album.getsize().equals("")) {
            holder.sizelay.setVisibility(View.INVISIBLE);
        } else {
            holder.sizelay.setVisibility(View.VISIBLE);
            holder.sizevalue.setText(album.getsize());
        }
        // An empty label removes its row entirely with GONE, unlike the size row, so the card
        // shrinks.
        if (album.getsti_label().equals("")) {
            holder.tworateslay.setVisibility(View.GONE);
        } else {
            holder.tworateslay.setVisibility(View.VISIBLE);
            holder.tworatesvalue.setText(album.getsti_label());
        }
        // The percentage is trimmed, so a stored value like " 5% " shows as "GST(5%): ".
        holder.gstpersentage.setText("GST("+album.getgstpersentage().trim()+"): " );
        String qty = album.getQty();
        holder.qty.setText(qty);

        holder.deletenow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.onDeleteCart(album.getCid());
            }
        });

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.onredirectCart(album.getProtid(), album.getName());
            }
        });

        // The new value comes from the Cart's stored qty, which this listener does not change, and
        // qty must parse as an integer. Example: qty "3" shows 4 and sends the cid with 4.
        holder.pluqty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int valuepo = Integer.valueOf(album.getQty()) + 1;
                String value = String.valueOf(valuepo);
                holder.qty.setText(value);
                mCallback.onplusminCart(album.getCid(), valuepo);
            }
        });

        holder.minqty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The minus button stops at 1, so a quantity of "1" does nothing; "2" shows 1 and
                // sends 1 to onplusminCart.
                if (Integer.valueOf(album.getQty()) != 1) {
                    int valuepo = Integer.valueOf(album.getQty()) - 1;
                    String value = String.valueOf(valuepo);
                    holder.qty.setText(value);
                    mCallback.onplusminCart(album.getCid(), valuepo);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    /**
     * Caches the row's views once per inflated cart_album; thumbnail and size and label containers
     * use ids that differ from the field names.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, qty, weight, price, gstperpro, gstpersentage, sizevalue, tworatesvalue;
        public Button minqty, pluqty;
        public ImageView thumbnail, deletenow;
        public LinearLayout sizelay, tworateslay;

        public MyViewHolder(View view) {
            super(view);
            price = (TextView) view.findViewById(R.id.price);
            thumbnail = (ImageView) view.findViewById(R.id.thumimage);
            deletenow = (ImageView) view.findViewById(R.id.deletenow);
            title = (TextView) view.findViewById(R.id.cartname);
            qty = (TextView) view.findViewById(R.id.qty);
            weight = (TextView) view.findViewById(R.id.weight);
            minqty = (Button) view.findViewById(R.id.minqty);
            pluqty = (Button) view.findViewById(R.id.pluqty);
            gstperpro = (TextView) view.findViewById(R.id.gstperpro);
            gstpersentage = (TextView) view.findViewById(R.id.gstpersantage);
            sizevalue = (TextView) view.findViewById(R.id.sizevalue);
            sizelay = (LinearLayout) view.findViewById(R.id.sizelay1);
            tworatesvalue = (TextView) view.findViewById(R.id.tworatesvalue);
            tworateslay = (LinearLayout) view.findViewById(R.id.tworateslay1);
        }
    }
}
