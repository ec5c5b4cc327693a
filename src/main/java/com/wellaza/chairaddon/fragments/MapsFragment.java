/*
 * Shows a single-column list of map entries read from a bundled JSON asset, with native ads placed
 * among them, and opens a chosen entry in MainActivity, usually after an interstitial ad.
 * onCreateView hides the list behind a progress bar and starts ParseAssetAsync, which fills
 * mMapDetails off the main thread. Its onPostExecute starts loadNativeAd, which fetches ads one at
 * a time; when that chain ends, insertAdsInMenuItems and then initRecyclerView reveal the list. A
 * click stores mPosition, then asks for a rating, shows a loaded interstitial, or waits about five
 * seconds for one in startAdLoader before falling back to gotoMapActivity. The host activity must
 * be a TabsActivity, since its progress dialog, rating dialog and asset loader are used directly.
 */
package com.wellaza.chairaddon.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.wellaza.chairaddon.AppController;
import com.wellaza.chairaddon.R;
import com.wellaza.chairaddon.activities.MainActivity;
import com.wellaza.chairaddon.activities.TabsActivity;
import com.wellaza.chairaddon.adapters.RecyclerViewAdapter;
import com.wellaza.chairaddon.models.Maps;
import com.wellaza.chairaddon.models.dialogRow;
import com.wellaza.chairaddon.utils.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapsFragment extends Fragment {
    /**
     * Distance in list positions between successive native ads, and also the step loadNativeAd
     * adds to its counter after each load attempt.
     */
    public static final int ADS_GAP = 8;
    public static int ITEMS_PER_AD = ADS_GAP;
    RecyclerView rv;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Rows for the adapter: Maps objects from the asset, later mixed with NativeAd objects, so
     * every reader must check the element type before casting.
     */
    ArrayList<Object> mMapDetails;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;

    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private ProgressBar mProgressBar;
    /**
     * Adapter position of the last clicked entry row. It stays -1 until a click, and
     * gotoMapActivity indexes the list with it, so navigation must only happen after a click has
     * set it.
     */
    private int mPosition = -1;
    /**
     * Ads collected by loadNativeAd in arrival order; insertAdsInMenuItems places them into
     * mMapDetails in that same order.
     */
    private List<NativeAd> mNativeAds = new ArrayList<>();
    private CountDownTimer mCountDownTimer;
    /**
     * List position of the first ad and the starting counter for loadNativeAd. Example: with 40
     * entries, loads are tried at counters 22, 30 and 38, and counter 46 ends the chain.
     */
    private int adStartIndex = 22;

    public MapsFragment() {

    }

    /**
     * Packs the two strings into the argument bundle so they survive fragment recreation; onCreate
     * reads them back.
     */
    public static MapsFragment newInstance(String param1, String param2) {
        MapsFragment fragment = new MapsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_addons, container, false);
        rv = (RecyclerView) v.findViewById(R.id.rv);
        // The list stays hidden, with the progress bar shown, until initRecyclerView runs after
        // parsing and ad loading have both finished.
        rv.setVisibility(View.INVISIBLE);
        mProgressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        mProgressBar.setVisibility(View.VISIBLE);
        initList();
        return v;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Opens the entry stored in mPosition, so it has the same precondition as gotoMapActivity: a
     * click must have set that position first.
     */
    public void onRefresh() {
        gotoMapActivity();
    }

    public void initList() {
        // A fresh list on each call keeps a repeated parse from appending to old rows.
        mMapDetails = new ArrayList<>();
        new ParseAssetAsync().execute("addons.json");
    }

    public void startAdLoader() {
        // onTick fires about every 2500 ms over a 5010 ms window. The first tick that sees a
        // loaded ad shows it and stops the timer; otherwise onFinish decides.
        mCountDownTimer = new CountDownTimer(5010, 2500) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (AppController.isAdLoaded()) {
                    // Cancelling first keeps onFinish from running later and dismissing or
                    // navigating a second time.
                    mCountDownTimer.cancel();
                    AppController.showInterstitial();
                    ((TabsActivity) getActivity()).mProgressDialog.dismiss();
                }
            }

            @Override
            public void onFinish() {
                ((TabsActivity) getActivity()).mProgressDialog.dismiss();
                // An ad that arrived after the last tick is still shown here. Only when none has
                // loaded does the entry open directly.
                if (AppController.isAdLoaded()) {
                    mCountDownTimer.cancel();
                    AppController.showInterstitial();
                } else {
                    gotoMapActivity();
                }
            }
        }.start();
    }

    /**
     * Hands the selected Maps both to AppController and as the "Maps" extra for MainActivity, then
     * plays the slide animation. The cast holds because clicks on NativeAd rows never set
     * mPosition.
     */
    private void gotoMapActivity() {
        AppController.setData((Maps) mMapDetails.get(mPosition));
        Intent i = new Intent(getActivity(), MainActivity.class);
        i.putExtra("Maps", (Maps) mMapDetails.get(mPosition));
        startActivity(i);
        getActivity().overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
    }

    public void initRecyclerView() {
        mProgressBar.setVisibility(View.GONE);
        rv.setVisibility(View.VISIBLE);
        // One span in a vertical staggered grid gives a plain single-column list.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(staggeredGridLayoutManager);

        // The click handler indexes mMapDetails with the adapter position, so the adapter must
        // show this list in its own order.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(getContext(), mMapDetails);
        rv.setAdapter(adapter);

        ItemClickSupport.addTo(rv).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Native ad rows that insertAdsInMenuItems put in the list are not entries.
                if (!(mMapDetails.get(position) instanceof NativeAd)) {
                    mPosition = position;
                    // With AppController.value at 1 and rating allowed, the entry at position 3 is
                    // gated behind a rating dialog; that path shows no ad and does not navigate.
                    if (mPosition == 3 && AppController.value == 1 && ((TabsActivity) getActivity()).canRate()) {
                        ((TabsActivity) getActivity()).dialogRating(getContext(), "Unlock " + getString(R.string.type) + "?", "Please Rate this App to unlock this" + getString(R.string.type) + "...!");
                    } else {
                        if (AppController.isAdLoaded()) {
                            AppController.showInterstitial();
                        } else {
                            // A new load is requested only from IDLE, so a load already in
                            // progress is not started twice.
                            if (AppController.mAdState == AppController.AdState.IDLE) {
                                AppController.loadInterStitial();
                            }
                            ((TabsActivity) getActivity()).mProgressDialog.show();
                            // startAdLoader dismisses the progress dialog shown just before,
                            // either when a tick finds the ad or in onFinish.
                            startAdLoader();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    /**
     * Requests one native ad per call. Each success or failure recurses with the counter raised by
     * ADS_GAP, so only one request is outstanding at a time. When the counter reaches the list
     * size, the collected ads are spliced in and the list is shown.
     */
    private void loadNativeAd(final int adLoadCount) {
        // With 22 or fewer entries, the first call from onPostExecute (counter 22) already ends
        // here, and the list shows without ads.
        if (adLoadCount >= mMapDetails.size()) {
            insertAdsInMenuItems();
            initRecyclerView();
        } else {
            AdLoader.Builder builder = new AdLoader.Builder(getContext(), getContext().getString(R.string.admob_native_advanced));
            AdLoader adLoader = builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                    mNativeAds.add(nativeAppInstallAd);
                    loadNativeAd(adLoadCount + ADS_GAP);
                }
            }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                    mNativeAds.add(nativeContentAd);
                    loadNativeAd(adLoadCount + ADS_GAP);
                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.e("MapsFragment", "The previous native ad failed to load. Attempting to load another.");
                    // A failure still advances the counter, so that slot gets no ad and the chain
                    // moves on instead of retrying it.
                    loadNativeAd(adLoadCount + ADS_GAP);
                }
            }).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Places ads at 22, 30, 38 and so on while the index is inside the current list. Each
     * insertion grows the list and shifts later rows, leaving seven entries between ads. Example:
     * 40 entries take ads at 22 (size 41), 30 (42) and 38 (43); a fourth ad would need 46 and is
     * dropped.
     */
    private void insertAdsInMenuItems() {
        if (mNativeAds.size() > 0) {
            int index = adStartIndex;
            for (NativeAd ad : mNativeAds) {
                if (index < mMapDetails.size()) {
                    mMapDetails.add(index, ad);
                    index += ADS_GAP;
                } else {
                    break;
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // A wait still running would reach for the activity this fragment has left.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Parses the asset on a background thread and appends each object whose type is "map" to
     * mMapDetails. onPostExecute, back on the main thread, starts the ad chain whether or not
     * parsing succeeded.
     */
    class ParseAssetAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... fileNames) {
            try {
                // Read once: the fragment may leave its activity while this runs.
                TabsActivity activity = (TabsActivity) getActivity();
                if (activity == null) {
                    return null;
                }
                // A malformed file or a missing key throws JSONException, which ends parsing;
                // entries already added stay in the list.
                JSONArray maplist = new JSONArray(activity.loadJSONFromAsset(fileNames[0], activity));
                // An empty array leaves the list empty.
                if (maplist.length() > 0) {
                    for (int i = 0; i < maplist.length(); i++) {
                        JSONObject jObject = maplist.getJSONObject(i);
                        // Objects of any other type, compared ignoring case, are skipped, as are
                        // their fields.
                        if (jObject.getString("type").equalsIgnoreCase("map")) {
                            ArrayList<String> list = new ArrayList<>();
                            JSONArray temp = jObject.getJSONArray("url_rp");
                            for (int j = 0; j < temp.length(); j++) {
                                list.add(temp.getString(j));
                            }

                            ArrayList<dialogRow> rp_names = new ArrayList<>();
                            temp = jObject.getJSONArray("rp_names");
                            for (int j = 0; j < temp.length(); j++) {
                                rp_names.add(new dialogRow(temp.getJSONObject(j).getString("name"), temp.getJSONObject(j).getString("color")));
                            }

                            // Icon names become drawable resource ids by name lookup;
                            // getIdentifier yields 0 when no drawable has that name.
                            Maps mMap = new Maps(
                                    jObject.getString("name"),
                                    jObject.getString("type"),
                                    activity.getResources().getIdentifier(jObject.getString("icon"), "drawable", activity.getPackageName()),
                                    jObject.getString("url_bp"),
                                    list,
                                    jObject.getString("info_file"),
                                    rp_names);

                            // The string "0" means no second icon and is stored as 0 without a
                            // lookup.
                            if (jObject.getString("icon_other").equalsIgnoreCase("0")) {
                                mMap.setIcon_other(0);
                            } else {
                                mMap.setIcon_other(activity.getResources().getIdentifier(jObject.getString("icon_other"), "drawable", activity.getPackageName()));
                            }
                            mMapDetails.add(mMap);
                        }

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
            // Runs after any outcome of doInBackground; with an empty list, loadNativeAd ends at
            // once and shows the empty list.
            loadNativeAd(adStartIndex);
        }
    }
}
