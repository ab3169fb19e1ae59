/*
 * Shows each Filter_Age option as a checkbox in a RecyclerView and keeps the checked state in the
 * model objects, not in the views. Each tap flips the matching item's selected flag, and each bind
 * copies that flag back onto the recycled checkbox, so scrolling never shows a stale tick. The
 * list is static, so every instance shares it, and other code can read the current selections
 * through Filter_AgeAdapter.subList.
 */
package com.valbevia.valbevia.CardView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.valbevia.valbevia.R;

import java.util.ArrayList;
import java.util.List;

public class Filter_AgeAdapter extends RecyclerView.Adapter<Filter_AgeAdapter.MyViewHolder> {
    /**
     * Assigned by the constructor, so creating another adapter replaces the list for every
     * existing instance as well.
     */
    public static List<Filter_Age> subList;
    ArrayList<String> AgeList = new ArrayList<String>();
    private Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CheckBox age_check;
        public MyViewHolder(View view) {
            super(view);
            age_check=(CheckBox)view.findViewById(R.id.fabric_check);
        }
    }


    public Filter_AgeAdapter(Context mContext, List<Filter_Age> subList) {
        this.mContext = mContext;
        Filter_AgeAdapter.subList = subList;
    }

    @Override

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filter_fabric_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Filter_Age age = subList.get(position);
        holder.age_check.setText(age.getAname());
        holder.age_check.setTag(position);
        if(age.isSelected() == true) {
            holder.age_check.setChecked(true);
        } else {
            holder.age_check.setChecked(false);
        }
        holder.age_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag holds the position set at bind time, and it is read when the box is
                // clicked rather than using the captured position.
                Integer pos = (Integer)  holder.age_check.getTag();
                if(subList.get(pos).getSelected()){
                    subList.get(pos).setSelected(false);
                }else{
                    subList.get(pos).setSelected(true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return subList.size();
    }


}
