/*
 * Binds each Order to an order_album card showing its number, its date, its amount with method and
 * its status, plus a pay button shown only for the status "Unpaid".
 */
package com.valbevia.valbevia.CardView;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valbevia.valbevia.Activities.makepayment;
import com.valbevia.valbevia.R;

import java.util.List;

/**
 * The user's orders. An unpaid order has a pay button that opens makepayment for it.
 */
public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.MyViewHolder> {

    private final Context mContext;
    /**
     * Held by reference; a caller that changes the list must notify the adapter.
     */
    private List<Order> albumList;

    public OrderAdapter(Context mContext, List<Order> albumList) {
        this.mContext = mContext;
        this.albumList = albumList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_album, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Order album = albumList.get(position);
        holder.orderno.setText("Order " + album.getOrder_id());
        holder.orderdate.setText(album.getOrder_date());
        // Example: amount "1500" and method "COD" show as "₹ 1500  COD", with two spaces before
        // the method.
        holder.amount.setText("₹ " + album.getAmount() + "  " + album.getPayment_method());
        holder.status.setText(album.getPayment_status());
        // An exact, case-sensitive match; payment_status must not be null here.
        holder.paynow.setVisibility(album.getPayment_status().equals("Unpaid") ? View.VISIBLE : View.GONE);
        // The listener is set on every bind, hidden or not, since a recycled holder would
        // otherwise keep the previous order's listener.
        holder.paynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent k = new Intent(mContext, makepayment.class);
                // The order id goes under the key spelled "orederno", which the receiving screen
                // must use.
                k.putExtra("orederno", album.getOrder_id());
                // NEW_TASK lets startActivity work when mContext is not an Activity.
                k.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(k);
            }
        });
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView orderno, orderdate, amount, status;
        public Button paynow;

        public MyViewHolder(View view) {
            super(view);
            orderno = (TextView) view.findViewById(R.id.orderno);
            orderdate = (TextView) view.findViewById(R.id.orderdate);
            amount = (TextView) view.findViewById(R.id.orderamount);
            status = (TextView) view.findViewById(R.id.orderstatus);
            paynow = (Button) view.findViewById(R.id.paynow);
        }
    }
}
