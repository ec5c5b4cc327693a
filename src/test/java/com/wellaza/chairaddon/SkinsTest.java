/*
 * Robolectric tests that drive the skin screens much as a user would, using the Device and Screens
 * helpers. Every test starts from Device.prepare(). openType reaches a skin type through the tabs
 * screen and follows to the skins list, while openSkin builds the skin screen directly from an
 * intent. shownSkin waits for the skin picture, and field reads private state that the screens
 * expose no other way. The last test calls the two skin adapters' add method directly, without any
 * screen.
 */
package com.wellaza.chairaddon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.google.gson.Gson;
import com.wellaza.chairaddon.activities.SkinDownloadActivity;
import com.wellaza.chairaddon.adapters.MainAdapter;
import com.wellaza.chairaddon.adapters.MainAdapterAds;
import com.wellaza.chairaddon.activities.SkinsListActivity;
import com.wellaza.chairaddon.activities.TabsActivity;
import com.wellaza.chairaddon.activities.ZoomActivity;
import com.wellaza.chairaddon.fragments.SkinsFragment;
import com.wellaza.chairaddon.models.SkinModel;
import com.wellaza.chairaddon.utils.MyConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Skin types, the skins of a type, the skin screen and the 3D preview.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinsTest {

    @Before
    public void prepare() throws Exception {
        // Every helper and test below assumes this preparation has already run.
        Device.prepare();
    }

    private static SkinsListActivity openType(int row) throws Exception {
        TabsActivity tabs = Device.launch();
        ((ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(2);
        // Pager page 2 holds SkinsFragment; listOf waits until that fragment's list shows its
        // first row.
        RecyclerView types = Screens.listOf(tabs, SkinsFragment.class);
        // Pinning the order fixes what a row index means, so openType(1) picks "Girls".
        assertEquals(Arrays.asList("Boys", "Girls", "Mobs"), Screens.texts(types, R.id.txt_name));
        Screens.tapRow(types, row);
        // The tap is followed by the same idleFor(6) wait the tab tests use, before the started
        // screen is followed.
        Device.idleFor(6);
        return Device.follow(SkinsListActivity.class);
    }

    /** The skin screen of a skin, as the skins list opens it. */
    private static SkinDownloadActivity openSkin(String name, String file) {
        // Only the name and file are set; the other fields keep SkinModel's defaults.
        SkinModel skin = new SkinModel();
        skin.setName(name);
        skin.setSkin(file);
        // The skin goes in as the Gson JSON of a SkinModel under SkinDownloadActivity.SKIN, which
        // skips the type screen and the list screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkinDownloadActivity.class)
                .putExtra(SkinDownloadActivity.SKIN, new Gson().toJson(skin));
        // setup() runs the activity through create, start and resume, so its loading begins at
        // once.
        return Robolectric.buildActivity(SkinDownloadActivity.class, intent).setup().get();
    }

    private static Bitmap shownSkin(SkinDownloadActivity screen) throws Exception {
        ImageView image = (ImageView) screen.findViewById(R.id.image);
        // The picture arrives later, so the helper idles until a drawable is set; the cast below
        // expects a BitmapDrawable.
        Device.idleUntil(() -> image.getDrawable() != null);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void aTypeOpensItsSkinsAndASkinItsScreen() throws Exception {
        SkinsListActivity list = openType(1);
        // Row 1 of the type list is "Girls", and the app keeps the chosen type name where
        // getSkinType() reads it.
        assertEquals("Girls", AppController.getSkinType());

        RecyclerView skins = (RecyclerView) list.findViewById(R.id.rv);
        Screens.waitForRows(skins);
        assertEquals(Arrays.asList("Gardener Girl", "Pilot Girl"), Screens.texts(skins, R.id.txt_name));
        // Position 1 is "Pilot Girl"; its thumbnail loads separately, so the test waits for it.
        ImageView thumbnail = (ImageView) skins.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image);
        Device.idleUntil(() -> thumbnail.getDrawable() != null);
        assertNotNull("thumbnail from assets/images", thumbnail.getDrawable());

        Screens.tapRow(skins, 1);
        // Tapping a skin row is expected to start SkinDownloadActivity, which follow then builds.
        SkinDownloadActivity skin = Device.follow(SkinDownloadActivity.class);
        assertEquals("Pilot Girl", ((TextView) skin.findViewById(R.id.txt_name)).getText().toString());
    }

    @Test
    public void theSkinScreenFetchesSavesAndPreviewsTheSkin() throws Exception {
        SkinDownloadActivity screen = openSkin("Pilot Girl", "girl_pilot.png");

        Bitmap skin = shownSkin(screen);
        // Both dimensions are checked, 64 by 64, so a picture that is cropped or scaled fails
        // here.
        assertEquals(64, skin.getWidth());
        assertEquals(64, skin.getHeight());

        Screens.tap(screen.findViewById(R.id.btn_save));
        // The saved file is expected in the public Downloads folder under the skin's file name,
        // here girl_pilot.png.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "girl_pilot.png");
        assertTrue(saved.isFile());
        assertEquals(64, BitmapFactory.decodeFile(saved.getPath()).getWidth());

        Screens.tap(screen.findViewById(R.id.btn_preview));
        ZoomActivity preview = Device.follow(ZoomActivity.class);
        assertTrue(preview.getIntent().getBooleanExtra(MyConfig.CHECK_TYPE, false));
        TextView title = (TextView) preview.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_textview);
        assertEquals("Pilot Girl", title.getText().toString());
        assertTrue("the title is on screen", title.isShown());
        // This reads the private texture of the preview's private mRenderer; sameAs compares
        // pixels, so an equal bitmap passes even if it is not the same object.
        Bitmap handed = (Bitmap) field(field(preview, "mRenderer"), "texture");
        assertTrue("the renderer gets the skin", handed.sameAs(skin));
        // The preview picks one of three background resources, so the test accepts any of them.
        int background = shadowOf(((KenBurnsView) preview.findViewById(R.id.imageFull)).getDrawable()).getCreatedFromResId();
        assertTrue(Arrays.asList(R.drawable.back_full, R.drawable.back_full2, R.drawable.back_full3).contains(background));
    }

    @Test
    public void saveAsksForStorageFirst() throws Exception {
        // Denying the permission before the screen opens forces the save button to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SkinDownloadActivity screen = openSkin("Builder Boy", "boy_builder.png");
        shownSkin(screen);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "boy_builder.png");

        Screens.tap(screen.findViewById(R.id.btn_save));
        assertEquals(MyConfig.REQUEST_WRITE_EXTERNAL_STORAGE, shadowOf(screen).getLastRequestedPermission().requestCode);
        // Until the permission is granted, nothing is written.
        assertFalse(saved.exists());

        // The test plays the user's grant itself; the file must then appear without a second tap.
        screen.onRequestPermissionsResult(MyConfig.REQUEST_WRITE_EXTERNAL_STORAGE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(saved.isFile());
    }

    @Test
    public void aSkinTheServerLacksShowsError404() throws Exception {
        // The server has no lost.png, so the fetch fails and the screen reports it in a toast.
        openSkin("Lost", "lost.png");

        Device.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error! 404", ShadowToast.getTextOfLatestToast());
    }

    /**
     * getDeclaredField searches only the object's own class, not its superclasses, and throws
     * NoSuchFieldException when the name is absent.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void theSkinAdaptersAddASkinNamedByTheText() {
        List<SkinModel> skins = new ArrayList<>();
        // add(name, 0) places a SkinModel with that name at index 0 of the very list the adapter
        // was given, which is why the test reads the caller's list.
        new MainAdapter(RuntimeEnvironment.getApplication(), skins, null).add("Knight Boy", 0);
        assertEquals("Knight Boy", skins.get(0).getName());

        List<Object> rows = new ArrayList<>();
        // This adapter's rows are plain Objects, so the row is cast back to SkinModel.
        new MainAdapterAds(RuntimeEnvironment.getApplication(), rows, null).add("Knight Boy", 0);
        assertEquals("Knight Boy", ((SkinModel) rows.get(0)).getName());
    }
}
