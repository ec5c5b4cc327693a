/*
 * Stand-in for Google Mobile Ads' AdListener (the SDK is not served here). Ads are a service this
 * project does not rebuild: the stand-ins load nothing and report "no fill" to this listener.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
