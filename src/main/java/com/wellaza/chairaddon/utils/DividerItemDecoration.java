package com.wellaza.chairaddon.utils;

import android.content.Context;

/**
 * The support library's divider between list rows, under the name the drawer uses.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {
    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
