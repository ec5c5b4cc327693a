/*
 * Application subclass that, at startup, installs MultiDex, stores itself as the static instance
 * and creates one interstitial ad. It tracks that ad's load state in the static mAdState. Screens
 * reach the ad through static methods: loadInterStitial requests an ad and showInterstitial
 * displays it once it has loaded. The ad listener moves mAdState between LOADING, LOADED and IDLE,
 * reloads after each close, and passes load and close events to one registered
 * InterstitialAdlistener. The class also builds a single Volley request queue on first use and
 * tags each request so callers can cancel by tag, while static fields carry a skin type and a Maps
 * item between screens.
 */
package com.wellaza.chairaddon;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.wellaza.chairaddon.models.InterstitialAdlistener;
import com.wellaza.chairaddon.models.Maps;
import com.myprefs.houseads.AppApplication;

public class AppController extends AppApplication {
    public static final String APPS_CONFIGS = "https://files.example/app/AppReviewSwitch.json";
    public static final String MORE_APPS_URL = "https://files.example/moreapps/moreappsdata.json";

    public static final String MAP_URL = "https://files.example/maps/ModernHouse.zip";
    public static final String TAG = AppController.class
            .getSimpleName();
    public static String SKIN_URL = "https://skins.example/api/static/preview/";
    public static String SKIN_URL2 = "https://files.example/skins/newskins/";
    /**
     * Written by loadInterStitial and the ad listener, and read by callers to tell whether an ad
     * is pending, ready or neither.
     */
    public static AdState mAdState = AdState.IDLE;
    public static int value = 0;
    private static AppController mInstance;
    private static InterstitialAd mInterstitialAd;
    /**
     * Only one listener is kept: setting a new one replaces the old one, and setting null stops
     * the callbacks.
     */
    private static InterstitialAdlistener mListener;
    private static String skinType;
    private static Maps data;
    private RequestQueue mRequestQueue;

    public static String getSkinType() {
        return AppController.skinType;
    }

    public static void setSkinType(String skinType) {
        AppController.skinType = skinType;
    }

    public static Maps getData() {
        return AppController.data;
    }

    public static void setData(Maps data) {
        AppController.data = data;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so that classes in secondary dex files
        // can load when the app starts.
        MultiDex.install(base);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Runs after mInstance is set, so the ad exists before any screen calls the static ad
        // methods; loadInterStitial, isAdLoading and isAdLoaded all assume mInterstitialAd is
        // non-null.
        initInterstitialAd();
    }

    /**
     * Returns null until onCreate has run, and this application object after that.
     */
    public static synchronized AppController getInstance() {
        return mInstance;
    }


    @Override
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built on first use with the application context, so the one queue lives as long as
            // the process rather than as long as any single activity.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }

    @Override
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    @Override
    public <T> void addToRequestQueue(Request<T> req) {
        // Every request added without a tag shares TAG, so cancelPendingRequests(TAG) cancels all
        // of them together.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    @Override
    public void cancelPendingRequests(Object tag) {
        // If no request was ever added, the queue does not exist yet; cancelling then does nothing
        // rather than creating the queue.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }


    public static void loadInterStitial() {
        // Skips the request while one is already in flight, so repeated calls never start
        // overlapping loads; mAdState stays unchanged in that case.
        if (!mInterstitialAd.isLoading()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            mAdState = AdState.LOADING;
        }
    }

    public void initInterstitialAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.intr_ad_unit_id));
        loadInterStitial();
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // The state goes to IDLE, then loadInterStitial sets it to LOADING for the next
                // ad, all before the listener hears about the close.
                mAdState = AdState.IDLE;
                super.onAdClosed();
                loadInterStitial();
                if (mListener != null) {
                    mListener.onAdClosed();
                }
            }

            @Override
            public void onAdLoaded() {
                mAdState = AdState.LOADED;
                super.onAdLoaded();
                if (mListener != null) {
                    mListener.onAdLoad();
                }

            }

            @Override
            public void onAdFailedToLoad(int i) {
                // There is no retry and the listener is not told. The state stays IDLE until
                // loadInterStitial is called again.
                mAdState = AdState.IDLE;
                super.onAdFailedToLoad(i);
            }
        });
    }

    public static boolean isAdLoading() {
        return mInterstitialAd.isLoading();
    }

    public static boolean isAdLoaded() {
        return mInterstitialAd.isLoaded();
    }

    public static void showInterstitial() {

        // The null check lets this run before onCreate without failing; when no ad has loaded,
        // nothing is shown and nothing is reported.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

    }

    public static void setAdlistener(InterstitialAdlistener adlistener) {
        mListener = adlistener;
    }

    public enum AdState {
        LOADING,
        LOADED,
        IDLE,
    }

}
