/*
 * Shows the "addon" entries from the addons.json asset in a one-column list with native ads mixed
 * in, and opens a detail screen for a tapped entry. onCreateView hides the list behind a progress
 * bar and calls initList, whose background task parses the asset into mMapDetails. When parsing
 * ends, loadNativeAd requests ads one after another, insertAdsInMenuItems places them into that
 * same list, and initRecyclerView reveals it. A tap asks for a rating, shows a ready interstitial,
 * or waits about five seconds for one. If none arrives, gotoMapActivity starts MainActivity with
 * the entry at mPosition.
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

/**
 * Use the {@link AddonsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AddonsFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Number of list positions between successive ads, and the step loadNativeAd adds to its count
     * after each request.
     */
    public static final int ADS_GAP = 8;
    RecyclerView rv;
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    /**
     * Holds Maps entries and, after insertion, NativeAd objects; the adapter and the click handler
     * index into it directly, so positions count ad rows too.
     */
    ArrayList<Object> mMapDetails;
    /**
     * Index of the last tapped row, -1 until a tap; gotoMapActivity reads it.
     */
    private int mPosition = -1;
    /**
     * Kept in a field so the timer's own callbacks and onDetach can cancel the running wait.
     */
    private CountDownTimer mCountDownTimer;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;

    /**
     * Ads in the order their loads finished; insertAdsInMenuItems places them in that order.
     */
    private List<NativeAd> mNativeAds = new ArrayList<>();
    public static int ITEMS_PER_AD = ADS_GAP;
    /**
     * List position of the first ad, and the count loadNativeAd starts from.
     */
    private int adStartIndex = 22;

    private ProgressBar mProgressBar;

    public AddonsFragment() {
        // Required empty public constructor
    }

    /**
     * Both strings go into the argument bundle, where onCreate reads them back, also when the
     * fragment is recreated.
     */
    public static AddonsFragment newInstance(String param1, String param2) {
        AddonsFragment fragment = new AddonsFragment();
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
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_addons, container, false);
        // The list stays hidden until initRecyclerView runs, after entries are parsed and ads are
        // placed.
        rv = (RecyclerView) view.findViewById(R.id.rv);
        rv.setVisibility(View.INVISIBLE);



        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        mProgressBar.setVisibility(View.VISIBLE);

        // Starts background parsing only; the view is returned before any entry exists.
        initList();





        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A wait still running would reach for the activity this fragment has left.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Replaces mMapDetails with an empty list before the task fills it, so a second call drops
     * earlier entries.
     */
    public void initList(){
        mMapDetails = new ArrayList<>();

        new ParseAssetAsync().execute("addons.json");

    }
    /**
     * Runs once, at the end of the ad chain, so the adapter sees entries and ads together.
     */
    public void initRecyclerView(){
        mProgressBar.setVisibility(View.GONE);
        rv.setVisibility(View.VISIBLE);

        staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(staggeredGridLayoutManager);

        // The adapter receives mMapDetails itself rather than a separate list, so the ad rows are
        // part of what it shows.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(getContext(), mMapDetails);
        rv.setAdapter(adapter);
        ItemClickSupport.addTo(rv).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                // Native ad rows that insertAdsInMenuItems put in the list are not entries.
                if (mMapDetails.get(position) instanceof NativeAd){
                    return;
                }

                mPosition = position;
                // Position 3 triggers the rating prompt when AppController.value is 1 and canRate
                // allows it; the first ad sits at 22, so positions below that are all entries.
                if (mPosition == 3 && AppController.value == 1 && ((TabsActivity)getActivity()).canRate()){
                    ((TabsActivity)getActivity()).dialogRating(getContext(), "Unlock " + getString(R.string.type) + "?", "Please Rate this App to unlock this " + getString(R.string.type) + "...!");
                }else {

                    // A loaded interstitial is shown at once; otherwise one is requested if the
                    // loader is idle, the progress dialog is shown, and startAdLoader waits for
                    // it.
                    if (AppController.isAdLoaded()) {
                        AppController.showInterstitial();
                    } else {
                        if (AppController.mAdState == AppController.AdState.IDLE) {
                            AppController.loadInterStitial();
                        }
                        ((TabsActivity) getActivity()).mProgressDialog.show();

                        startAdLoader();
                    }

                }
            }
        });
    }

    /**
     * Needs an earlier tap: with mPosition still -1 the list lookup in gotoMapActivity throws.
     */
    public void onRefresh() {
        gotoMapActivity();
    }

    /**
     * Polls every 2500 ms until onFinish at 5010 ms; whichever callback first sees a loaded ad
     * shows it, and only a wait that ends with no ad opens the detail screen.
     */
    public void startAdLoader(){

        // Wait to check if Google Ad is available
        // The timer runs every 2500ms for a total of 5010ms

        mCountDownTimer = new CountDownTimer(5010, 2500) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Check if Google Ad is loaded.  If it is, then display it right away
                // Cancel timer to finish early.
                if(AppController.isAdLoaded()) {
                    // Cancelling here stops further ticks and onFinish, so the detail screen is
                    // not opened on top of the ad.
                    mCountDownTimer.cancel();
                    AppController.showInterstitial();

                    ((TabsActivity)getActivity()).mProgressDialog.dismiss();

                }
                // Google Ad is not loaded, keep waiting
            }
            @Override
            public void onFinish() {
                // Google Ad not ready in max time, so give up and open the map
                ((TabsActivity)getActivity()).mProgressDialog.dismiss();
                // One last check at the deadline, so an ad that loaded after the final tick is
                // still shown instead of opening the map.
                if(AppController.isAdLoaded()) {
                    mCountDownTimer.cancel();
                    AppController.showInterstitial();

                }
                else
                {
                    gotoMapActivity();
                }
            }
        }.start();

    }

    /**
     * Casts the row at mPosition to Maps, so it must be an entry row; the click handler returns
     * early on ad rows. The entry goes both to AppController.setData and into the "Maps" extra.
     */
    private void gotoMapActivity(){
        AppController.setData((Maps)mMapDetails.get(mPosition));

        Intent myIntent = new Intent(getActivity(), MainActivity.class);

        myIntent.putExtra("Maps",(Maps)mMapDetails.get(mPosition));

        startActivity(myIntent);

        getActivity().overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
    /**
     * Parses on a background thread and adds entries to mMapDetails there; onPostExecute then
     * starts the ad chain on the main thread.
     */
    class ParseAssetAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... fileNames) {
            try {

                // The fragment must be attached to a TabsActivity, which reads the asset file
                // named by the first task argument.
                // Read once: the fragment may leave its activity while this runs.
                TabsActivity activity = (TabsActivity) getActivity();
                if (activity == null) {
                    return null;
                }
                // Each kept object needs name, type, icon, url_bp, a url_rp array, info_file,
                // rp_names (objects with name and color) and icon_other. A missing key throws
                // JSONException, which ends the loop and keeps the entries added before it.
                JSONArray jsonArray = new JSONArray(activity.loadJSONFromAsset(fileNames[0], activity));

                // An empty array yields no entries. Only entries whose type is "addon", in any
                // case, are kept.
                if(jsonArray.length() > 0) {
                    for(int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        if (jsonObject.getString("type").equalsIgnoreCase("addon")){
                            ArrayList<String> url_rps = new ArrayList<String>();
                            JSONArray rp_urls = jsonObject.getJSONArray("url_rp");

                            for (int j = 0; j < rp_urls.length(); j++) {
                                url_rps.add(rp_urls.getString(j));
                            }

                            ArrayList<dialogRow> modified_rp_names = new ArrayList<dialogRow>();
                            JSONArray rpnames = jsonObject.getJSONArray("rp_names");
                            for (int k = 0; k < rpnames.length(); k++) {
                                modified_rp_names.add(new dialogRow(rpnames.getJSONObject(k).getString("name"), rpnames.getJSONObject(k).getString("color")));
                            }

                            // Icon names are resolved to drawable ids through getIdentifier, which
                            // gives 0 for a name with no match.
                            Maps mMap =  new Maps(jsonObject.getString("name"), jsonObject.getString("type"), activity.getResources().getIdentifier(jsonObject.getString("icon"), "drawable", activity.getPackageName()), jsonObject.getString("url_bp"), url_rps, jsonObject.getString("info_file"), modified_rp_names);

                            // The string "0" marks no second icon and is stored as id 0.
                            if (jsonObject.getString("icon_other").equalsIgnoreCase("0")){
                                mMap.setIcon_other(0);
                            }else {
                                mMap.setIcon_other(activity.getResources().getIdentifier(jsonObject.getString("icon_other"), "drawable", activity.getPackageName()));
                            }

                            mMapDetails.add(mMap);

                        }
                    }
                }

            } catch (JSONException e) {
                // After a parse error the task still returns normally, so onPostExecute runs with
                // whatever entries were added.
                e.printStackTrace();
            }

            return null;
        }
        protected void onProgressUpdate(String... progress) {
            Log.d("ANDRO_ASYNC",progress[0]);
        }

        @Override
        protected void onPostExecute(String unused) {



            // Starts the count at adStartIndex, 22.
            loadNativeAd(adStartIndex);

        }
    }

    //Native Ads
    private void loadNativeAd(final int adLoadCount) {
        // Requests ads one at a time. Each success or failure calls again with the count plus 8,
        // until the count reaches the entry total. With 40 entries, requests go out at 22, 30 and
        // 38; then 46 ≥ 40 ends the chain, giving up to three ads. With 22 or fewer entries,
        // including none, no ad is requested and the list is shown at once.
        if (adLoadCount >= mMapDetails.size()) {
            insertAdsInMenuItems();

            initRecyclerView();
        } else {
            // getContext is read for each request, so the chain expects the fragment to stay
            // attached until the list is shown.
            AdLoader.Builder builder = new AdLoader.Builder(getContext(), getContext().getString(R.string.admob_native_advanced));
            AdLoader adLoader = builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                    mNativeAds.add(ad);
                    loadNativeAd(adLoadCount + ADS_GAP);
                }
            }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd ad) {
                    mNativeAds.add(ad);
                    loadNativeAd(adLoadCount + ADS_GAP);
                }
            }).withAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.e("AddonsFragment", "The previous native ad failed to load. Attempting to"
                            + " load another.");
                    // A failure still advances the count, so one failed request means one ad fewer
                    // rather than ending the chain.
                    loadNativeAd(adLoadCount + ADS_GAP);
                }
            }).build();

            // Load the native ad.
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Inserts at 22, 30, 38… in the list as it grows. Each insert shifts later rows by one, so
     * seven entries sit between ads. With 40 entries and three ads: after the insert at 22 the
     * size is 41; 30 < 41 and 38 < 42 both fit, ending at 43 rows. Ads beyond the list end are
     * left out.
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
                break;
            }
        }
    }





}
