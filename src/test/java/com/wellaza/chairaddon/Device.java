package com.wellaza.chairaddon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Parcel;

import com.wellaza.chairaddon.activities.SplashActivity;
import com.wellaza.chairaddon.activities.TabsActivity;
import com.wellaza.chairaddon.models.InterstitialAdlistener;
import com.wellaza.chairaddon.stubs.ContentServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part for the app under Robolectric: the content server, a phone with the game
 * installed and storage allowed, the main looper, and the screens the app starts.
 */
public final class Device {
    public static final String GAME = "com.mojang.minecraftpe";

    private Device() {
    }

    /** The content server runs, the game is installed and storage is allowed, as on a phone. */
    public static void prepare() throws Exception {
        ContentServer.start();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo game = new PackageInfo();
        game.packageName = GAME;
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = GAME;
        game.applicationInfo.sourceDir = "/data/app/" + GAME + "/base.apk";
        game.applicationInfo.publicSourceDir = game.applicationInfo.sourceDir;
        shadowOf(app.getPackageManager()).installPackage(game);
        ComponentName launcher = new ComponentName(GAME, GAME + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Runs the main looper until done holds, for at most 20 s. The clock moves on a little each
     * round, as background loopers (Picasso's) wait on it.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Runs the main looper for about that many milliseconds of real time. */
    public static void idleMillis(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on, for timers such as the 5 s ad wait. */
    public static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The intent of the next screen the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Opens, as Android does, the screen the app has just started, which must be of type cls: the
     * intent crosses a Parcel on its way, as it does through the system.
     */
    public static <T extends Activity> T follow(Class<T> cls) {
        Intent intent = nextStarted();
        assertNotNull("no screen started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        delivered.setExtrasClassLoader(cls.getClassLoader());
        return Robolectric.buildActivity(cls, delivered).setup().get();
    }

    /** The screen's listener for the interstitial, which the ad SDK calls when an ad closes. */
    public static InterstitialAdlistener adListener() throws Exception {
        Field listener = AppController.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        return (InterstitialAdlistener) listener.get(null);
    }

    /** Starts the app from its launcher entry and returns the tabs screen the splash opens. */
    public static TabsActivity launch() throws Exception {
        Intent start = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, start).setup().get();
        idleUntil(splash::isFinishing);
        assertTrue("the splash finishes", splash.isFinishing());
        return follow(TabsActivity.class);
    }

}
