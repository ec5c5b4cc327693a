/*
 * Drives the detail screen for maps and addons under Robolectric. It is reached either through the
 * launcher, splash and tabs, as a user would, or built with a Maps extra for entries the bundled
 * list lacks. Downloads come from the content server, and the tests watch games/com.mojang on
 * external storage for the unpacked files, then check the launch dialog that ends each install.
 * Other tests remove the game, drop the network, ask for a file the server lacks, or deny storage,
 * and check the alert, toast or fresh permission request that each case brings.
 */
package com.wellaza.chairaddon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.wellaza.chairaddon.activities.MainActivity;
import com.wellaza.chairaddon.activities.TabsActivity;
import com.wellaza.chairaddon.fragments.AddonsFragment;
import com.wellaza.chairaddon.fragments.MapsFragment;
import com.wellaza.chairaddon.models.Maps;
import com.wellaza.chairaddon.models.dialogRow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The detail screen the tabs open, its downloads into the game's folders, and what goes
 * wrong on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Root of the game's folders on emulated external storage. Every install result is checked by
     * its path below this folder.
     */
    private File games;

    @Before
    public void prepare() throws Exception {
        Device.prepare();
        games = new File(Environment.getExternalStorageDirectory(), "games/com.mojang");
    }

    /** Opens the detail screen of a row of a tab, as the user does. */
    private static MainActivity open(int tab, Class<? extends Fragment> fragment, int row) throws Exception {
        // Device.launch starts from the launcher entry and passes the splash, so each call opens
        // the app afresh.
        TabsActivity tabs = Device.launch();
        ((ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(tab);
        Screens.tapRow(Screens.listOf(tabs, fragment), row);
        // Six seconds of looper time passes the 5 s ad wait, after which the tapped row starts the
        // detail screen that follow then opens.
        Device.idleFor(6);
        return Device.follow(MainActivity.class);
    }

    /** The detail screen of an entry that addons.json does not hold. */
    private static MainActivity openDirectly(String name, String mapUrl) {
        // Only the name and the download URL vary between callers. The guide page and the single
        // dialog row mirror a map entry, while the 0 and the empty string are passed as they
        // stand.
        Maps entry = new Maps(name, "map", 0, "", new ArrayList<>(Arrays.asList(mapUrl)), "modern_house.html",
                new ArrayList<>(Arrays.asList(new dialogRow(name, "#2E7D32"))));
        // The extra key "Maps" is the one the detail screen reads. Unlike Device.follow, this
        // intent is handed over directly and is not sent through a Parcel.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("Maps", entry);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static Button download(MainActivity detail) {
        return (Button) detail.findViewById(R.id.btn_download);
    }

    private String read(String path) throws Exception {
        // Reads a file under games as UTF-8 text, and throws if the install has not written it.
        return new String(Files.readAllBytes(new File(games, path).toPath()), StandardCharsets.UTF_8);
    }

    /** The launch dialog that ends a download, once the given file has landed. */
    private Dialog waitForInstall(String path) throws Exception {
        // The file check alone could pass while a progress or chooser dialog is still the latest
        // one. Requiring a di_title view makes the wait end only once the launch dialog is up.
        Device.idleUntil(() -> new File(games, path).isFile() && Screens.latestDialog() != null
                && Screens.latestDialog().findViewById(R.id.di_title) != null);
        Dialog launch = Screens.latestDialog();
        assertTrue(launch.isShowing());
        assertEquals("Installed!", Screens.text(launch, R.id.di_title));
        return launch;
    }

    @Test
    public void detailScreenShowsTheEntryAndItsGuide() throws Exception {
        MainActivity detail = open(0, MapsFragment.class, 0);

        assertEquals("Modern House", ((TextView) detail.findViewById(R.id.toolbar_title)).getText().toString());
        WebView page = (WebView) detail.findViewById(R.id.webView);
        assertEquals("file:///android_asset/Resources/modern_house.html", shadowOf(page).getLastLoadedUrl());
        View loading = detail.findViewById(R.id.site_progress);
        // The web client is driven by hand with the last loaded URL, to check that it shows
        // site_progress when a page starts and hides it when the page finishes.
        shadowOf(page).getWebViewClient().onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals("Download Map", download(detail).getText().toString());

        Screens.tap(Screens.withText(detail.getWindow().getDecorView(), "How to Install"));
        // The guide is a support-library AlertDialog. Its positive button must open the game's
        // store page.
        android.support.v7.app.AlertDialog guide = (android.support.v7.app.AlertDialog) Screens.latestDialog();
        assertTrue(guide.isShowing());
        Screens.tap(guide.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("market://details?id=com.mojang.minecraftpe&hl=en", Screens.openedUri());
    }

    @Test
    public void mapDownloadUnpacksTheWorldAndOffersToPlay() throws Exception {
        MainActivity detail = open(0, MapsFragment.class, 0);

        Screens.tap(download(detail));
        Dialog launch = waitForInstall("minecraftWorlds/ModernHouse/levelname.txt");

        assertEquals("Modern House", read("minecraftWorlds/ModernHouse/levelname.txt"));
        boolean progressShown = false;
        // By now the progress dialog has been replaced, so the loop scans every dialog shown
        // during the test for one holding number_progress_bar.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            progressShown |= shown.findViewById(R.id.number_progress_bar) != null;
        }
        assertTrue("the download showed its progress", progressShown);
        // For maps, the message is the d_myapps_message format filled with an empty string.
        assertEquals(String.format(detail.getString(R.string.d_myapps_message), ""), Screens.text(launch, R.id.di_desc));

        Screens.tap(launch.findViewById(R.id.btn_di_positive));
        // The positive button must start the game's launcher activity, which Device.prepare
        // registered, and close the dialog.
        Intent game = Device.nextStarted();
        assertEquals(Device.GAME, game.getComponent().getPackageName());
        assertTrue(game.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertFalse(launch.isShowing());
    }

    @Test
    public void addonWithTwoResourcePacksInstallsThePickedOne() throws Exception {
        MainActivity detail = open(1, AddonsFragment.class, 0);
        assertEquals("Download Addon", download(detail).getText().toString());

        Screens.tap(download(detail));
        Dialog chooser = Screens.latestDialog();
        RecyclerView packs = (RecyclerView) chooser.findViewById(R.id.dialoglist);
        Screens.waitForRows(packs);
        // Both resource packs are listed in order, so tapping row 1 picks Metal Chairs.
        assertEquals(Arrays.asList("Wooden Chairs", "Metal Chairs"), Screens.texts(packs, R.id.name));
        Screens.tapRow(packs, 1);

        Dialog launch = waitForInstall("resource_packs/ChairsRP_Metal/manifest.json");
        // The behavior pack's file is waited for separately rather than assumed to be present once
        // the dialog shows. Only the picked resource pack may exist afterwards.
        Device.idleUntil(() -> new File(games, "behavior_packs/ChairsBP/manifest.json").isFile());
        assertTrue(read("behavior_packs/ChairsBP/manifest.json").contains("Furniture Chairs"));
        assertTrue(read("resource_packs/ChairsRP_Metal/manifest.json").contains("Metal Chairs"));
        assertFalse(new File(games, "resource_packs/ChairsRP_Wood").exists());
        // Addons end with d_myapps2_message rather than the map message.
        assertEquals(detail.getString(R.string.d_myapps2_message), Screens.text(launch, R.id.di_desc));
    }

    @Test
    public void addonWithOneResourcePackInstallsAtOnce() throws Exception {
        MainActivity detail = open(1, AddonsFragment.class, 1);

        Screens.tap(download(detail));
        // Some dialog must already be showing after the press, and it must not hold the chooser
        // list.
        assertNull("no chooser", Screens.latestDialog().findViewById(R.id.dialoglist));

        waitForInstall("resource_packs/OfficeRP/manifest.json");
        Device.idleUntil(() -> new File(games, "behavior_packs/OfficeBP/manifest.json").isFile());
        assertTrue(new File(games, "behavior_packs/OfficeBP/manifest.json").isFile());
        // One more second of looper time gives a second launch dialog the chance to appear if each
        // pack raised its own. The count then covers only showing dialogs that have a di_title.
        Device.idleMillis(1000);
        int launchDialogs = 0;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            launchDialogs += shown.isShowing() && shown.findViewById(R.id.di_title) != null ? 1 : 0;
        }
        assertEquals("one launch dialog for both packs", 1, launchDialogs);
    }

    @Test
    public void withoutTheGameTheInstallDialogOpensItsStorePage() throws Exception {
        // The game is removed before the screen is built. Download must then show the
        // app_mcpe_error alert instead of fetching anything.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage(Device.GAME);
        MainActivity detail = openDirectly("Modern House", "https://files.example/maps/ModernHouse.zip");

        Screens.tap(download(detail));
        AlertDialog install = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(detail.getString(R.string.app_mcpe_error), shadowOf(install).getMessage().toString());
        Button button = install.getButton(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("Install", button.getText().toString());
        Screens.tap(button);
        assertEquals("market://details?id=com.mojang.minecraftpe&hl=en", Screens.openedUri());
        assertFalse(new File(games, "minecraftWorlds").exists());
    }

    @Test
    public void offlineTheDownloadOffersWifiSettings() throws Exception {
        MainActivity detail = openDirectly("Modern House", "https://files.example/maps/ModernHouse.zip");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, Download must show the app_network_error_msg alert, and its
        // neutral button must open the Wi-Fi settings.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Screens.tap(download(detail));
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(detail.getString(R.string.app_network_error_msg), shadowOf(offline).getMessage().toString());
        Screens.tap(offline.getButton(DialogInterface.BUTTON_NEUTRAL));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, Device.nextStarted().getAction());
    }

    @Test
    public void aFileTheServerLacksEndsInRetry() throws Exception {
        // LostWorld.zip is a file the content server does not hold, so the download fails. After
        // the error toast, the button must be enabled again and nothing unpacked.
        MainActivity detail = openDirectly("Lost World", "https://files.example/maps/LostWorld.zip");

        Screens.tap(download(detail));
        Device.idleUntil(() -> "Error. Retry!".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Error. Retry!", ShadowToast.getTextOfLatestToast());
        assertTrue(download(detail).isEnabled());
        assertFalse(new File(games, "minecraftWorlds").exists());
    }

    @Test
    public void aWorldZipWithoutFolderEntriesStillUnpacks() throws Exception {
        // Row 1 of the maps tab is Stone Castle, whose zip has file entries without separate
        // folder entries. Its levelname.txt must still land in place.
        MainActivity detail = open(0, MapsFragment.class, 1);

        Screens.tap(download(detail));
        waitForInstall("minecraftWorlds/StoneCastle/levelname.txt");
        assertEquals("Stone Castle", read("minecraftWorlds/StoneCastle/levelname.txt"));
    }

    @Test
    public void readDetailsWithNoAdLeavesTheNextAdCloseToInstall() throws Exception {
        MainActivity detail = open(0, MapsFragment.class, 0);
        Screens.tap(download(detail));
        Dialog launch = waitForInstall("minecraftWorlds/ModernHouse/levelname.txt");
        // The negative button closes the launch dialog without starting the game.
        Screens.tap(launch.findViewById(R.id.btn_di_negatvie));
        assertFalse(launch.isShowing());

        // Later a Download press shows a loaded interstitial, and the user closes it.
        Device.adListener().onAdClosed();
        Device.idleUntil(() -> Screens.latestDialog() != launch && Screens.latestDialog().findViewById(R.id.di_title) != null);
        assertNotSame("the install ran again", launch, Screens.latestDialog());
    }

    @Test
    public void storageDeniedWithLocationGrantedAsksAgainInsteadOfDownloading() throws Exception {
        // Storage is denied before the screen opens, so the screen asks for permissions when it
        // starts. Storage must be index 1 of that request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity detail = open(0, MapsFragment.class, 0);
        ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[1]);

        // The first permission is granted and storage denied, in the order of the request.
        detail.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permission is Required"));
        // Download must raise a new permission request rather than start a download, so nothing
        // appears under minecraftWorlds.
        Screens.tap(download(detail));

        assertNotSame("Download asks for storage again", asked, shadowOf(detail).getLastRequestedPermission());
        assertFalse(new File(games, "minecraftWorlds").exists());
    }
}
