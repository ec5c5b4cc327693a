/*
 * Builds the map list screen as its own entry point and checks its rows, the rating gate in front
 * of row 3, the drawer items and the first back press. AppController.value is set to 1 before the
 * screen is built, and the expected row behaviour is checked against that value. Opened entries
 * are read back from the Maps extra of the detail screen, which Device.follow passes through a
 * Parcel.
 */
package com.wellaza.chairaddon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;

import com.wellaza.chairaddon.activities.GuideActivity;
import com.wellaza.chairaddon.activities.MainActivity;
import com.wellaza.chairaddon.activities.MapListActivity;
import com.wellaza.chairaddon.activities.MoreAppsActivity;
import com.wellaza.chairaddon.models.Maps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The map list with its drawer, started as its own entry point.
 */
@RunWith(RobolectricTestRunner.class)
public class MapListActivityTest {
    private MapListActivity screen;
    private RecyclerView list;

    @Before
    public void open() throws Exception {
        Device.prepare();
        // Set before the build so the screen sees it from the start.
        AppController.value = 1;
        screen = Robolectric.buildActivity(MapListActivity.class).setup().get();
        list = (RecyclerView) screen.findViewById(R.id.rv);
        // Every test reads or taps rows, so the list must be filled before any test runs.
        Screens.waitForRows(list);
    }

    private void drawer(int item) {
        NavigationView nav = (NavigationView) screen.findViewById(R.id.nav_view);
        // Runs the drawer item as a tap would, without opening the drawer. The idle then lets
        // whatever the item posted run.
        nav.getMenu().performIdentifierAction(item, 0);
        Device.idle();
    }

    @Test
    public void listsEveryEntryAndOpensTheClickedOne() throws Exception {
        // Eight entries are expected, in this order, read from each row's txt_desc.
        assertEquals(Arrays.asList("Modern House", "Stone Castle", "Furniture Chairs", "Office Chairs",
                "Sky Island", "Garden Benches", "Parkour Run", "Sofa Pack"), Screens.texts(list, R.id.txt_desc));

        Screens.tapRow(list, 4);
        // Six seconds of looper time passes the 5 s ad wait before the detail screen is started.
        Device.idleFor(6);

        Maps opened = Device.follow(MainActivity.class).getIntent().getParcelableExtra("Maps");
        assertEquals("Sky Island", opened.getName());

        Screens.tapRow(list, 2);
        Device.idleFor(6);
        opened = Device.follow(MainActivity.class).getIntent().getParcelableExtra("Maps");
        assertEquals("with no ads, row 2 is a map too", "Furniture Chairs", opened.getName());
    }

    @Test
    public void row3WaitsBehindTheRatingGate() throws Exception {
        Screens.tapRow(list, 3);
        // The first tap on row 3 opens the Unlock Map? dialog instead of the entry. Its cancel
        // button opens this app's store page, after which canRate must be false and the next tap
        // opens Office Chairs directly.
        Dialog rating = Screens.latestDialog();
        assertEquals("Unlock Map?", Screens.text(rating, R.id.title));
        Screens.tap(rating.findViewById(R.id.dialogButtonCancel));
        assertEquals("market://details?id=com.wellaza.chairaddon", Screens.openedUri());
        assertFalse(screen.canRate());

        Screens.tapRow(list, 3);
        Device.idleFor(6);
        assertEquals("Office Chairs", ((Maps) Device.follow(MainActivity.class).getIntent().getParcelableExtra("Maps")).getName());
    }

    @Test
    public void drawerOpensGuideMoreAppsRateAndShare() {
        drawer(R.id.nav_guide);
        assertEquals(GuideActivity.class.getName(), Device.nextStarted().getComponent().getClassName());
        drawer(R.id.nav_more_apps);
        assertEquals(MoreAppsActivity.class.getName(), Device.nextStarted().getComponent().getClassName());
        drawer(R.id.nav_rate);
        assertEquals("market://details?id=com.wellaza.chairaddon", Screens.openedUri());
        drawer(R.id.nav_share);
        Intent share = Device.nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Hey check out this app at: https://play.google.com/store/apps/details?id=com.wellaza.chairaddon",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withoutAStoreRateSaysNotFound() {
        // With checkActivities(true), an intent that no activity resolves fails to start, so the
        // store page cannot open and the screen must show its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        drawer(R.id.nav_rate);
        assertEquals("Not found!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstBackAsksForARatingThenCancelLeaves() {
        // The first back press must show the rating dialog and leave the screen open. OK on that
        // dialog must then finish the screen.
        screen.onBackPressed();
        Dialog rating = Screens.latestDialog();
        assertTrue(rating.isShowing());
        assertEquals("Need More Maps?", Screens.text(rating, R.id.title));
        assertFalse(screen.isFinishing());

        Screens.tap(rating.findViewById(R.id.dialogButtonOK));
        assertTrue(screen.isFinishing());
    }
}
