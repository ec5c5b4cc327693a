package com.wellaza.chairaddon.models;

/**
 * What a screen does when AppController's interstitial closes or loads.
 */
public interface InterstitialAdlistener {
    void onAdClosed();

    void onAdLoad();
}
