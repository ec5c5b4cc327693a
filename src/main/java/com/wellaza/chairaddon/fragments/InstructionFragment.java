/*
 * Builds a dialog of instruction pictures with a native express ad and schedules an interstitial.
 * onCreateDialog inflates the layout, requests an interstitial, starts the native ad through
 * initNativeAd, loads six drawables through Picasso, and wires two views to dismiss the dialog. It
 * then returns an AlertDialog wrapping that view. Four seconds later the interstitial is shown if
 * it has loaded, and closing it requests the next one through requestNewInterstitial. getAdSize
 * derives a banner size from the screen width.
 */
package com.wellaza.chairaddon.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.wellaza.chairaddon.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class InstructionFragment extends DialogFragment {
    private NativeExpressAdView mNativeExpressAdView;
    private VideoController mVideoController;
    private static final String LOG_TAG = "Native";
    /**
     * Created anew in each onCreateDialog; the delayed check and the close listener both use it.
     */
    private InterstitialAd mInterstitialAd;
    private CardView layout;
    private PhotoViewAttacher mAttacher;
    private boolean mBuy;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Get the layout inflater
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View mView = inflater.inflate(R.layout.fragment_instruction, null);

        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Requesting again after a close gives the same object a fresh ad to show.
                requestNewInterstitial();
            }

        });
        // The first one is requested now, so it can be ready for the check four seconds on.
        requestNewInterstitial();


        initNativeAd(mView);

        ImageView imageView2 = (ImageView) mView.findViewById(R.id.imageView2);
        // NO_CACHE and NO_STORE keep these images out of Picasso's memory cache both ways; fit()
        // sizes each image to its view once the view is measured.
        Picasso.with(getContext()).load(R.drawable.a1).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).fit().centerInside().into(imageView2);
        ImageView imageView3 = (ImageView) mView.findViewById(R.id.imageView3);
        Picasso.with(getContext()).load(R.drawable.a2).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).fit().centerInside().into(imageView3);
        ImageView imageView5 = (ImageView) mView.findViewById(R.id.imageView5a);
        Picasso.with(getContext()).load(R.drawable.a3b).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).fit().centerInside().into(imageView5);
        // The same variable is reused for the remaining four images.
        imageView5 = (ImageView) mView.findViewById(R.id.imageView5);
        Picasso.with(getContext()).load(R.drawable.a3).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).fit().centerInside().into(imageView5);
        imageView5 = (ImageView) mView.findViewById(R.id.imageView6);
        Picasso.with(getContext()).load(R.drawable.a4).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).fit().centerInside().into(imageView5);
        imageView5 = (ImageView) mView.findViewById(R.id.imageView7);
        Picasso.with(getContext()).load(R.drawable.a5).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).fit().centerInside().into(imageView5);
        imageView5 = (ImageView) mView.findViewById(R.id.imageView8);
        Picasso.with(getContext()).load(R.drawable.a6).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).fit().centerInside().into(imageView5);

        // Tapping the outer layout and tapping the button both close the dialog.
        RelativeLayout mainLayout = (RelativeLayout)mView.findViewById(R.id.rounded_relative);
        mainLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        ImageButton myImageButton = (ImageButton) mView.findViewById(R.id.imageButton);
        myImageButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                getDialog().dismiss();
            }

        });

        // Being cancelable lets the back key close the dialog as well.
        final AlertDialog  alr = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle).setView(mView)
                .setCancelable(true)
                .create();

        // Created in onCreateDialog on the main thread, so the delayed check runs on that thread.
        Handler handler = new Handler();

        // Show the interstitial after a delay if it has loaded by then
        handler.postDelayed(new Runnable() {
            public void run() {
                // If the ad has not loaded by 4000 ms nothing is shown, and this check does not
                // repeat.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

            }

        }, 4000);

        return alr;

    }


    /**
     * Video ads start muted; the listener only logs whether the loaded ad carries video.
     */
    private void initNativeAd(View view) {
        mNativeExpressAdView = (NativeExpressAdView) view.findViewById(R.id.adView);
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        mNativeExpressAdView.setVideoOptions(videoOptions);

        // Obtain a reference to the VideoController held by the Native Express ad.
        mVideoController = mNativeExpressAdView.getVideoController();
        mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // Log whether the loaded ad contains a video asset.
        mNativeExpressAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mVideoController.hasVideoContent()) {
                    Log.d(LOG_TAG, "Received an ad that contains a video asset.");
                } else {
                    Log.d(LOG_TAG, "Received an ad that does not contain a video asset.");
                }
            }
        });

        // Start loading the ad.
        mNativeExpressAdView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Width in dp is widthPixels / density, less 8 dp unless the height is 60. A height of 0 means
     * width × 0.36666667. At 1080 px and density 3: 360 dp becomes 352 dp wide, and height 0 gives
     * (int) 129.07 = 129.
     */
    public AdSize getAdSize(Context context, int ad_height) {

        float screenWidthDp;
        int adHeight = ad_height;

        if (adHeight == 60) {
            screenWidthDp = context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().density;
        } else {
            screenWidthDp = context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().density - (2 * 4);
        }

        if (adHeight == 0)
            adHeight = (int) (screenWidthDp * 0.36666667f);

        return new AdSize((int) screenWidthDp, adHeight);
    }

    /**
     * Each call starts a new load with a default request; isLoaded turns true once it arrives.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }


}
