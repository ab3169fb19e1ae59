/*
 * Shows category names in category_card rows and opens the next screen on tap. Three fixed names,
 * "Singles", "Eid Collection" and "Sale Collection", are drawn in white on a blue background. A
 * category whose count is above zero opens SubCategoryList; otherwise, including zero or negative
 * counts, it opens SubCatalogView with a count of "0".
 */
package com.valbevia.valbevia.CardView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbevia.valbevia.Activities.SubCatalogView;
import com.valbevia.valbevia.Activities.SubCategoryList;
import com.valbevia.valbevia.R;

import java.util.List;

public class CatListAdapter extends RecyclerView.Adapter<CatListAdapter.MyViewHolder> {

    private Context mContext;
    private List<CatList> subList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public RelativeLayout catlistclick;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.cat_name);
            catlistclick = (RelativeLayout) view.findViewById(R.id.catlistclick);
        }
    }

    public CatListAdapter(Context mContext, List<CatList> subList) {
        this.mContext = mContext;
        this.subList = subList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_card, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final CatList subcat = subList.get(position);


         // Names are matched exactly, case-sensitive; "singles" would get the default style.
         if(subcat.getName().toString().equals("Singles") || subcat.getName().toString().equals("Eid Collection") || subcat.getName().toString().equals("Sale Collection")){
            holder.title.setTextColor(Color.WHITE);
            holder.title.setBackgroundColor(Color.parseColor("#226c9d"));
            holder.title.setText(subcat.getName());
        } else {
             holder.title.setText(subcat.getName());
         }

        // Example: count 4 opens SubCategoryList with CatID and CatName; count 0 opens
        // SubCatalogView with CatID, CName and Count "0". The extra key for the name differs
        // between the two targets. NEW_TASK is set because mContext may not be an Activity.
        holder.catlistclick.setOnClickListener(v -> {
            if (subcat.getCount() > 0) {
                Intent intent = new Intent(mContext, SubCategoryList.class);
                intent.putExtra("CatID", String.valueOf(subcat.getID()));
                intent.putExtra("CatName", subcat.getName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, SubCatalogView.class);
                intent.putExtra("CatID", String.valueOf(subcat.getID()));
                intent.putExtra("CName", subcat.getName());
                intent.putExtra("Count", "0");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return subList.size();
    }
}
