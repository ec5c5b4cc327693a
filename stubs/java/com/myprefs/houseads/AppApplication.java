/*
 * Stand-in for the house-ads library's Application base (the library is not served here). It holds
 * the flag the app sets when a house ad was shown, and the request-queue members its subclass
 * provides.
 */
package com.myprefs.houseads;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public abstract class AppApplication extends Application {
    public static boolean adShown = false;

    public abstract RequestQueue getRequestQueue();

    public abstract <T> void addToRequestQueue(Request<T> req, String tag);

    public abstract <T> void addToRequestQueue(Request<T> req);

    public abstract void cancelPendingRequests(Object tag);
}
