/*
 * Stand-in for the house-ads library's listener (the library is not served here).
 */
package com.myprefs.houseads;

import android.graphics.Bitmap;

public interface HouseAdsListener {
    void onAdFailed(String message);

    void onAdLoaded(Bitmap bitmap);

    void onAdClicked(String url);

    void onAdClosed();
}
