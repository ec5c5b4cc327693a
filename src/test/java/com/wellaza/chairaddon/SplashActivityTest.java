/*
 * Robolectric tests of the splash screen. Before each test, the HouseAds session count in
 * houseAdsPrefs is set to 4 and the static AppController.value is set to 0. One launch should
 * therefore show a count of 5, and a value of 1 can only come from this test's fetch. The offline
 * test removes the active network, checks the dialog and its Wi-Fi button, then restores the
 * network and runs the return lifecycle to see the retry.
 */
package com.wellaza.chairaddon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.myprefs.houseads.HouseAds;
import com.wellaza.chairaddon.activities.SplashActivity;
import com.wellaza.chairaddon.activities.TabsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The launch. It counts the session, fetches the review switch and opens the tabs; offline it
 * asks for Wi-Fi and tries again on return.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private SharedPreferences houseAds;

    @Before
    public void prepare() throws Exception {
        Device.prepare();
        // This is the same preferences file and key the splash screen counts sessions in.
        houseAds = RuntimeEnvironment.getApplication().getSharedPreferences("houseAdsPrefs", Context.MODE_PRIVATE);
        houseAds.edit().putInt(HouseAds.kapplicationSessions, 4).commit();
        // The field is static, so a value left over from an earlier test could otherwise pass the
        // checks.
        AppController.value = 0;
    }

    @Test
    public void onlineItTakesTheReviewSwitchAndOpensTheTabs() throws Exception {
        Device.launch();

        assertEquals(5, houseAds.getInt(HouseAds.kapplicationSessions, 0));
        assertEquals("this package's entry of AppReviewSwitch.json", 1, AppController.value);
    }

    @Test
    public void offlineItOpensWifiSettingsAndRetriesOnReturn() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so it can be restored later, before the retry.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Device.idleFor(2);
        // The session is counted even offline: 4 becomes 5.
        assertEquals(5, houseAds.getInt(HouseAds.kapplicationSessions, 0));
        assertNull("no request, no next screen", Device.nextStarted());
        assertEquals(0, AppController.value);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Your internet connection is not working"));

        // The neutral button is the one that opens the Wi-Fi settings.
        Screens.tap(dialog.getButton(DialogInterface.BUTTON_NEUTRAL));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, Device.nextStarted().getAction());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Pausing, stopping, restarting and resuming is the "return" that makes the splash try
        // again.
        splash.pause().stop().restart().start().resume();
        Device.idleUntil(() -> splash.get().isFinishing());
        assertEquals(1, AppController.value);
        Device.follow(TabsActivity.class);
    }

    @Test
    public void leavingAndComingBackWhileItLoadsShowsNoOfflineDialog() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The screen is left and resumed right away, while its first load may still be running.
        splash.pause().stop().restart().start().resume();

        assertNull("online, nothing is said about the connection", ShadowAlertDialog.getLatestAlertDialog());
        Device.idleUntil(() -> splash.get().isFinishing());
        Device.follow(TabsActivity.class);
    }
}
