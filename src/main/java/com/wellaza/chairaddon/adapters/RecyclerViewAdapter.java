package com.wellaza.chairaddon.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.ads.formats.NativeAd;
import com.wellaza.chairaddon.models.NativeExpressAdViewHolder;

import java.util.List;

/**
 * The Maps and Add-ons list: ListAdapter's map rows, with the row type taken from the item's class,
 * so a native ad that the fragments insert gets the ad row wherever it sits.
 */
public class RecyclerViewAdapter extends ListAdapter {

    public RecyclerViewAdapter(Context context, List<Object> models) {
        super(models, context);
    }

    @Override
    public int getItemViewType(int position) {
        return Models.get(position) instanceof NativeAd ? ITEM_TYPE_AD : ITEM_TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A native ad keeps its empty item_ad row; only map rows are filled.
        if (!(holder instanceof NativeExpressAdViewHolder)) {
            super.onBindViewHolder(holder, position);
        }
    }
}
