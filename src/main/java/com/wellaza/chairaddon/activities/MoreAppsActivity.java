package com.wellaza.chairaddon.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.wellaza.chairaddon.fragments.MoreFragment;

/**
 * The drawer's More apps screen: the More tab's list on a screen of its own.
 */
public class MoreAppsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, MoreFragment.newInstance(null, null))
                    .commit();
        }
    }
}
