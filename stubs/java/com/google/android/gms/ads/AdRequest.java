/*
 * Stand-in for Google Mobile Ads' AdRequest (the SDK is not served here). Carries nothing.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /**
     * Tells the listener, later on the main looper, that no ad was found: a listener set just after
     * loadAd still hears it.
     */
    static void reportNoFill(final AdListenerHolder holder) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                holder.loading = false;
                if (holder.listener != null) {
                    holder.listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** The state every ad stand-in keeps: its listener and whether a load is under way. */
    static final class AdListenerHolder {
        AdListener listener;
        boolean loading;
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
