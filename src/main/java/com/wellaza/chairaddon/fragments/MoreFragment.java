/*
 * Lists other apps from a remote JSON catalog with sticky category headers and opens the tapped
 * app's store page. onCreateView checks connectivity and either starts makeJsonArrayRequest behind
 * a progress bar or shows a dialog that leads to WiFi settings. The Volley response builds Data
 * rows into the static mlist_f, leaving out this app itself, then attaches an adapter, a header
 * decoration and a layout manager to the list. A tap looks up the row in mlist_f and goes through
 * getRatings, which checks the network again before starting a store intent.
 */
package com.wellaza.chairaddon.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.wellaza.chairaddon.AppController;
import com.wellaza.chairaddon.R;
import com.wellaza.chairaddon.adapters.MoreAppsAdapter;
import com.wellaza.chairaddon.models.Data;
import com.wellaza.chairaddon.utils.ItemClickSupport;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreFragment extends Fragment {
    /**
     * Scheme prefix for the Amazon Appstore; openOnAmazonMarket appends the package name to it.
     */
    public static final String MARKET_AMAZON_URL = "amzn://apps/android?p=";
    /**
     * Static, so the catalog is shared by all instances and outlives a single fragment. It stays
     * null until the first response arrives, and the click handler guards on that.
     */
    static private ArrayList<Data> mlist_f;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private SharedPreferences mSharedPreferences;
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private ProgressBar mProgressBar;
    private RecyclerView rv;
    private Toolbar toolbar;

    public MoreFragment() {
        // Required empty public constructor
    }

    /**
     * Same two-string argument bundle as the other fragments; onCreate reads the values back.
     */
    public static MoreFragment newInstance(String param1, String param2) {
        MoreFragment fragment = new MoreFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_more, container, false);
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        mProgressBar = (ProgressBar) v.findViewById(R.id.pgbr);
        mProgressBar.setIndeterminate(false);
        rv = (RecyclerView) v.findViewById(R.id.rv);
        ItemClickSupport.addTo(rv).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // A tap before any catalog has loaded does nothing. Otherwise the adapter position
                // indexes mlist_f, so the adapter must list the rows in the same order.
                if (mlist_f != null)
                    getRatings(true, mlist_f.get(position).getId());
            }
        });
        // Without a connection no request is made and the list stays empty; the dialog's OK button
        // opens WiFi settings.
        if (isNetAvailable()) {
            showprogressdialog();
            makeJsonArrayRequest();
        } else {
            dialogMsg("Turn WiFi ON and Retry", "OK");
        }
        return v;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void showprogressdialog() {
        // isShown is false whenever the bar or any ancestor is not visible, so the bar is made
        // visible in that case; bringToFront keeps it drawn above the list.
        if (!mProgressBar.isShown()) {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.bringToFront();
            mProgressBar.setEnabled(true);
        }
    }

    public void hideProgressdialog() {
        if (mProgressBar.isShown()) {
            mProgressBar.setEnabled(false);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * value picks the store: true opens the Play Store details page through a market URI, false
     * the Amazon Appstore. Both paths need a connection, otherwise the WiFi dialog appears. A
     * missing store app produces a toast rather than an uncaught exception.
     */
    public void getRatings(boolean value, String packageName) {
        if (isNetAvailable()) {
            if (value) {
                final Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                rateIntent.setData(Uri.parse("market://details?id=" + packageName));
                try {
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException notFound) {
                    Toast.makeText(getContext(), "Not found!!!", Toast.LENGTH_LONG).show();
                }
            } else openOnAmazonMarket(getContext(), packageName);
        } else {
            dialogMsg("Turn WiFi ON and Retry", "OK");
        }

    }

    /**
     * Static and given a Context instead of using the fragment, so it sets FLAG_ACTIVITY_NEW_TASK,
     * which starting an activity from a non-activity context requires.
     */
    private static void openOnAmazonMarket(Context context, String packageName) {
        try {
            Intent i = new Intent("android.intent.action.VIEW", Uri.parse(MARKET_AMAZON_URL + packageName));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } catch (ActivityNotFoundException notFound) {
            Toast.makeText(context, "Not found!!!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a one-button alert whose title depends on the button label: the install label gets
     * app_mcpe_error_title, anything else app_error. An "OK" label, compared ignoring case, also
     * opens WiFi settings before dismissing; other labels only dismiss.
     */
    public void dialogMsg(String msg, final String button_title) {
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.setMessage(msg);
        if (button_title.equalsIgnoreCase(getString(R.string.install)))
            alertDialog.setTitle(getString(R.string.app_mcpe_error_title));
        else
            alertDialog.setTitle(getString(R.string.app_error));
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, button_title, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (button_title.equalsIgnoreCase("OK"))
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    public boolean isNetAvailable() {
        ConnectivityManager
                conMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // True only when an active network exists and is both connected and available. A null
        // result from getActiveNetworkInfo means no active network and counts as offline.
        // getContext must be non-null here, so this only works while the fragment is attached.
        return netInfo != null && netInfo.isConnected() && netInfo.isAvailable();
    }

    /**
     * Fetches the catalog through the app-wide Volley queue, which delivers both callbacks on the
     * main thread, where the views can be touched.
     */
    private void makeJsonArrayRequest() {
        JsonArrayRequest req = new JsonArrayRequest("https://apps-catalog.example/catalog.json",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // A fragment that has left its screen has nothing to show the catalog in.
                        if (!isAdded()) return;
                        try {
                            // A new list replaces the previous catalog on each response, so rows
                            // from earlier loads do not pile up.
                            mlist_f = new ArrayList<>();
                            // An empty catalog leaves an empty list and hides the progress bar
                            // without setting an adapter.
                            if (response.length() < 1) {
                                mProgressBar.setVisibility(View.GONE);
                                return;
                            }
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject myObj = (JSONObject) response.get(i);
                                if (myObj == null) {
                                    continue;
                                }
                                String id = myObj.getString("id");
                                // The running app's own package is dropped, so it never lists
                                // itself.
                                if (id.equalsIgnoreCase(getContext().getPackageName())) {
                                    continue;
                                }
                                Data mdata = new Data();
                                mdata.setId(id);
                                mdata.setName(myObj.getString("name"));
                                mdata.setIcon(myObj.getString("icon"));
                                mdata.setCategory(myObj.getString("category"));
                                mlist_f.add(mdata);
                            }
                            hideProgressdialog();
                            MoreAppsAdapter adapter = new MoreAppsAdapter(mlist_f, getContext(), null);
                            adapter.addAll(mlist_f);
                            // Read once at load time; a later rotation does not change the layout
                            // direction of this manager.
                            int orientation = getLayoutManagerOrientation(getResources().getConfiguration().orientation);
                            // The decoration is built from the same adapter the list uses, so
                            // headers follow the categories that adapter reports.
                            StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), orientation, false);
                            rv.setLayoutManager(layoutManager);
                            rv.addItemDecoration(headersDecor);
                            rv.setAdapter(adapter);
                            mProgressBar.setVisibility(View.GONE);


                        } catch (JSONException e) {
                            // A bad entry aborts the loop before any adapter is set, so the list
                            // shows nothing; mlist_f keeps the rows parsed so far, and the message
                            // is toasted.
                            e.printStackTrace();
                            mProgressBar.setVisibility(View.GONE);
                            Toast.makeText(getContext(),
                                    "Error: " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                // Failure hides the progress bar, logs and toasts; mlist_f keeps whatever it held
                // before.
                mProgressBar.setVisibility(View.GONE);
                VolleyLog.d("Volley", "Error: " + error.getMessage());
                Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        // A 20000 ms timeout with zero retries means a single attempt, so the backoff multiplier
        // never applies; on timeout the error listener runs.
        req.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().
                addToRequestQueue(req);
    }

    /**
     * Returns the recycler view orientation.
     *
     * @return an {@code int} corresponding to the {@link RecyclerView.LayoutManager} orientation
     */
    private int getLayoutManagerOrientation(int orientation) {
        int layoutManagerOrientation;

        // Only portrait maps to vertical; landscape and any undefined orientation both map to
        // horizontal.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManagerOrientation = LinearLayoutManager.VERTICAL;
        } else {
            layoutManagerOrientation = LinearLayoutManager.HORIZONTAL;
        }

        return layoutManagerOrientation;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
