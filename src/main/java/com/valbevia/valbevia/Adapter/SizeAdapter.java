/*
 * Shows size labels as selectable circles and reports the chosen label back to the hosting product
 * screen. One selected_position is shared by all rows: a tap stores it, passes the label to
 * ProductView or ProductViewSingle depending on type, and calls notifyDataSetChanged so every row
 * rebinds. During a rebind only the row at selected_position is drawn with white text on the
 * filled circle, and the others get gray text on the unselected circle. Because of the casts,
 * mContext must be an instance of the screen class that type selects.
 */
package com.valbevia.valbevia.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbevia.valbevia.Activities.ProductView;
import com.valbevia.valbevia.Activities.ProductViewSingle;
import com.valbevia.valbevia.R;

import java.util.ArrayList;

public class SizeAdapter extends RecyclerView.Adapter<SizeAdapter.MyViewHolder> {

    private Context mContext;
    ArrayList<String> size = new ArrayList<>();
    /**
     * -1 means no size has been picked yet, so every row starts out gray.
     */
    int selected_position = -1;
    /**
     * 1 sends the pick to ProductView and 2 sends it to ProductViewSingle; any other value only
     * highlights the row.
     */
    int type;

    public SizeAdapter(Context mContext, ArrayList<String> size,int t) {
        this.mContext = mContext;
        this.size = size;
        type=t;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.size_layout_adapter, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.txtsize.setText(size.get(position).toString());

        holder.select_rel_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position is read at tap time, not taken from the bound one, because the
                // holder may have been rebound to another row since then.
                selected_position = holder.getAdapterPosition();

                if (type == 1) {
                    ((ProductView) mContext).setSizeProduct(size.get(holder.getAdapterPosition()).toString());
                } else if (type == 2) {
                    ((ProductViewSingle) mContext).setSizeProduct(size.get(holder.getAdapterPosition()).toString());
                }
                // Rebinds every row so the row that was selected before goes back to gray.
                notifyDataSetChanged();

                // Paints the tapped row at once, with the same look that the rebind above gives
                // it.
                holder.txtsize.setTextColor(Color.WHITE);
                holder.imageView.setBackground(mContext.getResources().getDrawable(R.drawable.circle));

            }
        });
        // Both branches set the text color and the background, so a recycled holder never keeps
        // the look of its previous row. After a tap on row 2, only position 2 matches and turns
        // white.
        if(selected_position == position){
            holder.txtsize.setTextColor(Color.WHITE);
            holder.imageView.setBackground(mContext.getResources().getDrawable(R.drawable.circle));
        }else{
            holder.txtsize.setTextColor(Color.GRAY);
            holder.imageView.setBackground(mContext.getResources().getDrawable(R.drawable.without_selected_circle));
        }

    }

    @Override
    public int getItemCount() {
        return size.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtsize;
        public ImageView imageView;
        public RelativeLayout select_rel_size;

        public MyViewHolder(View itemView) {
            super(itemView);

            itemView.setTag(itemView);
            txtsize = itemView.findViewById(R.id.txt_size);
            select_rel_size = itemView.findViewById(R.id.select_rel_size);
            imageView = itemView.findViewById(R.id.image);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
