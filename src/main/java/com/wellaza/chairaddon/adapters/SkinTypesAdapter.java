package com.wellaza.chairaddon.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.wellaza.chairaddon.models.SkinModel;

import java.util.ArrayList;

/**
 * The Skins tab: one MainAdapterAds skin row per type, showing the first skin's thumbnail under
 * the type's name.
 */
public class SkinTypesAdapter extends MainAdapterAds {
    private final ArrayList<Object> types;

    public SkinTypesAdapter(Context context, ArrayList<Object> types) {
        super(context, types, null);
        this.types = types;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof MViewHolder) {
            ((MViewHolder) holder).text.setText(((SkinModel) types.get(position)).getSkin_type());
        }
    }
}
