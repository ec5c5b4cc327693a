/*
 * Checks the list of other apps that MoreFragment loads from the content server's catalog, both as
 * tab 3 of the tabs screen and inside the More apps screen. The tests read the rows and their
 * bound sticky headers, wait for an icon to load, and tap rows to open store pages. They also
 * cover having no network, having no store to open, a failed request, and a request that finishes
 * after its screen is destroyed. The last test stops the app's Volley RequestQueue so that the
 * catalog request can be held, inspected and answered by hand.
 */
package com.wellaza.chairaddon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.wellaza.chairaddon.activities.MoreAppsActivity;
import com.wellaza.chairaddon.activities.TabsActivity;
import com.wellaza.chairaddon.fragments.MoreFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Other apps from the content server's catalog, in the More tab and on the More apps screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    @Before
    public void prepare() throws Exception {
        Device.prepare();
    }

    /** The header text of each row. */
    @SuppressWarnings("unchecked")
    private static List<String> headers(RecyclerView rv) {
        // Each row's header is bound into its own fresh holder, so the list has one text per row
        // even where rows share a header.
        StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> adapter = (StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>) rv.getAdapter();
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder header = adapter.onCreateHeaderViewHolder(new FrameLayout(rv.getContext()));
            adapter.onBindHeaderViewHolder(header, i);
            headers.add(((TextView) header.itemView).getText().toString());
        }
        return headers;
    }

    @Test
    public void moreTabListsOtherAppsByCategoryAndOpensTheirPage() throws Exception {
        TabsActivity tabs = Device.launch();
        ((ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(3);
        RecyclerView apps = Screens.listOf(tabs, MoreFragment.class);

        assertEquals(Arrays.asList("Furniture Mod", "Block Craft Maps", "City Maps", "Skin Studio"),
                Screens.texts(apps, R.id.txt_desc));
        assertEquals(Arrays.asList("Addons", "Maps", "Maps", "Skins"), headers(apps));
        StickyRecyclerHeadersAdapter<?> adapter = (StickyRecyclerHeadersAdapter<?>) apps.getAdapter();
        // Rows 1 and 2 are both Maps and must share one header id, while row 0's Addons header
        // must differ.
        assertEquals("one header over a category", adapter.getHeaderId(1), adapter.getHeaderId(2));
        assertNotEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        ImageView icon = (ImageView) apps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_desc);
        // The icon loads in the background, so the looper runs until it arrives or the 20 s limit
        // passes.
        Device.idleUntil(() -> icon.getDrawable() != null);
        assertNotNull("icon from the content server", icon.getDrawable());

        Screens.tapRow(apps, 2);
        // The package in the store page comes from the catalog entry of row 2.
        assertEquals("market://details?id=com.example.citymaps", Screens.openedUri());
    }

    @Test
    public void moreAppsScreenShowsTheCatalog() throws Exception {
        MoreAppsActivity screen = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        RecyclerView apps = Screens.listOf(screen, MoreFragment.class);

        assertEquals(4, apps.getAdapter().getItemCount());
        Screens.tapRow(apps, 0);
        assertEquals("market://details?id=com.example.furniture", Screens.openedUri());
    }

    @Test
    public void offlineItOffersWifiSettings() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Without a network, setup alone must raise the alert. No list is checked here.
        Robolectric.buildActivity(MoreAppsActivity.class).setup();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Turn WiFi ON and Retry", shadowOf(dialog).getMessage().toString());
        Screens.tap(dialog.getButton(DialogInterface.BUTTON_NEUTRAL));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, Device.nextStarted().getAction());
    }

    @Test
    public void withoutAStoreTappingAnAppSaysNotFound() throws Exception {
        MoreAppsActivity screen = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        RecyclerView apps = Screens.listOf(screen, MoreFragment.class);
        // Set after the screen is built, so only the row tap is affected: its store intent
        // resolves to nothing and the toast appears.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        Screens.tapRow(apps, 0);
        assertEquals("Not found!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCatalogThatFailsOrComesTooLateLeavesNoSpinnerAndNoCrash() throws Exception {
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        // A stopped queue holds the screen's catalog request without sending it.
        queue.stop();
        MoreAppsActivity screen = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        List<Request<?>> pending = new ArrayList<>();
        // The filter collects each queued request, and since List.add returns true each one is
        // also cancelled. Exactly one request, the catalog, must have been queued.
        queue.cancelAll(request -> pending.add(request));
        assertEquals(1, pending.size());
        // The failure is delivered by hand, and the screen must then hide its pgbr spinner.
        pending.get(0).deliverError(new VolleyError("no route to host"));
        assertEquals(View.GONE, screen.findViewById(R.id.pgbr).getVisibility());

        boolean[] delivered = {false};
        // Flags any finished request other than the first, cancelled one, which leaves only the
        // second screen's request.
        queue.addRequestFinishedListener(request -> delivered[0] |= request != pending.get(0));
        // The second screen is built and destroyed while the queue is still stopped, so its
        // request only runs after start, once the screen is gone.
        Robolectric.buildActivity(MoreAppsActivity.class).setup().pause().stop().destroy();
        queue.start();
        // The test passes only if that late answer is delivered and the run goes on without an
        // exception.
        Device.idleUntil(() -> delivered[0]);
        assertTrue("the catalog arrived after the screen was gone", delivered[0]);
    }
}
