/*
 * Shows a list of CatList entries, one row each, with a name and a circle-cropped image loaded
 * through Glide, and turns a tap on a row into an activity launch. onCreateViewHolder inflates
 * category_slider_adapter, MyViewHolder caches the three views once, and onBindViewHolder fills
 * them from the entry at the given position. The tap handler picks the destination by the entry's
 * count: a positive count opens SubCategoryList, zero or less opens SubCatalogView. Both launches
 * pass the category id, converted to a string, under CatID.
 */
package com.valbevia.valbevia.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valbevia.valbevia.Activities.SubCatalogView;
import com.valbevia.valbevia.Activities.SubCategoryList;
import com.valbevia.valbevia.CardView.CatList;
import com.valbevia.valbevia.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CategorySliderAdapter extends RecyclerView.Adapter<CategorySliderAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Backing list, one row per element; getItemCount reads its size directly, so it has to be
     * non-null before the RecyclerView asks for items.
     */
    List<CatList> size;
    int selected_position = -1;

    public CategorySliderAdapter(Context mContext, List<CatList> size) {
        this.mContext = mContext;
        this.size = size;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_slider_adapter, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // Held in a final local so the anonymous click listener below can read the entry bound to
        // this row.
        final CatList catList=size.get(position);
        // toString is called on the name, so a null name throws here instead of showing empty
        // text.
        holder.txtsize.setText(size.get(position).getName().toString());
        // The same drawable is used while the image loads and when the load fails, and the result
        // is cropped to a circle.
        RequestOptions requestOptions1 = RequestOptions

                .circleCropTransform()
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder);
        Glide.with(mContext)
                .load(size.get(position).getImage()).apply(requestOptions1)
                .into(holder.imageView);

        holder.select_rel_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The count picks the screen: a count of 3 opens the sub-category list, while 0
                // goes straight to the catalog view with Count "0". The name travels under CatName
                // here but under CName in the other branch, so each target must read its own key.
                if (catList.getCount()>0) {
                    Intent a=new Intent(mContext, SubCategoryList.class);
                    a.putExtra("CatID",String.valueOf(catList.getID()));
                    a.putExtra("CatName",catList.getName());
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
                    // Activity context.
                    a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    a.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(a);
                }
                else {
                    Intent a = new Intent(mContext, SubCatalogView.class);
                    a.putExtra("CatID", String.valueOf(catList.getID()));
                    a.putExtra("CName", catList.getName());
                    a.putExtra("Count","0");
                    a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    a.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(a);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return size.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder  {
        public TextView txtsize;
        public CircleImageView imageView;
        public LinearLayout select_rel_size;

        public MyViewHolder(View itemView) {
            super(itemView);

            itemView.setTag(itemView);
            txtsize = itemView.findViewById(R.id.txt_size);
            select_rel_size = itemView.findViewById(R.id.select_rel_size);
            imageView = itemView.findViewById(R.id.img);
        }

    }
}
