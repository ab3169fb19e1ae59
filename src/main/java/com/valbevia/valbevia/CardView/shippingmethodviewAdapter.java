/*
 * Shows each shipping method as a title and a rupee price in two text views, for reading only.
 * Rows have no click listener and no selection state. The list is held by reference, so changes to
 * it only appear after a notify call.
 */
package com.valbevia.valbevia.CardView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valbevia.valbevia.R;
import com.valbevia.valbevia.Support.OnItemClick;

import java.util.List;

/**
 * The shipping estimate on the cart: each method with its price, for reading only (the method is
 * chosen later, at checkout).
 */
public class shippingmethodviewAdapter extends RecyclerView.Adapter<shippingmethodviewAdapter.MyViewHolder> {

    private final Context mContext;
    final private OnItemClick mCallback;
    private List<shippingmethod> albumList;

    public shippingmethodviewAdapter(Context mContext, List<shippingmethod> albumList, OnItemClick mCallback) {
        this.mContext = mContext;
        this.albumList = albumList;
        this.mCallback = mCallback;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shippingmethodview_album, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Rows map one-to-one to list entries by position, so getItemCount must match the list
        // size.
        final shippingmethod album = albumList.get(position);
        holder.title.setText(album.getTitle());
        // The price text is shown after the rupee sign as it is, so price "50" reads "₹ 50".
        holder.price.setText("₹ " + album.getPrice());
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, price;

        public MyViewHolder(View view) {
            // Both views are looked up once per holder and reused on every later bind.
            super(view);
            title = (TextView) view.findViewById(R.id.shipmethodname);
            price = (TextView) view.findViewById(R.id.shipmethodprice);
        }
    }
}
