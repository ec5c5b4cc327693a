/*
 * Stand-in for Google Mobile Ads' AdLoader for native ads (the SDK is not served here): it never
 * delivers an ad and reports "no fill" to the listener set with withAdListener.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public final class AdLoader {
    private final AdRequest.AdListenerHolder holder = new AdRequest.AdListenerHolder();

    private AdLoader(AdListener listener) {
        holder.listener = listener;
    }

    public void loadAd(AdRequest request) {
        holder.loading = true;
        AdRequest.reportNoFill(holder);
    }

    public static final class Builder {
        private AdListener listener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener onLoaded) {
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener onLoaded) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
