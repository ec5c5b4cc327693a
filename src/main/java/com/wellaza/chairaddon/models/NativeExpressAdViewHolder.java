package com.wellaza.chairaddon.models;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holds the row that an ad of the list is put into.
 */
public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {
    public NativeExpressAdViewHolder(View view) {
        super(view);
    }
}
