package com.wellaza.chairaddon.utils;

import android.content.Context;

public class Utils {
    /**
     * Pixels to dp: 1080 px at density 3 gives 360.
     */
    public static float dpFromPx(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
