/*
 * Stand-in for the house-ads library (the library is not served here). Ads are a service this
 * project does not rebuild: requestAds finds no ad and reports onAdFailed("no fill") on the main
 * looper; showAd and createUser do nothing.
 */
package com.myprefs.houseads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class HouseAds {
    /** Key of the session counter in the "houseAdsPrefs" preferences. */
    public static final String kapplicationSessions = "kapplicationSessions";

    private static final HouseAds INSTANCE = new HouseAds();

    private HouseAdsListener listener;

    public static HouseAds getInstance() {
        return INSTANCE;
    }

    public void setAdsMode(AdsMode mode) {
    }

    public void setSESSION_INTERVAL(int interval) {
    }

    public void setAdListener(HouseAdsListener listener) {
        this.listener = listener;
    }

    public void requestAds(Context context) {
        final HouseAdsListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onAdFailed("no fill");
                }
            }
        });
    }

    public void showAd(Context context) {
    }

    public void createUser(Context context) {
    }

    public enum AdsMode {
        SESSION
    }
}
