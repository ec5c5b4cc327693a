/*
 * Screen that shows install instructions as fixed HTML step texts in a RecyclerView with sticky
 * headers, under a toolbar with a custom title and an ad banner. The steps are grouped as one map
 * entry and four addon entries, three of which carry screenshots. onCreate sets the layout first
 * and then the toolbar, the banner and the list, so each view lookup finds views in
 * activity_guide. Leaving through the toolbar's up arrow and leaving with the back key both finish
 * with the same slide animation. A muted native video ad setup and a helper that sizes an ad to
 * the screen width are kept alongside.
 */
package com.wellaza.chairaddon.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.wellaza.chairaddon.AppController;
import com.wellaza.chairaddon.R;
import com.wellaza.chairaddon.adapters.GuideHeadersAdapter;
import com.wellaza.chairaddon.models.Maps;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;

public class GuideActivity extends AppCompatActivity {
    RecyclerView rv;
    ArrayList<Maps> mMapDetails;
    String keyWord = " Guide";
    /**
     * Takes the file name between the last slash and the last dot of MAP_URL, so a URL ending in
     * ModernHouse.zip gives ModernHouse. Construction throws if the last dot comes before the last
     * slash.
     */
    String mapName = AppController.MAP_URL.substring(AppController.MAP_URL.lastIndexOf("/") + 1, AppController.MAP_URL.lastIndexOf("."));
    /**
     * The step strings are HTML fragments, so their bold text, emphasis and character entities
     * only display properly if they are rendered as HTML.
     */
    String txtMap1 = "<p><strong>1. </strong>Click <b> INSTALL MAP </b>.</p>";
    String txtMap2 = "<p><strong>2. </strong> After Completion, Сlick <b> Play Game</b>. OR Open MCPE</p>";
    String txtMap3 = "<p><strong>3. </strong>You will see a new World in Wolrds tab. </p>";
    String txtMap4 = "<p><strong>4. </strong>Select newly created world and enjoy...</p>";
    String txt1 ="<p><strong>1. </strong>Click <b> INSTALL Addon </b>.</p>";
    String txt3 ="<p><strong>2. </strong> Сlick <b> Play Game</b>. OR Open MCPE</p>";
    String txt4 = "<strong>3. </strong>Suppose if we are applying <b>\"Furniture Chairs Addon \"</b>, then Create a new world or edit an existing world. In this case, we&#8217;ll create a new world.</p>";
    String txt5 = "<p><strong>4. </strong> Select all the game options you want and then scroll down in the left sidebar and tap on <em>Resource Packs </em>and apply the <em>Furniture Chairs Addon </em>. If Addon is not showing in <em>Resource Packs </em>then go to next Step</p>";
    String txt6 = "<p><strong>5. </strong>Then tap on <em>Behavior Packs</em> in the sidebar and apply the <em>Furniture Chairs Addon</em> there as well.</p>";
    String txt7 = "<p><strong>6. </strong>Open the world. The add-on features obviously depends on which you installed but in this case it added a few different chairs to the game.</p>";

    String txt8 = "<p><strong>7. </strong>.If you like it, see our other Best <b>MCPE Addons and Maps</b> :-).</p>";
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private Toolbar toolbar;
    private VideoController mVideoController;
    private NativeExpressAdView mNativeExpressAdView;
    private AdView mAdView;
    private String LOG_TAG = "Native";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initToolBar("How to Install?");
        initBannerAd();

        loadControl();
    }


    public void loadControl() {
        mMapDetails = new ArrayList<>();
        // All four map steps go into one entry, joined by newlines, with 0 in place of a drawable
        // id because no screenshot goes with them.
        mMapDetails.add(new Maps(txtMap1+"\n"+txtMap2+"\n"+txtMap3+"\n"+txtMap4, "Map", 0, null, null, null, null));

        // The addon steps are spread over four entries so that each of the three screenshots sits
        // with its own text; the last entry uses 0 for no picture.
        mMapDetails.add(new Maps(txt1+ txt3+txt4, "Addon",R.drawable.sss1, null, null, null, null));
        mMapDetails.add(new Maps(txt5,"Addon",R.drawable.sss2, null, null, null, null));
        mMapDetails.add(new Maps(txt6, "Addon",R.drawable.sss3, null, null, null, null));
        mMapDetails.add(new Maps(txt7+txt8, "Addon", 0, null, null, null, null));


        rv = (RecyclerView) findViewById(R.id.rv);
        GuideHeadersAdapter adapter = new GuideHeadersAdapter(mMapDetails, this,keyWord);
        adapter.addAll(mMapDetails);
        int orientation = getLayoutManagerOrientation(getResources().getConfiguration().orientation);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, orientation, false);
        rv.setLayoutManager(layoutManager);
        // The header decoration is built on the same adapter as the list, so its sticky headers
        // line up with the adapter's rows.
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        rv.addItemDecoration(headersDecor);
        rv.setAdapter(adapter);

    }

    /**
     * Only ORIENTATION_PORTRAIT maps to VERTICAL; landscape and undefined both fall through to
     * HORIZONTAL.
     */
    private int getLayoutManagerOrientation(int activityOrientation) {
        switch (activityOrientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                return LinearLayoutManager.VERTICAL;
            default:
                return LinearLayoutManager.HORIZONTAL;
        }
    }





    /**
     * Needs activity_guide to hold a toolbar that contains a toolbar_title TextView. The action
     * bar's own title is blanked so that only that TextView shows the title.
     */
    public void initToolBar(String title) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("");
        TextView txtTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        txtTitle.setText(title);


        // Shows the up arrow; pressing it arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without inflating anything, so the toolbar shows no menu items.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            // Called right after finish so that closing uses the slide animation instead of the
            // default one.
            overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);

        }
        // The superclass call still runs for home as well as for any other item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
    }

    /**
     * Starts the ad muted and requests it, and card_ad is revealed only once an ad arrives; the
     * end-of-video callback just defers to the default.
     */
    public void  initNativeAd() {
        // initializes, loads, and prepares the VideoController
        mNativeExpressAdView = (NativeExpressAdView) findViewById(R.id.adView);


        mNativeExpressAdView.setVideoOptions(new VideoOptions.Builder()
                .setStartMuted(true)
                .build());
        mVideoController = mNativeExpressAdView.getVideoController();
        mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        mNativeExpressAdView.loadAd(new AdRequest.Builder().build());

        mNativeExpressAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                findViewById(R.id.card_ad).setVisibility(View.VISIBLE);


                // mVideoController was taken from this same view before the load, so it reflects
                // the ad that has just arrived.
                if (mVideoController.hasVideoContent()) {
                    Log.d(LOG_TAG, "Received an ad that contains a video asset.");
                } else {
                    Log.d(LOG_TAG, "Received an ad that does not contain a video asset.");
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
    }

    /**
     * card_ad and the banner become visible only after a successful load; on failure both keep
     * whatever visibility the layout gives them.
     */
    public void initBannerAd() {
        mAdView = (AdView) findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                findViewById(R.id.card_ad).setVisibility(View.VISIBLE);
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
    }
    /**
     * Width is the screen width in dp minus the padding, which is 8, or 0 when height is 60; a
     * height of 0 is replaced by width × 0.36666667. For example, 1080 px at density 3 gives 360
     * dp, minus 8 gives 352, and a height of 0 becomes 129, so the result is AdSize(352, 129).
     */
    public AdSize getAdSize(Context context, int height) {
        float padding = 8;
        if (height == 60) {
            padding = 0;
        }
        float density = context.getResources().getDisplayMetrics().density;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dpWidth = displayMetrics.widthPixels / density;
        float adWidth = dpWidth - padding;

        if (height == 0) {
            height = (int) (adWidth * 0.36666667F);
        }

        return new AdSize((int) adWidth, height);
    }

}
