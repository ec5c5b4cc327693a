/*
 * Shows a drawer screen that lists maps read from the addons.json asset, with native ads placed
 * between rows and a banner above. onCreate starts the house ads and the banner, then
 * ParseAssetAsync fills mMapDetails off the main thread. Its onPostExecute starts the loadNativeAd
 * chain, which collects NativeAd objects, inserts them with insertAdsInMenuItems and only then
 * builds the RecyclerView. A map click stores mPosition and then shows a rating prompt, shows a
 * ready interstitial whose close callback opens the map, or waits up to about five seconds in
 * startAdLoader before opening it. The shared "rating" preference decides whether rating prompts
 * appear, and it is cleared once the user is sent toward a store page.
 */
package com.wellaza.chairaddon.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.internal.NavigationMenuView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.wellaza.chairaddon.AppController;
import com.wellaza.chairaddon.R;
import com.wellaza.chairaddon.adapters.RecyclerViewAdapter;
import com.wellaza.chairaddon.models.InterstitialAdlistener;
import com.wellaza.chairaddon.models.Maps;
import com.wellaza.chairaddon.models.dialogRow;
import com.wellaza.chairaddon.utils.DividerItemDecoration;
import com.wellaza.chairaddon.utils.ItemClickSupport;
import com.wellaza.chairaddon.utils.Utils;
import com.myprefs.houseads.AppApplication;
import com.myprefs.houseads.HouseAds;
import com.myprefs.houseads.HouseAdsListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapListActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Prefix for the Amazon store URI scheme; openOnAmazonMarket appends the package name to it.
     */
    public static final String MARKET_AMAZON_URL = "amzn://apps/android?p=";
    RecyclerView rv;
    private NativeExpressAdView mNativeExpressAdView;
    ProgressDialog mProgressDialog;
    private Toolbar toolbar;
    /**
     * Lets the back-press rating prompt appear at most once per activity instance. It is cleared
     * when that prompt is shown or any prompt is cancelled, and after that back leaves normally.
     */
    private boolean canShowRdialog = true;
    /**
     * Index into the combined mMapDetails list of the last clicked map row, or -1 before any
     * click. gotoMapActivity reads it, so it must be set before an interstitial closes or the wait
     * timer finishes.
     */
    private int mPosition = -1;
    /**
     * Wait timer built by startAdLoader; its own callbacks cancel it once an interstitial is
     * shown.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Marks that the open rating prompt came from the back button, so the prompt's cancel button
     * repeats the back press.
     */
    private boolean backpressed = false;
    /**
     * Set once a house ad has loaded and been shown.
     */
    private boolean isHouseAdLoaded = false;
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Native ads in the order their requests succeeded; insertAdsInMenuItems copies them into
     * mMapDetails in that order.
     */
    private List<NativeAd> mNativeAds =  new ArrayList<>();

    private ProgressBar mProgressBar;

    private SharedPreferences mSharedPreferences;
    /**
     * Rows between ad slots; the native ad loading chain and the insertion step both use it.
     */
    public static final int ADS_GAP = 8;
    private static final int NATIVE_EXPRESS_AD_HEIGHT = 192;
    /**
     * Step for the Native Express loops; it starts equal to ADS_GAP but is a mutable static.
     */
    public static int ITEMS_PER_AD = ADS_GAP;
    public static int NUMBER_OF_ADS = 2;
    /**
     * Backing list for the adapter, holding Maps rows and NativeAd rows together. Once ads are
     * inserted, click positions and mPosition refer to this combined list.
     */
    ArrayList<Object> mMapDetails;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private AdView mAdView;
    /**
     * Native ad loading and insertion both start from this index.
     */
    private int adStartIndex = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_list);

        // House ads, and on newer devices a storage permission request, start before the rest of
        // the screen is set up.
        startHouseAds();

        initBannerAd();
        initToolBar(getString(R.string.app_name));
        // This dialog covers the wait for an interstitial in startAdLoader; it cannot be
        // cancelled, so only the timer or a shown ad dismisses it.
        mProgressDialog = new ProgressDialog(MapListActivity.this);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Closing an interstitial opens the clicked map, so the ad sits between the click and the
        // map screen.
        AppController.setAdlistener(new InterstitialAdlistener() {
            @Override
            public void onAdLoad() {

            }

            @Override
            public void onAdClosed() {
                gotoMapActivity();
            }
        });
        rv = (RecyclerView) findViewById(R.id.rv);
        // The list stays hidden behind the progress bar until initRecyclerView runs at the end of
        // the ad loading chain.
        rv.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        // Starts the background asset parse; the list appears only after parsing and the native ad
        // requests have finished.
        initList();
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);



        // The toggle links the toolbar's drawer icon to the drawer; syncState sets the icon to
        // match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();


        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Registers the same map-opening listener again when the activity comes back from being
        // stopped, so an interstitial closed afterwards still leads to gotoMapActivity.
        AppController.setAdlistener(new InterstitialAdlistener() {
            @Override
            public void onAdLoad() {

            }

            @Override
            public void onAdClosed() {
                gotoMapActivity();
            }
        });
    }

    /**
     * Replaces the backing list with an empty one before the asset is parsed again, so a repeat
     * call does not duplicate rows.
     */
    public void initList() {
        mMapDetails = new ArrayList<>();
        new ParseAssetAsync().execute("addons.json");

    }

    /**
     * Requests the banner at once. Its card and view become visible only in onAdLoaded, so a
     * failed load leaves them as the layout set them.
     */
    public void initBannerAd() {


        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                findViewById(R.id.card_ad).setVisibility(View.VISIBLE);
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
    }


    private void startHouseAds() {

        // Before Marshmallow, permissions are granted at install time, so house ads start
        // directly. From Marshmallow on, a missing write permission is requested, but house ads
        // start right away either way, since requestPermissions returns without waiting for the
        // user's answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permissions apply from Marshmallow on
            if (checkPermission()) {
                initNativeHouseAds();

            } else {
                requestPermission();
                initNativeHouseAds();
            }


        } else {
            initNativeHouseAds();
        }
    }
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(MapListActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (result == PackageManager.PERMISSION_GRANTED) {

            return true;

        } else {

            return false;

        }
    }
    private void requestPermission() {


        // No request is made when the system says a rationale should be shown, which happens after
        // an earlier denial; in that case no prompt appears.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);

        }
    }

    /**
     * Called once the ad chain ends. It hides the progress bar, shows the list and binds the
     * adapter to mMapDetails with the ads already inserted.
     */
    public void initRecyclerView() {

        mProgressBar.setVisibility(View.GONE);
        rv.setVisibility(View.VISIBLE);

        // One span, so this works as a single column list.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(staggeredGridLayoutManager);
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(this, mMapDetails);
        rv.setAdapter(adapter);

        ItemClickSupport.addTo(rv).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                        // A click on a native ad row that insertAdsInMenuItems put in the list is
                        // ignored here; every map row goes on.
                        if (!(mMapDetails.get(position) instanceof NativeAd)) {
                            mPosition = position;
                            // Row 3 of the combined list is the locked item while
                            // AppController.value is 1 and the user has not rated. Clicking it
                            // opens the unlock prompt instead of the map, and mPosition still
                            // points at it.
                            if (mPosition == 3 && AppController.value == 1 && canRate()) {
                                // A back prompt that was closed by a touch outside must not make
                                // this prompt's cancel leave the screen.
                                backpressed = false;
                                dialogRating(MapListActivity.this, "Unlock " + getString(R.string.type) + "?", "Please Rate this App to unlock this" + getString(R.string.type) + "...!");
                            } else if (AppController.isAdLoaded()) {
                                AppController.showInterstitial();
                            } else {

                                // A new load starts only when AppController reports IDLE, so a
                                // load already running is not restarted. startAdLoader then polls
                                // for it behind the wait dialog.
                                if (AppController.mAdState == AppController.AdState.IDLE) {
                                    AppController.loadInterStitial();
                                }
                                mProgressDialog.show();
                                startAdLoader();
                            }
                        }

                    }
                }
        );


    }

    /**
     * Makes one request per slot, starting at adStartIndex and stepping by ADS_GAP on success or
     * failure, so one failing slot never stalls the chain. With 20 maps it requests at 2, 10 and
     * 18, then stops at 26. The list is only shown after the last request finishes.
     */
    private void loadNativeAd(final int adLoadCount) {

        // Slots are checked against the map count alone, since no ads are inserted yet. An empty
        // list ends the chain on the first call, because 2 >= 0, and shows an empty list.
        if (adLoadCount >= mMapDetails.size()) {
            insertAdsInMenuItems();
            initRecyclerView();
            return;
        }
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_advanced));
        // Each callback starts the next request, so requests run one after another, and mNativeAds
        // keeps the order in which they succeeded.
        final AdLoader adLoader = builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                mNativeAds.add(appInstallAd);
                loadNativeAd(ADS_GAP + adLoadCount);
            }
        }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd contentAd) {
                mNativeAds.add(contentAd);
                loadNativeAd(ADS_GAP + adLoadCount);
            }
        }).withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("MapListActivity", "The previous native ad failed to load. Attempting to"
                        + " load another.");
                loadNativeAd(ADS_GAP + adLoadCount);
            }
        }).build();

       adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Places the loaded ads at adStartIndex and then every ADS_GAP positions. Each insert shifts
     * later rows by one. With 20 maps and three ads, they land at 2, 10 and 18 of the growing
     * list, leaving seven map rows between ads. Once an index reaches the list's current end, that
     * ad and all after it are left out.
     */
    private void insertAdsInMenuItems() {
        if (mNativeAds.size() <= 0) {
            return;
        }

        int index = adStartIndex;
        for (NativeAd ad : mNativeAds) {
            if (index < mMapDetails.size()) {
                mMapDetails.add(index, ad);
                index = index + ADS_GAP;
            } else {
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first and only closes.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // While the user has not rated, the first back press shows the rating prompt instead
            // of leaving. The flag is cleared first, so the next back press, including the one the
            // prompt's cancel makes, goes to super and leaves.
            if (canRate()) {

                if (canShowRdialog) {
                    canShowRdialog = false;
                    backpressed = true;
                    dialogRating(MapListActivity.this, "Need More Maps?", "Please Rate us to download more Maps and Add-ons...!");
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Builds the rating prompt from the rating_view layout. The view named dialogButtonCancel
     * works as the rate button, and the one named dialogButtonOK is relabelled with the cancel
     * string.
     */
    public void dialogRating(Context context, String title, String desc) {


        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.rating_view);

        TextView title1 = (TextView) dialog.findViewById(R.id.title);
        TextView desc1 = (TextView) dialog.findViewById(R.id.desc);

        Button dialogButton1 = (Button) dialog.findViewById(R.id.dialogButtonCancel);
        Button dialogButton2 = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton2.setText(getString(R.string.cancel));

        title1.setText(title);
        desc1.setText(desc);
        dialogButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Rating needs a network. Without one, the prompt closes and a dialog offers the
                // WiFi settings instead.
                if (isNetAvailable()) {
                    dialog.dismiss();
                    getRatings(true);
                } else {
                    dialog.dismiss();
                    dialogMsg("Turn WiFi ON and Retry", "OK");
                }
            }
        });

        dialogButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancelling also stops the back-press prompt from showing again. If the prompt
                // came from back, the back press is repeated, and it now leaves the screen.
                canShowRdialog = false;
                if (backpressed) {
                    MapListActivity.this.onBackPressed();
                }
            }
        });

        dialog.show();
    }

    /**
     * Shows a one-button alert. The title depends on whether the button text matches the install
     * string, and an OK button opens the WiFi settings before the alert closes.
     */
    public void dialogMsg(String msg, final String button_title) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(msg);
        if (button_title.equalsIgnoreCase(getString(R.string.install))) {
            alertDialog.setTitle(getString(R.string.app_mcpe_error_title));
        } else {
            alertDialog.setTitle(getString(R.string.app_error));
        }
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, button_title,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (button_title.equalsIgnoreCase("OK")) {
                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        }
                        dialog.dismiss();
                    }
                });

        alertDialog.show();
    }

    /**
     * Reports only whether an active network is connected; it does not check that any server can
     * be reached.
     */
    public boolean isNetAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        //should check null because in airplane mode it will be null
        return (netInfo != null && netInfo.isConnected() && netInfo.isAvailable());
    }

    /**
     * Clears the rating flag before opening a store, so canRate turns false even if no store app
     * opens. true opens the Play store through a market URI; false opens the Amazon store.
     */
    public void getRatings(boolean value) {

        if (isNetAvailable()) {
            saveValues(false);
            if (value) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // A device with no store app gets a toast instead of a crash.
                    Toast.makeText(this, "Not found!!!", Toast.LENGTH_LONG).show();
                }
            } else {
                openOnAmazonMarket(getApplicationContext(), getPackageName());
            }
        } else {
            dialogMsg("Turn WiFi ON and Retry", "OK");
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is set because callers pass the application context, which cannot
     * start an activity in an existing task.
     */
    private static void openOnAmazonMarket(Context context, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_AMAZON_URL + packageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Not found!!!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stays true until saveValues(false) runs; a missing key counts as not yet rated.
     */
    public boolean canRate() {
        return mSharedPreferences.getBoolean("rating", true);
    }

    public void saveValues(boolean value) {

        SharedPreferences.Editor editor = mSharedPreferences.edit();

        editor.putBoolean("rating", value);
        editor.apply();
    }

    /**
     * Reads the asset in one read into a buffer sized by available(), decodes it as UTF-8, and
     * returns null on IOException instead of throwing.
     */
    public String loadJSONFromAsset(String mfile, Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(mfile);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Returns true without inflating anything, so the toolbar gets an empty options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each drawer item starts a screen, a Play store page or a share. The drawer closes
        // afterwards in every case, and true marks the item as handled.
        if (id == R.id.nav_guide) {
            startActivity(new Intent(this, GuideActivity.class));
            overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
        } else if (id == R.id.nav_more_apps) {
            startActivity(new Intent(this, MoreAppsActivity.class));
            overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
        } else if (id == R.id.nav_rate) {
            getRatings(true);
        } else if (id == R.id.nav_share) {
            share(getPackageName(), true);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Sends a store link as plain text through ACTION_SEND. isforgoogle chooses the Play web link;
     * otherwise the Amazon scheme link is used. Without a network, it shows the WiFi dialog
     * instead.
     */
    public void share(String packageName, boolean isforgoogle) {
        if (isNetAvailable()) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            if (isforgoogle) {
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out this app at: https://play.google.com/store/apps/details?id=" + packageName);
            } else {
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out this app at: amzn://apps/android?p=" + packageName);
            }
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        } else {
            dialogMsg("Turn WiFi ON and Retry", "OK");
        }
    }

    /**
     * Empties the action bar title and writes the text into the toolbar_title view with a black
     * shadow instead. It also adds dividers between drawer menu rows through the NavigationView's
     * first child, its menu list.
     */
    public void initToolBar(String mString) {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");

        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(mString);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setShadowLayer(8.0f, -2.0f, -2.0f, Color.BLACK);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        NavigationMenuView navMenuView = (NavigationMenuView) navigationView.getChildAt(0);
        navMenuView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

    }

    /**
     * Returns the AdSize for the Native Express ad. A height of 0 gives a square ad as wide as
     * the screen less a small margin.
     */
    public AdSize getAdSize(Context context, int height) {
        // Width in dp is screen pixels over density, less 8. For example, 1080 px at density 3
        // gives 360 - 8 = 352, and a height of 0 then makes a 352 by 352 ad.
        int width = (int) ((context.getResources().getDisplayMetrics().widthPixels / context
                .getResources().getDisplayMetrics().density) - (2 * 4));
        if (height == 0) {
            height = width;
        }
        return new AdSize(width, height);
    }

    @Override
    public void onResume() {

        super.onResume();
        // The Native Express view is resumed, paused and destroyed only when it exists.
        if (mNativeExpressAdView != null) {
            mNativeExpressAdView.resume();
        }
    }

    @Override
    public void onPause() {
        // The ad is paused before super.onPause, the reverse of the order in onResume.
        if (mNativeExpressAdView != null) {
            mNativeExpressAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mNativeExpressAdView != null) {
            mNativeExpressAdView.destroy();
        }
        super.onDestroy();
    }

    private void setUpAndLoadNativeExpressAds() {
        // Use a Runnable to ensure that the RecyclerView has been laid out before setting the
        // ad size for the Native Express ad. This allows us to set the Native Express ad's
        // width to match the full width of the RecyclerView.
        rv.post(new Runnable() {
            @Override
            public void run() {
                // Posting to rv runs this block after the list has been laid out, so the screen
                // width is read at that point.
                final float scale = getResources().getDisplayMetrics().density;
                // Set the ad size and ad unit ID for each Native Express ad in the items list.
                int mNativeExpressAdWidth = (int) Utils.dpFromPx(MapListActivity.this, getResources().getDisplayMetrics().widthPixels) - 2 * 8;
                // Determine the screen width less the spacing between the ad and the right edge
                // of the screen.
                for (int i = adStartIndex; i <= mMapDetails.size(); i += ITEMS_PER_AD) {
                    final NativeExpressAdView adView =
                            (NativeExpressAdView) mMapDetails.get(i);
                    AdSize adSize = new AdSize(mNativeExpressAdWidth, NATIVE_EXPRESS_AD_HEIGHT);
                    adView.setAdSize(adSize);
                    adView.setAdUnitId(getString(R.string.admob_native_ads));
                }
                // Load the first Native Express ad in the items list.
                loadNativeExpressAd(adStartIndex);
            }
        });
    }

    /**
     * Loads the Native Express ads in the items list.
     */
    private void loadNativeExpressAd(final int index) {

        // Loads one slot per call, and the listener starts the next slot ITEMS_PER_AD further on,
        // whether the load succeeded or failed. An index past the list's end stops the chain.
        if (index < mMapDetails.size()) {
            Object item = mMapDetails.get(index);
            if (!(item instanceof NativeExpressAdView)) {
                throw new ClassCastException("Expected item at index " + index + " to be a Native"
                        + " Express ad.");
            }
            final NativeExpressAdView adView = (NativeExpressAdView) item;
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The previous Native Express ad loaded successfully, call this method again to
                    // load the next ad in the items list.
                    loadNativeExpressAd(index + ITEMS_PER_AD);
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // The previous Native Express ad failed to load. Call this method again to load
                    // the next ad in the items list.
                    Log.e("MapListActivity", "The previous Native Express ad failed to load. "
                            + "Attempting to load the next Native Express ad in the items list.");
                    loadNativeExpressAd(index + ITEMS_PER_AD);
                }
            });
            adView.loadAd(new AdRequest.Builder().build());
        }

    }

    /**
     * Inserts a new empty Native Express view at adStartIndex and then every ITEMS_PER_AD
     * positions. Each insert grows the list, so the loop bound is read from the current size on
     * every pass.
     */
    public void addAdData() {

        for (int i = adStartIndex; i <= mMapDetails.size(); i+=ITEMS_PER_AD){
            NativeExpressAdView temp_ad = new NativeExpressAdView(this);
            mMapDetails.add(i,temp_ad);
        }
    }

    /**
     * Parses the asset on a background thread into Maps objects appended to mMapDetails, then
     * starts the native ad chain on the main thread.
     */
    class ParseAssetAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... fileNames) {

            try {
                // A JSONException ends the loop. Maps already added stay in the list, and the ad
                // chain still starts from onPostExecute.
                JSONArray m_jArry = new JSONArray(loadJSONFromAsset(fileNames[0], MapListActivity.this));


                // An empty array leaves the list empty.
                if (m_jArry.length() > 0) {

                    for (int i = 0; i < m_jArry.length(); i++) {

                        JSONObject jo_inside = m_jArry.getJSONObject(i);

                        ArrayList<String> urls_rp = new ArrayList<>();
                        // url_rp and rp_names are required arrays on every entry; a missing one
                        // raises JSONException and stops parsing at that entry.
                        JSONArray m_jArry1 = jo_inside.getJSONArray("url_rp");

                        for (int j = 0; j < m_jArry1.length(); j++) {
                            urls_rp.add(m_jArry1.getString(j));
                        }

                        ArrayList<dialogRow> rp_names = new ArrayList<dialogRow>();
                        m_jArry1 = jo_inside.getJSONArray("rp_names");

                        for (int j = 0; j < m_jArry1.length(); j++) {
                            // Each rp_names entry becomes a dialogRow made from its name and color
                            // strings.
                            rp_names.add(new dialogRow(m_jArry1.getJSONObject(j).getString("name"), m_jArry1.getJSONObject(j).getString("color")));
                        }

                        //Get other details
                        Maps mMap = new Maps(jo_inside.getString("name"), jo_inside.getString("type"), getResources().getIdentifier(jo_inside.getString("icon"), "drawable", getPackageName()), jo_inside.getString("url_bp"), urls_rp, jo_inside.getString("info_file"), rp_names);

                        // The string "0" means no second icon and is stored as id 0 without a
                        // resource lookup.
                        if (jo_inside.getString("icon_other").equalsIgnoreCase("0")) {
                            mMap.setIcon_other(0);
                        } else {
                            mMap.setIcon_other(getResources().getIdentifier(jo_inside.getString("icon_other"), "drawable", getPackageName()));
                        }

                        mMapDetails.add(mMap);


                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            Log.d("ANDRO_ASYNC", progress[0]);

        }

        @Override
        protected void onPostExecute(String unused) {
            // Runs on the main thread after parsing. The ad chain starting at adStartIndex ends by
            // inserting the ads and showing the list.
            loadNativeAd(adStartIndex);

        }
    }

    /**
     * Opens the map at mPosition and passes it both to AppController and as the "Maps" extra. The
     * cast needs mPosition to point at a Maps row, and the click handler only stores positions of
     * non-ad rows.
     */
    private void gotoMapActivity() {
        AppController.setData((Maps) mMapDetails.get(mPosition));
        startActivity(new Intent(this, MainActivity.class).putExtra("Maps", (Maps) mMapDetails.get(mPosition)));
        overridePendingTransition(R.anim.move_right_in_activity,
                R.anim.move_left_out_activity);
    }


    public void initNativeHouseAds() {

        // Configures the shared HouseAds instance for session mode with an interval of 2 before
        // setting the listener and requesting ads.
        HouseAds.getInstance().setAdsMode(HouseAds.AdsMode.SESSION);
        HouseAds.getInstance().setSESSION_INTERVAL(2);

        HouseAds.getInstance().setAdListener(new HouseAdsListener() {

            @Override
            public void onAdFailed(String s) {

            }

            //When the ad has loaded
            @Override
            public void onAdLoaded(Bitmap bitmaps) {

                // A house ad is shown as soon as it loads; clicking or closing it sets
                // AppApplication.adShown.
                HouseAds.getInstance().showAd(MapListActivity.this);
                isHouseAdLoaded = true;
            }

            @Override
            public void onAdClicked(String s) {

                AppApplication.adShown = true;

            }

            @Override
            public void onAdClosed() {
                AppApplication.adShown = true;
            }
        });

        HouseAds.getInstance().requestAds(this);
    }

    public void startAdLoader() {

        // Polls once a second for about five seconds. As soon as an interstitial is ready, it is
        // shown, the wait dialog closes, and the ad's close callback opens the map. If none is
        // ready when the timer ends, the map opens directly.
        mCountDownTimer = new CountDownTimer(5010, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (AppController.isAdLoaded()) {

                    mCountDownTimer.cancel();
                    AppController.showInterstitial();
                    mProgressDialog.dismiss();
                }

            }

            public void onFinish() {

                mProgressDialog.dismiss();

                // A last check catches an ad that became ready after the final tick, so the user
                // still sees it before the map opens.
                if (AppController.isAdLoaded()) {

                    mCountDownTimer.cancel();
                    AppController.showInterstitial();

                } else {
                    gotoMapActivity();
                }


            }
        }.start();
    }

}
