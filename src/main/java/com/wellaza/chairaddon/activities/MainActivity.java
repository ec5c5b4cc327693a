/*
 * Shows the detail screen for one map or addon passed in the "Maps" intent extra: a local asset
 * page in a WebView, a banner ad, and a download button. A press checks the network and the game
 * package, then either shows the shared interstitial from AppController or starts the download at
 * once. When an interstitial closes, the listener registered in onCreate and onRestart reads the
 * isGameOpened and isLaunchGameDialogDismissed flags to launch the game, do nothing, or continue
 * the install. Downloads write to external storage, gated from Android M on by the static
 * isPermissionGranted flag, and their listener opens a launch dialog once they finish.
 */
package com.wellaza.chairaddon.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.wellaza.chairaddon.AppController;
import com.wellaza.chairaddon.R;
import com.wellaza.chairaddon.adapters.RvAdapter2;
import com.wellaza.chairaddon.models.InterstitialAdlistener;
import com.wellaza.chairaddon.models.Maps;
import com.wellaza.chairaddon.models.dialogRow;
import com.wellaza.chairaddon.utils.DownloadAddon;
import com.wellaza.chairaddon.utils.DownloadAddon2;
import com.wellaza.chairaddon.utils.DownloadMap;
import com.wellaza.chairaddon.utils.ItemClickSupport;
import com.wellaza.chairaddon.utils.LoadingListener;
import com.wellaza.chairaddon.utils.MyWebViewClient;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    private Handler mHandler;

    private Toolbar toolbar;

    private WebView webView;

    private RewardedVideoAd mRewarded;

    private AdView mAdView;

    /**
     * File names cut from the download URLs after their last slash; the map and behaviour-pack
     * names are set in onCreate, the resource-pack name in installAddon for the chosen index.
     */
    private String mMapFile, mAddonBFile, mAddonRFile;

    /**
     * Item this screen describes, read from the "Maps" extra; when it is null the toolbar, button
     * text, page and file names stay unset and installMapAddon does nothing.
     */
    private Maps mdata;

    /**
     * Download button; the launch dialog buttons and the download listener set it enabled again
     * after a download or failure.
     */
    private Button mInstallMap;

    private Button mPlayBtn;

    /**
     * Dialog handed to DownloadMap and to the resource-pack download of DownloadAddon; it is
     * created in onCreate before any listener can start a download.
     */
    private Dialog mProgress;

    private SharedPreferences mSharedPreferences;

    private AlertDialog mDialog;

    private LinearLayout fbNativeAdView;

    private NativeAd nativeAd;

    private LinearLayout nativeAdContainer;

    /**
     * Cleared when the rating dialog's second button leaves the screen.
     */
    private boolean canShowRdialog = true;

    /**
     * Set when the more-apps action is tried while offline.
     */
    private boolean moreAppsPressed = false;

    /**
     * Set when the rating dialog's rate button is pressed while offline.
     */
    private boolean ratingsPressed = false;

    /**
     * When true, dialogRating shows its rate-to-download wording and its second button only closes
     * the dialog and clears this flag.
     */
    private boolean installPressed;

    /**
     * Request code used by both requestPermissions calls in Permissions and matched in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE_STORAGE = 112;

    /**
     * Static, so it outlives this activity instance within the process. It starts true, so below
     * Android M, and before any result arrives, downloads are allowed.
     */
    private static boolean isPermissionGranted = true;

    /**
     * for dialog list!!
     */
    private RecyclerView dialog_List;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;

    private InterstitialAd mInterstitialAd;

    /**
     * Set by the launch dialog's positive button so that the next interstitial close opens the
     * game instead of installing again.
     */
    private boolean isGameOpened = false;

    /**
     * Number of banner reloads already run; onAdFailedToLoad allows only one.
     */
    private int counter = 0;

    private boolean isLaunchGameDialogDismissed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // getParcelableExtra returns null when the extra is absent, so the later uses in onCreate
        // check mdata first.
        mdata = getIntent().getParcelableExtra("Maps");

        if (mdata != null)
            initToolBar(mdata.getName());

        initBannerAd();

        // Must run before the download listeners are wired, because mProgress is handed to the
        // download classes.
        initProgressDialog();

        // The same body is registered again in onRestart, so any change to the flag handling has
        // to be made in both places.
        AppController.setAdlistener(new InterstitialAdlistener() {
            // Runs after an interstitial closes, and the flags tell what the ad interrupted.
            // isGameOpened means the launch button was pressed, and isLaunchGameDialogDismissed
            // means the details button was pressed. When neither is set, the download button was
            // pressed, so the install continues here.
            @Override
            public void onAdClosed() {
                if (isGameOpened) {
                    isGameOpened = false;
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
                    if (launchIntent != null) {
                        startActivity(launchIntent.addCategory(Intent.CATEGORY_LAUNCHER));
                    }
                } else if (isLaunchGameDialogDismissed) {
                    isLaunchGameDialogDismissed = false;
                } else
                    installMapAddon();
            }

            @Override
            public void onAdLoad() {

            }
        });

        mHandler = new Handler();

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        if (mdata != null) {

            // Keeps only the text after the last slash: a URL ending in /packs/x.zip gives x.zip,
            // and a URL with no slash is kept whole because lastIndexOf returns -1 and -1 + 1 is
            // 0. Index 0 requires getUrl_rp to hold at least one entry.
            mMapFile = mdata.getUrl_rp().get(0).substring(mdata.getUrl_rp().get(0).lastIndexOf("/") + 1);
            mAddonBFile = mdata.getUrl_bp().substring(mdata.getUrl_bp().lastIndexOf("/") + 1);
        }

        mInstallMap = (Button) findViewById(R.id.btn_download);

        if (mdata != null) {
            // getType must be non-null here; any value other than "addon", in any case, is treated
            // as a map.
            if (mdata.getType().equalsIgnoreCase("addon"))
                mInstallMap.setText(getString(R.string.download) + " Addon");
            else
                mInstallMap.setText(getString(R.string.download) + " Map");
        }

        webviewSetup();

        initListenerz();

        // Asks for storage access as soon as the screen opens, so the flag is settled before the
        // first download press; the answer arrives later in onRequestPermissionsResult.
        Permissions(this);
    }

    private void installMap() {
        if (mdata != null) {
            DownloadMap map = new DownloadMap(MainActivity.this);
            // Writes to the Download folder of external storage under mMapFile. Type 0 reaches
            // LoadingListenerClass, whose openApp then shows the map wording with the world name.
            map.downloadMap(mdata.getUrl_rp().get(0), mProgress, new LoadingListenerClass(), Environment.getExternalStorageDirectory().toString() + "/Download/" + mMapFile, 0);
        } else {
            Toast.makeText(MainActivity.this, "Error! Retry...!", Toast.LENGTH_SHORT).show();
        }
    }

    private void initListenerz() {
        mInstallMap.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Checks run in order: network, then the game package, then the interstitial. Each
                // failure shows its own dialog, whose button leads to WiFi settings or to the
                // store page.
                if (isNetAvailable()) {
                    if (canAccessMCPE()) {
                        if (AppController.isAdLoaded()) {
                            AppController.showInterstitial();
                        } else {
                            // A new interstitial is requested only while mAdState is IDLE. The
                            // install goes ahead without waiting for that ad.
                            if (AppController.mAdState == AppController.AdState.IDLE)
                                AppController.loadInterStitial();
                            installMapAddon();
                        }
                    } else {
                        dialogMsg(getString(R.string.app_mcpe_error), getString(R.string.install));
                    }
                } else {
                    dialogMsg(getString(R.string.app_network_error_msg), "OK");
                }
            }
        });

    }

    public boolean isNetAvailable() {

        ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so that case is
        // tested first and yields false.
        return netInfo != null && netInfo.isConnected()
                && netInfo.isAvailable();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns true only when the game package is installed and its sourceDir equals its
     * publicSourceDir, ignoring case; a missing package leaves the result false.
     */
    public boolean canAccessMCPE() {
        boolean allRightz = false;
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo("com.mojang.minecraftpe", 0);
            String mcpe_path = info.sourceDir;
            String base_path = info.publicSourceDir;
            allRightz = mcpe_path.equalsIgnoreCase(base_path);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return allRightz;
    }

    /**
     * Loads the banner into R.id.adView; its card stays hidden until an ad arrives, and one failed
     * load triggers a single retry.
     */
    public void initBannerAd() {
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The card around the banner is revealed only after a successful load, so an empty
                // ad slot takes no space.
                findViewById(R.id.card_ad).setVisibility(View.VISIBLE);
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Example: the first failure sees counter 0 and schedules a reload 5000 ms later,
                // which raises counter to 1; a second failure then sees 1 and stops retrying.
                // counter rises only when the delayed reload runs.
                if (counter < 1) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            counter++;
                            mAdView.loadAd(new AdRequest.Builder().build());
                        }
                    }, 5000);
                }
            }
        });
    }

    /**
     * Shows the launch dialog after a download. Type 0 is the map case and gets the world name in
     * its message; any other type, such as 1 from installAddon, gets the second message.
     */
    public void openApp(final int type) {
        String msg;
        if (type == 0) {
            // The format string receives ": " plus the world name, or an empty string when the
            // item has none.
            if (mdata != null && mdata.getWorldName() != null) {
                msg = String.format(getString(R.string.d_myapps_message), ": " + mdata.getWorldName());
            } else {
                msg = String.format(getString(R.string.d_myapps_message), "");
            }
        } else {
            msg = getString(R.string.d_myapps2_message);
        }
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        // Back still cancels the dialog, but a touch outside does not, so a stray tap doesn't skip
        // the launch choice.
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogopenapp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView txtTitle = (TextView) dialog.findViewById(R.id.di_title);
        TextView txtDesc = (TextView) dialog.findViewById(R.id.di_desc);
        TextView txtNote = (TextView) dialog.findViewById(R.id.di_note);
        ImageView key_icon = (ImageView) dialog.findViewById(R.id.di_img);
        Button positive = (Button) dialog.findViewById(R.id.btn_di_positive);
        Button negative = (Button) dialog.findViewById(R.id.btn_di_negatvie);

        txtTitle.setText(getString(R.string.d_launch_title));
        txtDesc.setText(msg);
        // An icon_other of 0 means no drawable, so the note and icon stay in their layout default
        // state.
        if (mdata != null && mdata.getIcon_other() != 0) {
            txtNote.setText(getString(R.string.di_txt_note));
            key_icon.setBackgroundResource(mdata.getIcon_other());
            txtNote.setVisibility(View.VISIBLE);
            key_icon.setVisibility(View.VISIBLE);
        }
        positive.setText(getString(R.string.d_launch_btn_ok));
        negative.setText(getString(R.string.d_launch_read_details));

        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mInstallMap.setEnabled(true);
                // Set before the interstitial is shown so onAdClosed can see it; with no ad loaded
                // it is cleared at once and the game opens directly.
                isGameOpened = true;
                dialog.dismiss();
                if (AppController.isAdLoaded()) {
                    AppController.showInterstitial();
                } else {
                    isGameOpened = false;
                    // getLaunchIntentForPackage returns null when the package is absent or has no
                    // launcher activity, in which case nothing opens.
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
                    if (launchIntent != null) {
                        startActivity(launchIntent.addCategory(Intent.CATEGORY_LAUNCHER));
                    }
                }
            }
        });

        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mInstallMap.setEnabled(true);
                dialog.dismiss();
                // Set so that the close of the interstitial shown here only clears the flag instead
                // of starting another install. With no ad shown, it is cleared again.
                isLaunchGameDialogDismissed = true;
                if (AppController.isAdLoaded())
                    AppController.showInterstitial();
                else
                    isLaunchGameDialogDismissed = false;
            }
        });

        dialog.show();
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * The button text selects both the title and the action: the install string leads to the store
     * page, "OK" leads to WiFi settings, and any other text only closes the dialog.
     */
    public void dialogMsg(String msg, final String button_title) {

        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this).create();
        alertDialog.setMessage(msg);
        // equalsIgnoreCase is used, so the match holds whatever case the install string resource
        // uses.
        if (button_title.equalsIgnoreCase(getString(R.string.install))) {
            alertDialog.setTitle(getString(R.string.app_mcpe_error_title));
        } else {
            alertDialog.setTitle(getString(R.string.app_error));
        }
        alertDialog.setButton(android.app.AlertDialog.BUTTON_NEUTRAL, button_title, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (button_title.equalsIgnoreCase(getString(R.string.install))) {
                    installMCPE(true);
                } else if (button_title.equalsIgnoreCase("OK")) {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
                dialog.dismiss();

            }
        });
        alertDialog.show();

    }

    public void installMCPE(boolean value) {
        if (isNetAvailable()) {
            if (value) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.mojang.minecraftpe&hl=en"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "Not found!!!", Toast.LENGTH_LONG).show();
                }
            } else {
                openOnAmazonMarket(getApplicationContext(), "com.mojang.minecraftpe");
            }
        } else {
            dialogMsg("Turn WiFi ON and Retry", "OK");
        }
    }

    /**
     * Lists the resource-pack names so the user can pick one of several; the chosen row position
     * is passed to installAddon.
     */
    public void dialogResource(Context context) {
        final Dialog dialog = new Dialog(context);
        ArrayList<dialogRow> mlist = new ArrayList<>();

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialoglayout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        if (mdata != null) {
            // Copies getrNames row by row; the list stays empty when mdata is null.
            for (int i = 0; i < mdata.getrNames().size(); i++) {
                mlist.add(mdata.getrNames().get(i));
            }
        }
        dialog_List = (RecyclerView) dialog.findViewById(R.id.dialoglist);
        // One vertical column, so the staggered grid behaves as a plain list.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

        dialog_List.setHasFixedSize(true);
        dialog_List.setLayoutManager(staggeredGridLayoutManager);
        RvAdapter2 adapter = new RvAdapter2(mlist, this);
        dialog_List.setAdapter(adapter);

        ItemClickSupport.addTo(dialog_List).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Dismissed before the checks, so the dialog closes even when the install cannot
                // proceed.
                dialog.dismiss();
                if (isNetAvailable()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (isPermissionGranted) {
                            // The row position is used directly as an index into getUrl_rp, so
                            // getrNames and getUrl_rp must list entries in the same order.
                            installAddon(position);
                        } else {
                            // Only asks for permission; the install is not retried, so the user
                            // must pick a row again after granting.
                            Permissions(MainActivity.this);
                        }
                    } else
                        installAddon(position);
                } else {
                    dialogMsg("Turn WiFi ON and Retry", "OK");
                }
            }
        });

        dialog.show();
    }

    /**
     * Chooses the install path: an addon with more than one resource-pack URL opens the picker, a
     * single-pack addon installs index 0, and anything else installs the map. Each path first
     * needs network and, from Android M, the storage flag.
     */
    private void installMapAddon() {
        if (mdata != null) {
            if (mdata.getType().equalsIgnoreCase("addon")) {
                // A size of exactly 1 skips the picker; an empty list reaches installAddon(0),
                // where get(0) requires an entry.
                if (mdata.getUrl_rp().size() > 1) {
                    dialogResource(this);
                } else {
                    if (isNetAvailable()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (isPermissionGranted) {
                                installAddon(0);
                            } else {
                                Permissions(this);
                            }
                        } else
                            installAddon(0);
                    } else {
                        dialogMsg("Turn WiFi ON and Retry", "OK");
                    }
                }
            } else {
                if (isNetAvailable()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (isPermissionGranted) {
                            installMap();
                        } else {
                            Permissions(this);
                        }
                    } else
                        installMap();
                } else {
                    dialogMsg("Turn WiFi ON and Retry", "OK");
                }
            }
        }
    }

    /**
     * mapId indexes getUrl_rp; the behaviour pack URL is the same for every choice, so only the
     * resource-pack file changes.
     */
    private void installAddon(int mapId) {
        String url_r = mdata.getUrl_rp().get(mapId);
        mAddonRFile = url_r.substring(url_r.lastIndexOf("/") + 1);

        DownloadAddon2 download2 = new DownloadAddon2();
        // The behaviour pack is fetched without the progress dialog, and the resource pack below
        // shows mProgress. Both report to one LoadingListenerClass with type 1, which opens the
        // launch dialog once both have finished.
        LoadingListenerClass listener = new LoadingListenerClass();
        listener.pending = 2;
        // Both downloads are extracted to the destinations named by the app_file_destination
        // string resources under external storage, and type 1 selects the addon wording in
        // openApp.
        download2.downloadAddon(mdata.getUrl_bp(), listener, Environment.getExternalStorageDirectory().toString() + "/Download/" + mAddonBFile, Environment.getExternalStorageDirectory().toString() + getString(R.string.app_file_destinationb), 1);

        DownloadAddon download = new DownloadAddon();
        download.downloadAddon(this, url_r, mProgress, listener, Environment.getExternalStorageDirectory().toString() + "/Download/" + mAddonRFile, Environment.getExternalStorageDirectory().toString() + getString(R.string.app_file_destinationr), 1);

    }

    private void initProgressDialog() {
        mProgress = new Dialog(this, R.style.CustomAlertDialog);
    }

    /**
     * Joins download completions: each finished download lowers pending, and only the last one
     * enables the button and offers the launch dialog.
     */
    class LoadingListenerClass implements LoadingListener {
        /**
         * Downloads still to finish before the launch dialog opens.
         */
        int pending = 1;

        @Override
        public void loadingFinished(int type) {
            // Trace for an addon: pending starts at 2, the first finish lowers it to 1 and
            // returns, the second lowers it to 0 and goes on. A map keeps the default 1, so its
            // single finish goes straight on.
            if (--pending > 0) {
                return;
            }
            mInstallMap.setEnabled(true);
            // The launch dialog appears only when the game package passes canAccessMCPE; otherwise
            // the download ends silently.
            if (canAccessMCPE()) {
                openApp(type);
            }
        }

        @Override
        public void onFailure() {
            mInstallMap.setEnabled(true);
            Toast.makeText(getApplicationContext(), "Error. Retry!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rating prompt: the first button opens the store page when online, and the second either
     * closes the dialog or, outside the install case, leaves the screen.
     */
    public void dialogRating(Context context) {
        final Dialog dialog = new Dialog(context);

        dialog.setContentView(R.layout.rating_view);

        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText("Need More Maps?");

        TextView descTxt = (TextView) dialog.findViewById(R.id.desc);

        Button dialogButton1 = (Button) dialog.findViewById(R.id.dialogButtonCancel);
        Button dialogButton2 = (Button) dialog.findViewById(R.id.dialogButtonOK);


        // The install case swaps the title, text and second button to the rate-to-download
        // wording.
        if (installPressed) {
            dialogButton2.setText(getString(R.string.cancel));
            title.setText("Rate Us");
            descTxt.setText("Please Rate us to download map...!");
        }
        // if button is clicked, close the custom dialog
        dialogButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetAvailable()) {
                    dialog.dismiss();

                    getRatings(true);
                } else {
                    dialog.dismiss();
                    ratingsPressed = true;
                    dialogMsg("Turn WiFi ON and Retry", "OK");
                }
            }
        });

        dialogButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (installPressed) {
                    installPressed = false;
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    // Cleared before onBackPressed so the prompt state is known to be spent as the
                    // screen closes.
                    canShowRdialog = false;
                    onBackPressed();
                }
            }
        });

        dialog.show();

    }

    /**
     * mRewarded is set only in initRewarded, which must run before this call.
     */
    private void loadRewardedVideoAd() {
        mRewarded.loadAd(getString(R.string.rewarded_ad_id), new AdRequest.Builder().build());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the stopped activity comes back to the foreground; this repeats the
        // onCreate handler so interstitial closes again use this instance's flags.
        AppController.setAdlistener(new InterstitialAdlistener() {
            @Override
            public void onAdClosed() {
                if (isGameOpened) {
                    isGameOpened = false;
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
                    if (launchIntent != null) {
                        startActivity(launchIntent.addCategory(Intent.CATEGORY_LAUNCHER));
                    }
                } else if (isLaunchGameDialogDismissed) {
                    isLaunchGameDialogDismissed = false;
                } else
                    installMapAddon();
            }

            @Override
            public void onAdLoad() {

            }
        });
    }

    public boolean canRate() {
        // The key defaults to true, so rating is offered until saveValues(false) runs.
        return mSharedPreferences.getBoolean("rating", true);
    }

    /**
     * apply writes in the background, and later reads in this process already see the new value.
     */
    public void saveValues(boolean value) {
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putBoolean("rating", value);
        mEditor.apply();
    }

    /**
     * Shows the import guide; its positive button opens the store page for the game.
     */
    public void showGuide(View view) {
        new AlertDialog.Builder(MainActivity.this).setTitle("How to Install").setMessage(R.string.how_to_import)
                .setPositiveButton("Install MCPE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        installMCPE(true);
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).create().show();
    }

    public void getMoreApps(boolean value) {
        if (isNetAvailable()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (value) {
                intent.setData(Uri.parse("market://search?q=pub:Sample%20Studio"));
            } else {
                intent.setData(Uri.parse(WEB_AMAZON_URL + "com.seeds.pe&showAll=1"));
            }
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Not found!!!", Toast.LENGTH_LONG).show();
            }
        } else {
            dialogMsg("Turn WiFi ON and Retry", "OK");
            // Set after the dialog is shown, only when the device is offline.
            moreAppsPressed = true;
        }

    }

    public void getRatings(boolean value) {
        if (isNetAvailable()) {
            // Rating is marked done before the store opens, whether the store then opens or not.
            saveValues(false);
            if (value) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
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
     * Deep-link prefix for the alternate store app; WEB_AMAZON_URL is the matching web page
     * prefix, used in getMoreApps.
     */
    public static final String MARKET_AMAZON_URL = "amzn://apps/android?p=";
    public static final String WEB_AMAZON_URL = "http://www.amazon.com/gp/mas/dl/android?p=";

    private static void openOnAmazonMarket(Context context, String appPackageName) {
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_AMAZON_URL + appPackageName));
            // The caller passes the application context, and starting an activity from a
            // non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            rateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(rateIntent);
        }
        catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Not found!!!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Other request codes fall to the empty default and change nothing.
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE:
                // Results follow the order of the request array, so index 0 is coarse location and
                // index 1 is storage write. Only the storage grant allows downloads.
                if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    isPermissionGranted = true;
                } else {
                    isPermissionGranted = false;
                    Toast.makeText(this, "Permission is Required to DownloadMap.Enable Permission and restart App...!", Toast.LENGTH_LONG).show();
                }
                break;
            default:
        }

    }

    /**
     * Returns true only on Android M or later with storage write already granted, also setting the
     * flag. Otherwise it asks, possibly after a rationale dialog, and returns false; below M it
     * returns false and leaves the flag as it was.
     */
    private boolean Permissions(final Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The system reports true when the user has declined before without blocking
                // further prompts, so the reason is shown before asking again.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("Permission to access the SD-CARD is required for this app to Download Map. Please grant permission...!");
                    alertBuilder.setPositiveButton(R.string.grantpermission, new DialogInterface.OnClickListener() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            // Requests location and storage together; onRequestPermissionsResult
                            // looks only at the second result.
                            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();
                } else {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
                }
                // false means not granted yet; the answer comes asynchronously in
                // onRequestPermissionsResult.
                return false;
            } else {
                isPermissionGranted = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Configures the WebView for scripts, DOM storage and caching, then loads the item's info page
     * from the app assets.
     */
    public void webviewSetup() {

        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSet = webView.getSettings();

        //Listen for JavaScript request to Java
        webSet.setJavaScriptEnabled(true);
        // JavaScript on the page sees an object named injectedObject whose only exposed method is
        // toString.
        webView.addJavascriptInterface(new JsObject(), "injectedObject");

        ProgressBar pb = getProgressBar();

        webSet.setDatabaseEnabled(true);
        // The app cache lives in the app's private "cache" directory, created by getDir when
        // absent.
        String databasePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSet.setAppCachePath(databasePath);
        webSet.setAllowFileAccess(true);
        webSet.setAppCacheEnabled(true);
        webSet.setDomStorageEnabled(true);
        webSet.setCacheMode(WebSettings.LOAD_DEFAULT);

        if (mdata != null) {
            // The page name comes from getInfo_file and is resolved under assets/Resources.
            webView.loadUrl("file:///android_asset/Resources/" + mdata.getInfo_file());
        }

        // The client gets the progress bar so page loading can drive it.
        webView.setWebViewClient(new MyWebViewClient(this, webView, pb, mPlayBtn));
        webView.setWebChromeClient(new MyWebChromeClient());
    }

    class MyWebChromeClient extends WebChromeClient {
    }

    public ProgressBar getProgressBar() {
        return (ProgressBar) findViewById(R.id.site_progress);
    }

    class JsObject {
        @JavascriptInterface
        public String toString() {
            return "injectedObject";
        }
    }

    /**
     * The action bar title is blanked and the text goes into the custom toolbar_title view, with
     * the up arrow enabled.
     */
    public void initToolBar(String title) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Up closes the screen with the same slide animation as back.
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
                break;
        }

        // Falls through to the superclass for every item, including home after finish.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Must follow super.onBackPressed, which finishes the activity, so the slide replaces the
        // default exit transition.
        overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
    }

    /**
     * Creates the rewarded video ad, wires its listener, and starts the first load.
     */
    public void initRewarded() {
        mRewarded = MobileAds.getRewardedVideoAdInstance(this);
        mRewarded.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // A map install starts on close whether or not onRewarded was called.
                installMap();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }
        });
        loadRewardedVideoAd();
    }

    /**
     * Builds a separate interstitial owned by this activity; closing it starts a map install.
     */
    public void initInterstitialAd() {

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.intr_ad_unit_id));

        // The instance was just created, so the load request is sent here, before the listener is
        // attached.
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                // Always installs the map, even for addon items.
                installMap();
            }
        });
    }

    /**
     * Requests an Audience Network native ad and, once it loads, builds its view inside
     * native_ad_container.
     */
    private void showNativeAd() {
        nativeAd = new NativeAd(this, "YOUR_PLACEMENT_ID");
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Each load error shows a short "no Fill" toast and nothing is added to the
                // layout.
                Toast.makeText(MainActivity.this, "no Fill", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad object other than the current nativeAd, such as one
                // replaced by a later call.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Setup the container view to hold your ad
                nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(MainActivity.this);

                // Add the ad to the view
                fbNativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);
                // Inflated with the container as parent but not attached, then added explicitly so
                // the container's layout params apply.
                nativeAdContainer.addView(fbNativeAdView);

                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = (ImageView) fbNativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) fbNativeAdView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) fbNativeAdView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) fbNativeAdView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) fbNativeAdView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) fbNativeAdView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Download and display the ad icon.
                NativeAd.Image adIcon = nativeAd.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                // Download and display the cover image.
                nativeAdMedia.setNativeAd(nativeAd);

                // Add adChoices icon
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(MainActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Only the title and call-to-action are passed as clickable views, so taps
                // elsewhere in the container don't count as ad clicks.
                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        nativeAd.loadAd();
    }
}
