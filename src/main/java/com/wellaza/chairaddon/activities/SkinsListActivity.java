/*
 * Turns the JSON list from the Skins tab into SkinModel rows in mSkins. FbListAdapter shares that
 * list and adds native ads to it once the manager reports them loaded. Clicks are wired through
 * ItemClickSupport, and only SkinModel rows react: each re-serialises its skin for
 * SkinDownloadActivity.
 */
package com.wellaza.chairaddon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellaza.chairaddon.R;
import com.wellaza.chairaddon.adapters.FbListAdapter;
import com.wellaza.chairaddon.models.SkinModel;
import com.wellaza.chairaddon.utils.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * The skins of one type, handed over by the Skins tab as JSON under "LIST_OF_OBJECTS". Native ads
 * join the list once the manager has loaded them; a click on a skin opens its skin screen.
 */
public class SkinsListActivity extends AppCompatActivity {
    /**
     * Steps between the ads that FbListAdapter inserts.
     */
    public static int ITEMS_PER_AD = 5;
    private static final int FIRST_AD_POSITION = 2;

    /**
     * Holds SkinModel and ad objects alike, so positions after an ad shift and readers must check
     * each item's class.
     */
    private final List<Object> mSkins = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skins_list);

        ArrayList<SkinModel> skins = new Gson().fromJson(getIntent().getStringExtra("LIST_OF_OBJECTS"),
                new TypeToken<ArrayList<SkinModel>>() {
                }.getType());
        mSkins.addAll(skins);

        // Asks the Facebook ads manager for up to three native ads under the placement id in
        // skins_fb_native.
        final NativeAdsManager ads = new NativeAdsManager(this, getString(R.string.skins_fb_native), 3);
        final FbListAdapter adapter = new FbListAdapter(mSkins, this, ads);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        ItemClickSupport.addTo(rv).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Ad rows share the list, so a click on one of them is ignored.
                if (mSkins.get(position) instanceof SkinModel) {
                    Intent intent = new Intent(SkinsListActivity.this, SkinDownloadActivity.class);
                    // Re-serialised with Gson so that SkinDownloadActivity can parse it back from
                    // the SKIN extra.
                    intent.putExtra(SkinDownloadActivity.SKIN, new Gson().toJson(mSkins.get(position)));
                    startActivity(intent);
                    overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
                }
            }
        });

        ads.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                // Passes position 2 as the first ad slot; FbListAdapter places the rest.
                adapter.addFbAdData(FIRST_AD_POSITION);
            }

            @Override
            public void onAdError(AdError adError) {
            }
        });
        // The listener is set before loading starts, so the loaded callback cannot be missed.
        ads.loadAds();
    }
}
