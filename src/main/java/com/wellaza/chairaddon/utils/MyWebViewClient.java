package com.wellaza.chairaddon.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

/**
 * Shows the progress bar while a page of the detail screen loads and hides it when the page has
 * finished.
 */
public class MyWebViewClient extends WebViewClient {
    private final ProgressBar mProgressBar;

    public MyWebViewClient(Activity activity, WebView webView, ProgressBar progressBar, Button playBtn) {
        mProgressBar = progressBar;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mProgressBar.setVisibility(View.GONE);
    }
}
