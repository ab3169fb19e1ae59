/*
 * Shows each payment method as a radio button labelled with its gateway title and keeps at most
 * one checked through the adapter-wide selected index. A tap stores the row's position, rebinds
 * every row so the checks match that index, and then passes the title to the OnItemClick callback.
 */
package com.valbevia.valbevia.CardView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.valbevia.valbevia.R;
import com.valbevia.valbevia.Support.OnItemClick;

import java.util.List;

/**
 * Payment methods on the checkout screen, one radio button each. Choosing one hands its gateway
 * title to OnItemClick.onpayment.
 */
public class paymentmethodAdapter extends RecyclerView.Adapter<paymentmethodAdapter.MyViewHolder> {

    private final Context mContext;
    final private OnItemClick mCallback;
    private List<paymentmethod> albumList;
    /**
     * Adapter position of the checked row. The start value -1 matches no position, so nothing is
     * checked until the user taps a row.
     */
    private int selected = -1;

    public paymentmethodAdapter(Context mContext, List<paymentmethod> albumList, OnItemClick mCallback) {
        this.mContext = mContext;
        this.albumList = albumList;
        this.mCallback = mCallback;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.paymentmethod_album, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final paymentmethod album = albumList.get(position);
        holder.method.setText(album.getGateway_title());
        // Every bind sets the checked state from selected, so a recycled row never keeps the check
        // of the row it showed before.
        holder.method.setChecked(position == selected);
        holder.method.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The holder's position is read at tap time because the position captured at bind
                // time can be stale once the list has moved.
                selected = holder.getAdapterPosition();
                // Rebinding all rows clears the old check. For example, tapping row 2 while row 0
                // was chosen rebinds rows 0 to n-1, and only row 2 passes position == selected.
                notifyItemRangeChanged(0, getItemCount());
                mCallback.onpayment(album.getGateway_title());
            }
        });
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RadioButton method;

        public MyViewHolder(View view) {
            super(view);
            method = (RadioButton) view.findViewById(R.id.radio_paymentmethod);
        }
    }
}
