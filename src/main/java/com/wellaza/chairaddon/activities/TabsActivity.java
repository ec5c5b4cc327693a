/*
 * Hosts four tab fragments in a ViewPager joined to a TabLayout, and serves them shared helpers: a
 * non-cancelable progress dialog, the rating gate kept in default SharedPreferences, the rating
 * and Wi-Fi dialogs, and asset JSON loading. An interstitial listener is registered with
 * AppController on create and again on each restart. It routes the ad's close to onRefresh of
 * whichever tab is on screen. The pager adapter keeps mFragments pointing at the fragment
 * instances actually shown, and that routing depends on it.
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.chairaddon.AppController;
import com.wellaza.chairaddon.R;
import com.wellaza.chairaddon.fragments.AddonsFragment;
import com.wellaza.chairaddon.fragments.MapsFragment;
import com.wellaza.chairaddon.fragments.MoreFragment;
import com.wellaza.chairaddon.fragments.SkinsFragment;
import com.wellaza.chairaddon.models.InterstitialAdlistener;

import java.io.IOException;
import java.io.InputStream;

/**
 * The main screen that the splash opens: Maps, Add-ons, Skins and More tabs. The tabs reach back
 * here for the progress dialog, the rating gate and the bundled JSON.
 */
public class TabsActivity extends AppCompatActivity {
    /**
     * Indexed by pager position, in the same order as mFragments.
     */
    private static final String[] TITLES = {"Maps", "Add-ons", "Skins", "More"};

    public ProgressDialog mProgressDialog;
    private SharedPreferences mSharedPreferences;
    private ViewPager mViewPager;
    /**
     * Created with the activity. After a restart, instantiateItem swaps in the fragments the
     * manager restored, so the entries point at the fragments that are displayed.
     */
    private final Fragment[] mFragments = {
            MapsFragment.newInstance(null, null),
            AddonsFragment.newInstance(null, null),
            SkinsFragment.newInstance(null, null),
            MoreFragment.newInstance(null, null)};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        // Shown by a tab while it waits for the interstitial; only the tab's timer dismisses it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.loading));
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        setAdListener();

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only when no fragment is attached yet for the
                // position.
                return mFragments[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After a restart the pager hands back the fragments it kept, not the new ones.
                mFragments[position] = (Fragment) super.instantiateItem(container, position);
                return mFragments[position];
            }

            @Override
            public int getCount() {
                // Four pages, one for each entry of TITLES.
                return mFragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(mViewPager);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Another screen may have replaced the listener.
        setAdListener();
    }

    /**
     * Closing the interstitial lets the tab on screen go on with what the click started.
     */
    private void setAdListener() {
        AppController.setAdlistener(new InterstitialAdlistener() {
            @Override
            public void onAdClosed() {
                // The pager's current position indexes mFragments. The More tab has no case, so
                // closing the ad while it is shown does nothing.
                Fragment shown = mFragments[mViewPager.getCurrentItem()];
                if (shown instanceof MapsFragment) {
                    ((MapsFragment) shown).onRefresh();
                } else if (shown instanceof AddonsFragment) {
                    ((AddonsFragment) shown).onRefresh();
                } else if (shown instanceof SkinsFragment) {
                    ((SkinsFragment) shown).onRefresh();
                }
            }

            @Override
            public void onAdLoad() {
            }
        });
    }

    /**
     * True until a rating has been asked for.
     */
    public boolean canRate() {
        // Stays true while the "rating" key is absent; the rate button stores false.
        return mSharedPreferences.getBoolean("rating", true);
    }

    /**
     * dialogButtonCancel rates; dialogButtonOK, labelled Cancel, only closes.
     */
    public void dialogRating(Context context, String title, String desc) {
        // Built on the given context, while the preferences, strings and store launch come from
        // this activity.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.rating_view);
        ((TextView) dialog.findViewById(R.id.title)).setText(title);
        ((TextView) dialog.findViewById(R.id.desc)).setText(desc);
        Button dialogButton2 = (Button) dialog.findViewById(R.id.dialogButtonOK);
        // Relabelled with the cancel string; its listener below only dismisses the dialog.
        dialogButton2.setText(getString(R.string.cancel));
        dialog.findViewById(R.id.dialogButtonCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // With no connection nothing is stored, so canRate stays true and the Wi-Fi dialog
                // is shown instead.
                if (isNetAvailable()) {
                    // Stored before the store opens, so the gate stays open whether or not a
                    // rating is left.
                    mSharedPreferences.edit().putBoolean("rating", false).apply();
                    try {
                        // The market scheme opens this package's page in a store app. If no app
                        // handles it, ActivityNotFoundException ends in a toast, but the flag is
                        // already false.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(TabsActivity.this, "Not found!!!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    dialogMsg("Turn WiFi ON and Retry");
                }
            }
        });
        dialogButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Its OK button opens the Wi-Fi settings.
     */
    private void dialogMsg(String msg) {
        // Has one neutral OK button, which opens the system Wi-Fi settings before dismissing.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(msg);
        alertDialog.setTitle(getString(R.string.app_error));
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private boolean isNetAvailable() {
        NetworkInfo netInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so that is checked first;
        // after it, connected and available must both hold.
        return netInfo != null && netInfo.isConnected() && netInfo.isAvailable();
    }

    /**
     * Returns null when the asset cannot be read.
     */
    public String loadJSONFromAsset(String file, Context context) {
        try {
            InputStream is = context.getAssets().open(file);
            // The buffer is sized by available() and filled by one read, and the bytes are then
            // decoded as UTF-8.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            return new String(buffer, "UTF-8");
        } catch (IOException ex) {
            // Any read failure is printed and becomes a null result, which callers must handle.
            ex.printStackTrace();
            return null;
        }
    }
}
