/*
 * Loads skin records from the bundled Skins.json asset on a background task, shows one row per
 * distinct skin type, and on a tap opens a list of that type's skins, with an interstitial ad in
 * between when one is ready. onCreateView hides the list and calls initList, whose ParseAssetAsync
 * fills mSkins and skinTypeList; its onPostExecute then calls initRecyclerView to show them. A tap
 * filters mSkins into mSkinsFiltered and records the type in AppController. It then either shows
 * the interstitial at once or lets startAdLoader wait about five seconds for one, falling back to
 * gotoSkinsActivity, which hands mSkinsFiltered to SkinsListActivity as JSON. The host activity
 * must be a TabsActivity, since the parser and the ad wait both cast to it.
 */
package com.wellaza.chairaddon.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellaza.chairaddon.AppController;
import com.wellaza.chairaddon.R;
import com.wellaza.chairaddon.activities.MainActivity;
import com.wellaza.chairaddon.activities.SkinsListActivity;
import com.wellaza.chairaddon.activities.TabsActivity;
import com.wellaza.chairaddon.adapters.SkinTypesAdapter;
import com.wellaza.chairaddon.models.Maps;
import com.wellaza.chairaddon.models.SkinModel;
import com.wellaza.chairaddon.utils.ItemClickSupport;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkinsFragment extends Fragment {
    public static final int ADS_GAP = 12;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static int ITEMS_PER_AD = ADS_GAP;
    RecyclerView rv;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    /**
     * Index into mSkins for gotoMapActivity; it must be a valid index before that call, and
     * -1 is not.
     */
    private int mPosition = -1;
    private AdView mAdView;
    /**
     * Kept in a field so the tick callback can cancel it once an ad is ready, and so onDetach can
     * stop it.
     */
    private CountDownTimer mCountDownTimer;
    private List<NativeAd> mNativeAds = new ArrayList<>();
    private int adStartIndex = 2;

    /**
     * Holds SkinModel objects parsed by ParseAssetAsync on its background thread; the type filter
     * casts each element back to SkinModel.
     */
    ArrayList<Object> mSkins;
    /**
     * The skins of the most recently tapped type, rebuilt on each tap and serialized by
     * gotoSkinsActivity.
     */
    private List<SkinModel> mSkinsFiltered;



    /**
     * Puts both strings in the argument bundle, which onCreate reads back into mParam1 and
     * mParam2; the bundle is what the framework keeps when it recreates the fragment through the
     * empty constructor.
     */
    public static SkinsFragment newInstance(String param1, String param2) {
        SkinsFragment fragment = new SkinsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * One SkinModel per distinct type string, in the order first seen; the adapter shows these
     * rows, and a tapped position indexes this list.
     */
    ArrayList<Object> skinTypeList;

    public SkinsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was made with the plain constructor rather than
        // newInstance, and the params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_skins, container, false);

        mAdView = view.findViewById(R.id.adView);
        rv = view.findViewById(R.id.rv);
        // Created here, before initList starts the parse task, because that task adds to it from
        // its background thread.
        skinTypeList = new ArrayList<>();
        // Stays hidden until initRecyclerView has the parsed types to show.
        rv.setVisibility(View.INVISIBLE);
        initList();
        return view;
    }

    /**
     * Does nothing unless onAttach found that the host implements OnFragmentInteractionListener.
     */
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

    /**
     * Opens the list built by the most recent type tap, so mSkinsFiltered must already be
     * filled.
     */
    public void onRefresh() {
        gotoSkinsActivity();
    }

    /**
     * Shows the host's progress dialog and polls AppController for a loaded interstitial instead
     * of waiting on an ad callback.
     */
    public void startAdLoader() {
        ((TabsActivity) getActivity()).mProgressDialog.show();

        // Ticks every 2500 ms over a 5010 ms run, so the check happens a few times before onFinish
        // makes the final decision.
        mCountDownTimer = new CountDownTimer(5010, 2500) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (AppController.isAdLoaded()) {
                    // Cancelling stops later ticks and onFinish, so the ad is not shown twice and
                    // the list is not also opened.
                    mCountDownTimer.cancel();
                    AppController.showInterstitial();
                    ((TabsActivity) getActivity()).mProgressDialog.dismiss();

                }
            }

            @Override
            public void onFinish() {
                ((TabsActivity) getActivity()).mProgressDialog.dismiss();

                // When the ad shows here, this fragment does not open the list itself; it calls
                // gotoSkinsActivity only when no ad arrived in time.
                if (AppController.isAdLoaded()) {
                    mCountDownTimer.cancel();
                    AppController.showInterstitial();

                } else {
                    gotoSkinsActivity();
                }
            }
        }.start();
    }

    private void gotoMapActivity() {
        AppController.setData((Maps) mSkins.get(mPosition));
        Intent intent = new Intent(getActivity(),
                MainActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
    }


    /**
     * Called from onPostExecute on the main thread, even after a failed parse, when skinTypeList
     * may be empty.
     */
    public void initRecyclerView() {
        rv.setVisibility(View.VISIBLE);

        // One span, so this works as a plain vertical list.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(staggeredGridLayoutManager);
        SkinTypesAdapter adapter = new SkinTypesAdapter(getContext(), skinTypeList);
        rv.setAdapter(adapter);

        ItemClickSupport.addTo(rv).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, final int position, View v) {
                        // Replaced at once, before the deferred filter fills it, so a tap never
                        // adds to the previous type's results.
                        mSkinsFiltered = new ArrayList<>();
                        // new Handler() binds to the looper of this click callback's thread, so
                        // the filter and ad step run there after the click handler returns.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                String skinType = ((SkinModel) skinTypeList.get(position)).getSkin_type();
                                // Example: if the tapped row's type is "Chair", skins typed
                                // "chair" or "CHAIR" also match.
                                for (int i = 0; i < mSkins.size(); i++) {
                                    // Matching ignores case. Every element of mSkins must be
                                    // a SkinModel here, or the cast throws.
                                    if (skinType.equalsIgnoreCase(((SkinModel) mSkins.get(i)).getSkin_type())) {
                                        mSkinsFiltered.add((SkinModel) mSkins.get(i));
                                    }
                                }
                                AppController.setSkinType(skinType);


                                // If the ad is already loaded it shows at once; otherwise
                                // startAdLoader waits and opens the list itself if no ad comes.
                                if (AppController.isAdLoaded()) {
                                    AppController.showInterstitial();
                                } else {
                                    startAdLoader();
                                }

                            }
                        });
                    }


                }
        );

    }

    /**
     * The TypeToken gives Gson the full ArrayList<SkinModel> type, and the whole list travels as
     * one JSON string under the LIST_OF_OBJECTS extra.
     */
    public void gotoSkinsActivity() {
        Intent intent = new Intent(getActivity(),
                SkinsListActivity.class);
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<SkinModel>>() {
        }.getType();
        String listSerializedToJson = gson.toJson(mSkinsFiltered, type);
        intent.putExtra("LIST_OF_OBJECTS", listSerializedToJson);
        getActivity().startActivity(intent);
        // Must follow startActivity to set the enter and exit animations for this transition.
        getActivity().overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);

    }

    public void initBannerAd(final View view) {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                view.findViewById(R.id.card_ad).setVisibility(View.VISIBLE);
                mAdView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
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

    private void loadNativeAd(final int adLoadCount) {
        if (adLoadCount >= mSkins.size()) {
            insertAdsInMenuItems();
            initRecyclerView();
            return;
        }
        AdLoader.Builder builder = new AdLoader.Builder(getContext(), getString(R.string.admob_native_advanced));
        AdLoader adLoader = builder.forAppInstallAd(
                new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                        mNativeAds.add(appInstallAd);
                        loadNativeAd(adLoadCount + ADS_GAP);
                    }
                }).forContentAd(
                new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd contentAd) {
                        mNativeAds.add(contentAd);
                        loadNativeAd(adLoadCount + ADS_GAP);
                    }
                }).withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("SkinsFragment", "The previous native ad failed to load. Attempting to"
                                +
                                " load another.");
                        loadNativeAd(adLoadCount + ADS_GAP);
                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void insertAdsInMenuItems() {
        if (mNativeAds.size() > 0) {
            int index = adStartIndex;
            for (NativeAd ad : mNativeAds) {
                if (index < mSkins.size()) {
                    mSkins.add(index, ad);
                    index += ADS_GAP;
                } else {
                    break;
                }
            }
        }
    }


    /**
     * Replaces mSkins with an empty list, dropping what it held, and starts the parse; the task's
     * callbacks build the screen when parsing ends.
     */
    public void initList() {

        mSkins = new ArrayList<>();

        new ParseAssetAsync().execute("Skins.json");
    }

    /**
     * Its only output is what it adds to mSkins and skinTypeList; the String result is always
     * null.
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
                // A malformed file throws JSONException here and ends up in the catch below.
                JSONArray responses = new JSONArray(activity.loadJSONFromAsset(fileNames[0], activity));
                // Parses indices 0 to length − 2, so the last element is never read: 5 elements
                // give 4 models, and 0 or 1 elements give none.
                if (responses.length() > 1) {

                    for (int i = 0; i < responses.length() - 1; i++) {
                        JSONObject response = (JSONObject) responses.get(i);
                        SkinModel mdata = new SkinModel();
                        // Each object needs all five keys; a missing one throws JSONException,
                        // which leaves the models built so far in mSkins and skips the type pass,
                        // so skinTypeList stays empty.
                        mdata.setId(response.getString("-id"));
                        mdata.setName(response.getString("-name"));
                        mdata.setIcon_URL(response.getString("-thumb"));
                        mdata.setSkin_type(response.getString("-type"));
                        mdata.setSkin(response.getString("-skin"));
                        mSkins.add(mdata);

                    }
                    List<String> types = new ArrayList<String>();

                    // contains is case-sensitive, so "Chair" and "chair" become two rows, yet
                    // tapping either one matches both sets under the case-insensitive filter.
                    for (int j = 0; j < mSkins.size(); j++) {
                        if (!types.contains(((SkinModel) mSkins.get(j)).getSkin_type())) {
                            types.add(((SkinModel) mSkins.get(j)).getSkin_type());
                            skinTypeList.add(mSkins.get(j));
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

        /**
         * Runs on the main thread whether parsing succeeded, failed or returned early with no
         * activity.
         */
        @Override
        protected void onPostExecute(String unused) {

            initRecyclerView();
        }
    }
}
