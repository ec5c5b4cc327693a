/*
 * Stand-in for Google Mobile Ads' content native ad (the SDK is not served here).
 */
package com.google.android.gms.ads.formats;

public abstract class NativeContentAd extends NativeAd {
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
