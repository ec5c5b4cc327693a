/*
 * Stand-in for Google Mobile Ads' AdSize (the SDK is not served here).
 */
package com.google.android.gms.ads;

public final class AdSize {
    public AdSize(int width, int height) {
    }
}
