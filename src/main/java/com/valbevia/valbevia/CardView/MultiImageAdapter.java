/*
 * Binds MultiImage entries to image cards whose check icon mirrors each entry's selected flag. The
 * list lives in the static MultiAlbum, which each constructor replaces. So every instance binds
 * and counts the list of the most recently built adapter, and the selection can be read without a
 * reference to any adapter.
 */
package com.valbevia.valbevia.CardView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valbevia.valbevia.R;
import com.valbevia.valbevia.Support.OnItemClick;

import java.util.List;

/**
 * The gallery of a product's images. A tap on an image reports its URL and position to the
 * screen; a tap on the check mark selects or clears that image for download and share.
 */
public class MultiImageAdapter extends RecyclerView.Adapter<MultiImageAdapter.MyViewHolder> {

    /**
     * The list this adapter shows (the same objects the screen fills and selects), read by the
     * download and share helpers.
     */
    public static List<MultiImage> MultiAlbum;
    private Context mContext;
    /**
     * Set as the content description of every image.
     */
    private String catalogName;
    /**
     * Receives onClick with an image URL and that entry's stored position.
     */
    private OnItemClick list;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView image, check;

        public MyViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.multi_image);
            check = (ImageView) view.findViewById(R.id.multi_check);
        }
    }

    public MultiImageAdapter(Context mContext, List<MultiImage> albumList, String catalogName, OnItemClick mCallback) {
        this.mContext = mContext;
        MultiImageAdapter.MultiAlbum = albumList;
        this.catalogName = catalogName;
        this.list = mCallback;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.multi_image_card, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final MultiImage album = MultiAlbum.get(position);
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder);
        // fitCenter, with the placeholder drawable while loading and on failure.
        Glide.with(mContext).load(album.mImage).apply(options).into(holder.image);
        holder.image.setContentDescription(catalogName);
        // Rebinding after a toggle redraws this icon from the flag.
        holder.check.setImageResource(album.isSelected() ? R.drawable.ic_check_box_black_24dp : R.drawable.ic_check_box_outline_blank_black_24dp);

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reported position is the one stored in MultiImage at creation, not the row's
                // adapter position.
                list.onClick(album.mImage, album.getPosition());
            }
        });
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag flips on the shared MultiImage itself, so its owner sees the change.
                // getAdapterPosition is used because the position argument captured at bind time
                // can be out of date.
                album.setSelected(!album.isSelected());
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return MultiAlbum.size();
    }
}
