/*
 * Stand-in for Google Mobile Ads' native ad base type (the SDK is not served here); the stand-in
 * AdLoader never hands one out.
 */
package com.google.android.gms.ads.formats;

public abstract class NativeAd {
}
