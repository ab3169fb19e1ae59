package com.valbevia.valbevia.CardView;

import android.content.Context;

import java.util.List;

/**
 * Lists the sub-categories of a category. Their rows have no sub-categories of their own (count 0,
 * or -1 for the leading "All" row), so a tap opens the catalogs through CatListAdapter.
 */
public class SubCatListAdapter extends CatListAdapter {

    public SubCatListAdapter(Context mContext, List<CatList> subList) {
        super(mContext, subList);
    }
}
