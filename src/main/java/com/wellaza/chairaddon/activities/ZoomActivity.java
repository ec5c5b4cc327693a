/*
 * Displays one skin full screen over a random background and closes with a slide animation.
 * onCreate reads the extras, puts the title into a custom action-bar view, and sets up the GL
 * surface before the renderer gets the decoded skin bitmap. The surface is translucent and on top,
 * so the KenBurnsView image shows through around the character. The Up button and the back key
 * finish the same way, with the same pair of transition animations. A delayed callback is posted
 * to a Handler in onCreate and removed in onDestroy.
 */
package com.wellaza.chairaddon.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.wellaza.chairaddon.R;
import com.wellaza.chairaddon.mcpechractor.MinecraftSkinRenderer;
import com.wellaza.chairaddon.mcpechractor.SkinGLSurfaceView;
import com.wellaza.chairaddon.utils.Base64Util;
import com.wellaza.chairaddon.utils.MyConfig;
import com.wellaza.chairaddon.utils.Randomer;

/**
 * Shows one skin on an OpenGL surface above a randomly chosen animated background. Reads the
 * extras MyConfig.SKIN_NAME, CHECK_TYPE and FULL_SKIN_KEY.
 */
public class ZoomActivity extends AppCompatActivity {
    private Bitmap mDecodeBitmap;
    private SkinGLSurfaceView mGLSurfaceView;
    private MinecraftSkinRenderer mRenderer;

    private Runnable runnable2;
    private Handler mHandler;

    private String LOG_TAG = "Native";

    private AdView mAdView;

    private NativeExpressAdView mNativeExpressAdView;
    private VideoController mVideoController;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_full_skin);

        Intent intent = getIntent();
        String title = intent.getStringExtra(MyConfig.SKIN_NAME);

        // setActionBarLayout dereferences getSupportActionBar() without a check, so the activity
        // theme must supply an action bar. A missing SKIN_NAME extra gives a null title, which
        // TextView shows as empty text.
        setActionBarLayout(title);

        mGLSurfaceView = (SkinGLSurfaceView) findViewById(R.id.skins);
        // CHECK_TYPE defaults to false when the extra is absent.
        mRenderer = new MinecraftSkinRenderer(ZoomActivity.this, R.raw.nullchar, intent.getBooleanExtra(MyConfig.CHECK_TYPE, false));
        // Asks for 8 bits each of red, green, blue and alpha, a 16-bit depth buffer and no
        // stencil. GLSurfaceView requires this to be set before setRenderer.
        mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        // An alpha-capable format plus setZOrderOnTop(true) put the surface above the window, so
        // transparent pixels reveal the background image below.
        mGLSurfaceView.getHolder().setFormat( PixelFormat.RGBA_8888 );
        mGLSurfaceView.setZOrderOnTop(true);
        mGLSurfaceView.setRenderer(mRenderer, getResources().getDisplayMetrics().density);
        // Continuous mode redraws every frame rather than waiting for requestRender().
        mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        mRenderer.mCharacter.SetRunning(true);
        mHandler = new Handler();

        runnable2 = new Runnable() {

            public void run() {
            }

        };

        // The callback is held in runnable2 so onDestroy can cancel it.
        mHandler.postDelayed(runnable2, Randomer.getRandomFrom(1000, 2000));

        mDecodeBitmap = Base64Util.decodeBase64WithoutSubString(intent.getStringExtra(MyConfig.FULL_SKIN_KEY));

        // The texture is set after the renderer is attached to the surface view.
        mRenderer.updateTexture(mDecodeBitmap);

        KenBurnsView mKenBurns = (KenBurnsView) findViewById(R.id.imageFull);


        // Only results 0, 1 and 2 are handled; any other value leaves the drawable set in the
        // layout.
        switch(Randomer.getRandomFrom(0, 2)){
            case 0:
                mKenBurns.setImageDrawable(ContextCompat.getDrawable(ZoomActivity.this, R.drawable.back_full));
                break;
            case 1:
                mKenBurns.setImageDrawable(ContextCompat.getDrawable(ZoomActivity.this, R.drawable.back_full2));
                break;
            case 2:
                mKenBurns.setImageDrawable(ContextCompat.getDrawable(ZoomActivity.this, R.drawable.back_full3));
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending callback stops it from running after the activity is destroyed.
        mHandler.removeCallbacks(runnable2);
    }

    public void setActionBarLayout(String title){
        ActionBar abar = getSupportActionBar();
        // Inflating with a null parent drops the root's layout params, so the explicit
        // WRAP_CONTENT by MATCH_PARENT, centered params are passed to setCustomView instead.
        View viewActionBar = getLayoutInflater().inflate(R.layout.actionbar_titletext_layout, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT,Gravity.CENTER);
        TextView textviewTitle = (TextView) viewActionBar.findViewById(R.id.actionbar_textview);
        textviewTitle.setText(title);
        abar.setCustomView(viewActionBar, params);
        abar.setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Hiding the built-in title and giving a transparent icon leave only the centered custom
        // title and the Up arrow.
        abar.setDisplayShowTitleEnabled(false);
        abar.setIcon(android.R.color.transparent);
        abar.setHomeButtonEnabled(true);
    }

    private void initNativeAd() {
        mNativeExpressAdView = (NativeExpressAdView) findViewById(R.id.adView);

        // Set its video options.
        mNativeExpressAdView.setVideoOptions(new VideoOptions.Builder()
                .setStartMuted(true)
                .build());


        // The VideoController can be used to get lifecycle events and info about an ad's video
        // asset. One will always be returned by getVideoController, even if the ad has no video
        // asset.
        mVideoController = mNativeExpressAdView.getVideoController();
        mVideoController.setVideoLifecycleCallbacks(
                new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();
                    }
                });


        // Set an AdListener for the AdView, so the Activity can take action when an ad has finished
        // loading.
        mNativeExpressAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Called when an ad has finished loading and its media assets have been cached. Now see
                // if the video controller for an ad has a video asset. If not, return.
                findViewById(R.id.card_ad).setVisibility(View.VISIBLE);
                if (!mVideoController.hasVideoContent()) {
                    Log.d(LOG_TAG, "Received an ad that does not contain a video asset.");
                    return;
                }
                Log.d(LOG_TAG, "Received an ad that contains a video asset.");
            }
        });

        mNativeExpressAdView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the menu show, but nothing is inflated, so it has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        // Up is handled like back: finish, then replace the default exit animation with the slide
        // pair.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.move_left_in_activity,R.anim.move_right_out_activity);
        }
        return super.onOptionsItemSelected( item );
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed() finishes the activity, so these animations replace the
        // default close transition.
        overridePendingTransition(R.anim.move_left_in_activity,R.anim.move_right_out_activity);

    }
}
