/*
 * Robolectric tests of the tabs screen the launcher reaches. Each test gets a fresh TabsActivity
 * from Device.launch(). The Maps list shows without moving the pager, while the Add-ons tab sits
 * at page 1. Tapping a row shows mProgressDialog for an ad wait, and only after idleFor(6) or
 * onAdClosed is MainActivity started, with the chosen Maps entry as a parcelable under "Maps". Row
 * 3 is held back by a rating dialog while canRate() is true.
 */
package com.wellaza.chairaddon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellaza.chairaddon.activities.MainActivity;
import com.wellaza.chairaddon.activities.TabsActivity;
import com.wellaza.chairaddon.fragments.AddonsFragment;
import com.wellaza.chairaddon.fragments.MapsFragment;
import com.wellaza.chairaddon.adapters.RecyclerViewAdapter;
import com.wellaza.chairaddon.models.Maps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The tabs screen the launcher reaches, its Maps and Add-ons tabs and the rating gate.
 */
@RunWith(RobolectricTestRunner.class)
public class TabsActivityTest {
    private TabsActivity tabs;

    @Before
    public void launch() throws Exception {
        Device.prepare();
        tabs = Device.launch();
    }

    @Test
    public void mapsTabOpensTheClickedMapAfterTheAdWait() throws Exception {
        RecyclerView maps = Screens.listOf(tabs, MapsFragment.class);
        assertEquals(Arrays.asList("Modern House", "Stone Castle", "Sky Island", "Parkour Run"),
                Screens.texts(maps, R.id.txt_desc));

        Screens.tapRow(maps, 1);
        // Right after the tap, the wait has begun and nothing has been started yet.
        assertTrue("the ad wait shows the progress dialog", tabs.mProgressDialog.isShowing());
        assertNull(Device.nextStarted());
        // After this wait, the dialog must be closed and the detail screen started.
        Device.idleFor(6);

        assertFalse(tabs.mProgressDialog.isShowing());
        MainActivity detail = Device.follow(MainActivity.class);
        // Row 1 of the maps list is "Stone Castle".
        assertEquals("Stone Castle", ((Maps) detail.getIntent().getParcelableExtra("Maps")).getName());
    }

    @Test
    public void addonsTabListsTheAddonsAndOpensOne() throws Exception {
        ((ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(1);
        RecyclerView addons = Screens.listOf(tabs, AddonsFragment.class);
        assertEquals(Arrays.asList("Furniture Chairs", "Office Chairs", "Garden Benches", "Sofa Pack"),
                Screens.texts(addons, R.id.txt_desc));

        Screens.tapRow(addons, 2);
        Device.idleFor(6);

        Maps opened = Device.follow(MainActivity.class).getIntent().getParcelableExtra("Maps");
        assertEquals("Garden Benches", opened.getName());
        // The add-on entry must also carry its BP download URL through the parcel.
        assertEquals("https://files.example/addons/BenchesBP.zip", opened.getUrl_bp());
    }

    @Test
    public void closingTheInterstitialLetsTheShownTabGoOn() throws Exception {
        RecyclerView maps = Screens.listOf(tabs, MapsFragment.class);
        Screens.tapRow(maps, 2);

        // Closing the ad lets the tab go on at once, without the idleFor wait.
        Device.adListener().onAdClosed();

        Maps opened = Device.follow(MainActivity.class).getIntent().getParcelableExtra("Maps");
        assertEquals("Sky Island", opened.getName());
    }

    @Test
    public void row3AsksForARatingUntilOneIsGiven() throws Exception {
        // The rating gate relies on the review switch being 1, as fetched during launch.
        assertEquals("the review switch from the content server", 1, AppController.value);
        RecyclerView maps = Screens.listOf(tabs, MapsFragment.class);

        Screens.tapRow(maps, 3);
        Dialog rating = Screens.latestDialog();
        assertTrue(rating.isShowing());
        assertEquals("Unlock Map?", Screens.text(rating, R.id.title));
        // The button with id dialogButtonOK only closes the dialog, and canRate() stays true.
        Screens.tap(rating.findViewById(R.id.dialogButtonOK));
        assertFalse("Cancel only closes", rating.isShowing());
        assertTrue(tabs.canRate());

        Screens.tapRow(maps, 3);
        rating = Screens.latestDialog();
        // The button with id dialogButtonCancel opens this package's store page, and canRate()
        // turns false.
        Screens.tap(rating.findViewById(R.id.dialogButtonCancel));
        Intent store = Device.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.wellaza.chairaddon", store.getDataString());
        assertFalse(tabs.canRate());

        // Once rated, row 3 goes through the same ad wait as any other row.
        Screens.tapRow(maps, 3);
        Device.idleFor(6);
        Maps opened = Device.follow(MainActivity.class).getIntent().getParcelableExtra("Maps");
        assertEquals("Parkour Run", opened.getName());
    }

    @Test
    public void turningThePhoneDuringTheAdWaitLeavesTheOldTabAlone() throws Exception {
        Screens.tapRow(Screens.listOf(tabs, MapsFragment.class), 1);
        // Recreating the screen during the wait stands in for turning the phone; the replaced
        // instance must start nothing.
        tabs.recreate();
        Device.idleFor(6);

        assertNull("the tab that was left opens nothing", Device.nextStarted());
    }

    @Test
    public void aRowReusedAfterAnEntryWithoutNameOrIconShowsBoth() throws Exception {
        ArrayList<Object> entries = new ArrayList<>();
        // The first entry has a null name and 0 in the field that the second entry fills with a
        // drawable. The same row is bound to it first and then rebound to the second, so it must
        // show both the name and the icon again.
        entries.add(new Maps(null, "map", 0, "", new ArrayList<>(), "", new ArrayList<>()));
        entries.add(new Maps("Sky Island", "map", R.drawable.map_sky_island, "", new ArrayList<>(), "", new ArrayList<>()));
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(tabs, entries);
        // The FrameLayout only serves as a parent for inflation; the view type comes from entry 0.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(tabs), adapter.getItemViewType(0));

        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);

        TextView name = (TextView) row.itemView.findViewById(R.id.txt_desc);
        assertEquals("Sky Island", name.getText().toString());
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.img_desc).getVisibility());
    }
}
