/*
 * Shows each coupon as a row with its code and a discount line, and hands a tapped row's values to
 * the OnItemClick callback. The list is held by reference, so a caller that changes it must call a
 * notify method before the next layout pass. Each bind also replaces the row's click listener, so
 * a recycled row reports only the coupon it shows now.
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
 * The coupons offered on the cart. Tapping one applies its code through OnItemClick.oncoupon,
 * with its rupees and percentage values.
 */
public class couponmethodAdapter extends RecyclerView.Adapter<couponmethodAdapter.MyViewHolder> {

    private final Context mContext;
    final private OnItemClick mCallback;
    private List<couponmethod> albumList;

    public couponmethodAdapter(Context mContext, List<couponmethod> albumList, OnItemClick mCallback) {
        this.mContext = mContext;
        this.albumList = albumList;
        this.mCallback = mCallback;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false gives the row the parent's layout params while leaving
        // RecyclerView to attach it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.couponmethod_album, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final couponmethod album = albumList.get(position);
        holder.name.setText(album.getCoupon_name());
        // A coupon gives either a fixed amount in rupees or a percentage; the other one is "0".
        if (album.getRupees().equals("0") || album.getRupees().equals("")) {
            // Reached when rupees is "0" or empty. For example, rupees "0" and percentage "15"
            // shows "15 % off", while rupees "150" takes the else branch and shows "₹ 150 off".
            holder.detail.setText(album.getPercentage() + " % off");
        } else {
            holder.detail.setText("₹ " + album.getRupees() + " off");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three strings go out as the server sent them, including the "0" of the
                // discount kind not in use, so the receiver has to choose between rupees and
                // percent itself.
                mCallback.oncoupon(album.getCoupon_name(), album.getRupees(), album.getPercentage());
            }
        });
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, detail;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.couponname);
            detail = (TextView) view.findViewById(R.id.coupondetail);
        }
    }
}
