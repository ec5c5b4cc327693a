/*
 * Stand-in for Google Mobile Ads' InterstitialAd (the SDK is not served here): it never loads an
 * ad, so isLoaded() stays false and every load ends in "no fill".
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private final AdRequest.AdListenerHolder holder = new AdRequest.AdListenerHolder();

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        holder.listener = listener;
    }

    public void loadAd(AdRequest request) {
        holder.loading = true;
        AdRequest.reportNoFill(holder);
    }

    public boolean isLoading() {
        return holder.loading;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
