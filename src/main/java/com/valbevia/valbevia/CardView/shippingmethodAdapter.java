/*
 * Shows each shipping method as a radio button with its title and rupee price, and keeps at most
 * one checked through the selected index. A tap stores the position, rebinds all rows and passes
 * the method's id and price to the OnItemClick callback. A full data-set change resets the choice,
 * so a reloaded list starts with no method picked.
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
 * Shipping methods on the checkout screen, one radio button each. Choosing one hands its id and
 * price to OnItemClick.onshipping. A rebuilt list starts with nothing chosen.
 */
public class shippingmethodAdapter extends RecyclerView.Adapter<shippingmethodAdapter.MyViewHolder> {

    private final Context mContext;
    final private OnItemClick mCallback;
    private List<shippingmethod> albumList;
    /**
     * Adapter position of the checked row, or -1 for none.
     */
    private int selected = -1;

    public shippingmethodAdapter(Context mContext, List<shippingmethod> albumList, OnItemClick mCallback) {
        this.mContext = mContext;
        this.albumList = albumList;
        this.mCallback = mCallback;
        // Only notifyDataSetChanged reaches onChanged and clears the choice. The
        // notifyItemRangeChanged in the click listener reaches a different observer method, so the
        // user's own tap keeps its selection.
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
                .inflate(R.layout.shippingmethod_album, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final shippingmethod album = albumList.get(position);
        // For title "Standard" and price "50", the label reads "Standard  ₹ 50", with two spaces
        // before the rupee sign.
        holder.method.setText(album.getTitle() + "  ₹ " + album.getPrice());
        // The check comes from selected on every bind, so recycled rows never carry over an old
        // check.
        holder.method.setChecked(position == selected);
        holder.method.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected = holder.getAdapterPosition();
                notifyItemRangeChanged(0, getItemCount());
                // Only the id and the price text are passed; the displayed title is not.
                mCallback.onshipping(album.getId(), album.getPrice());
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
            method = (RadioButton) view.findViewById(R.id.radio_shippingmethod);
        }
    }
}
