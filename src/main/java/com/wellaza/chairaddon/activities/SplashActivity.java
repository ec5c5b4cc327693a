/*
 * Counts app launches, then either loads a remote switch list or asks the user to turn on a
 * network. A session counter in the "houseAdsPrefs" file goes up by one on each create. If a
 * network is connected, the progress bar is shown and a JSON array is fetched. The entry whose
 * "id" equals the package name sets AppController.value, and then TabsActivity opens and the
 * splash finishes. Offline, a dialog can send the user to Wi-Fi settings, and onRestart uses the
 * wifiSettingsOpened flag to retry once they return.
 */
package com.wellaza.chairaddon.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.wellaza.chairaddon.AppController;
import com.wellaza.chairaddon.R;
import com.wellaza.chairaddon.models.Data;
import com.myprefs.houseads.AppApplication;
import com.myprefs.houseads.HouseAds;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {
    public static final String MARKET_AMAZON_URL = "amzn://apps/android?p=";
    private static ArrayList<Data> mlist_f;
    private ProgressBar mProgressBar;

    private RecyclerView rv;
    private Toolbar toolbar;

    private SharedPreferences mSharedPreferences;
    /**
     * Set only by the "OK" dialog button and cleared by onRestart, so a retry happens at most once
     * per trip to settings.
     */
    private boolean wifiSettingsOpened = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        mSharedPreferences = getSharedPreferences( "houseAdsPrefs", Context.MODE_PRIVATE );

        // Reads the stored session count (0 when absent) and writes back one more, e.g. 3 becomes
        // 4. commit() writes synchronously.
        mSharedPreferences.edit().putInt(HouseAds.kapplicationSessions, mSharedPreferences.getInt(HouseAds.kapplicationSessions,0)+1).commit();



        mProgressBar=(ProgressBar)findViewById(R.id.pgbr);
        mProgressBar.setIndeterminate(false);
        // The request starts only when isNetAvailable() is true. Otherwise nothing loads until
        // onRestart sees a network after the settings screen.
        if(isNetAvailable()){
            // Reset before every fetch, in onCreate and in onRestart alike.
            AppApplication.adShown=false;
            showprogressdialog();
            makeJsonArrayRequest();
        }else{
            dialogMsg("Your internet connection is not working. Turn on wifi or mobile data!", "OK");
        }
    }

    public void showprogressdialog(){
        // isShown() also checks ancestor visibility, so a second call while the bar is visible
        // changes nothing.
        if(!mProgressBar.isShown()){
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.bringToFront();
            mProgressBar.setEnabled(true);
        }
    }

    public void hideProgressdialog(){
        if(mProgressBar.isShown()){
            mProgressBar.setEnabled(false);
            mProgressBar.setVisibility(View.GONE);
        }
    }


    /**
     * The title depends on whether the button text equals R.string.install, ignoring case. Only a
     * button labelled "OK", in any case, opens Wi-Fi settings and raises the retry flag; any other
     * label just dismisses.
     */
    public void dialogMsg(String msg,final String button_title) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        alertDialog.setMessage(msg);

        if(button_title.equalsIgnoreCase(getString(R.string.install))){
            alertDialog.setTitle(getString(R.string.app_mcpe_error_title));
        }else{
            alertDialog.setTitle(getString(R.string.app_error));
        }

        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, button_title,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if(button_title.equalsIgnoreCase("OK")){
                            wifiSettingsOpened = true;
                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        }
                        dialog.dismiss();
                    }
                });

        alertDialog.show();
    }

    /**
     * getActiveNetworkInfo() returns null when there is no default network, for example in
     * airplane mode, and the null check turns that into false.
     */
    public boolean isNetAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnected() && netInfo.isAvailable());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Both conditions must hold. The flag is cleared first, so a later restart without a new
        // settings visit does not fetch again. createUser runs only on this retry path, not in
        // onCreate.
        if(isNetAvailable() && wifiSettingsOpened){
            wifiSettingsOpened = false;
            AppApplication.adShown=false;
            showprogressdialog();

            HouseAds.getInstance().createUser( this );

            makeJsonArrayRequest();
        }else if(!isNetAvailable()){
            dialogMsg("Your internet connection is not working. Turn on wifi or mobile data!", "OK");
        }
    }

    // Loads the review switch list and stores the value for this package
    private void makeJsonArrayRequest() {

        JsonArrayRequest req = new JsonArrayRequest("https://config.example/app/AppReviewSwitch.json",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray responses) {
                        try {
                            mlist_f = new ArrayList<>();

                            // Parsing json
                            for (int i = 0; i < responses.length(); i++) {

                                JSONObject response = (JSONObject) responses.get(i);

                                // Matching ignores case. If several entries match, the last one
                                // wins. If none match, AppController.value keeps whatever it held
                                // before.
                                if (response.getString("id").equalsIgnoreCase(getPackageName())) {
                                    AppController.value = response.getInt("value");
                                }
                            }//for loop closed
                            // Navigation happens only after the whole array parses. A
                            // JSONException, such as a missing "id" or a non-object element, stops
                            // here with a toast and leaves the splash and its progress bar on
                            // screen.
                            hideProgressdialog();
                            Intent mIntent=new Intent(SplashActivity.this,TabsActivity.class);
                            startActivity(mIntent);
                            finish();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(),
                                    "Error: " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error only shows a toast; the progress bar stays and no retry
                // is scheduled.
                VolleyLog.d("Volley", "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(),
                        error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        // 20000 ms timeout with a max retry count of 0, so Volley makes a single attempt before
        // calling the error listener.
        req.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(req);
    }

    private int getLayoutManagerOrientation(int activityOrientation) {
        return (activityOrientation == Configuration.ORIENTATION_PORTRAIT)
                ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL;
    }

}
