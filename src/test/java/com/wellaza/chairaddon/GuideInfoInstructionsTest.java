/*
 * Builds the install guide, the map info screen and the instructions dialog directly with
 * Robolectric, without the splash or tabs, and checks what each one shows. Every test first runs
 * Device.prepare, so the content server is up and the game counts as installed. The helpers bring
 * a list row into view and bind it, wait on the main looper until a row's picture has loaded or
 * been hidden, and bind a sticky header into a fresh holder to read its text. That text does not
 * depend on which header the decoration happens to have on screen.
 */
package com.wellaza.chairaddon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.wellaza.chairaddon.activities.GuideActivity;
import com.wellaza.chairaddon.activities.InfoActivity;
import com.wellaza.chairaddon.fragments.InstructionFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * The install guide, the map info and the instructions dialog, each started on its own.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideInfoInstructionsTest {

    /**
     * Each test needs the server and the installed game that Device.prepare sets up, so this runs
     * before every test.
     */
    @Before
    public void prepare() throws Exception {
        Device.prepare();
    }

    private static View row(RecyclerView rv, int position) {
        // Scrolls first so that the position is laid out: findViewHolderForAdapterPosition finds
        // no holder for a row that is off screen, and the idle lets the layout pass run before the
        // lookup.
        rv.scrollToPosition(position);
        Device.idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean showsPicture(View row) throws Exception {
        ImageView picture = (ImageView) row.findViewById(R.id.img_desc);
        // Waits until the picture is either hidden or holds a drawable, for at most the 20 s limit
        // of Device.idleUntil. The result is true only when the picture is visible and filled, so
        // a GONE image returns false at once and a load that never ends returns false after the
        // timeout.
        Device.idleUntil(() -> picture.getVisibility() != View.VISIBLE || picture.getDrawable() != null);
        return picture.getVisibility() == View.VISIBLE && picture.getDrawable() != null;
    }

    @SuppressWarnings("unchecked")
    private static String header(RecyclerView rv, int position) {
        // The adapter is typed with a wildcard, so the cast is unchecked. The holder is created
        // outside the list and bound for the given position, which gives the header the adapter
        // assigns to that row.
        StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> adapter = (StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>) rv.getAdapter();
        RecyclerView.ViewHolder header = adapter.onCreateHeaderViewHolder(new FrameLayout(rv.getContext()));
        adapter.onBindHeaderViewHolder(header, position);
        return ((TextView) header.itemView).getText().toString();
    }

    @Test
    public void guideShowsItsStepsUnderMapAndAddonHeaders() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        RecyclerView steps = (RecyclerView) guide.findViewById(R.id.rv);
        Screens.waitForRows(steps);
        StickyRecyclerHeadersAdapter<?> adapter = (StickyRecyclerHeadersAdapter<?>) steps.getAdapter();

        // Five rows are expected: row 0 under "Map Guide", and rows 1 to 4 under one shared "Addon
        // Guide" header.
        assertEquals(5, steps.getAdapter().getItemCount());
        assertEquals("How to Install?", ((TextView) guide.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("Map Guide", header(steps, 0));
        assertEquals("Addon Guide", header(steps, 1));
        assertNotEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        // Rows 2 to 4 are compared with row 1's header id, so all four addon steps sit under a
        // single header.
        for (int i = 2; i < 5; i++) {
            assertEquals(adapter.getHeaderId(1), adapter.getHeaderId(i));
        }
        assertTrue(((TextView) row(steps, 0).findViewById(R.id.txt_desc)).getText().toString().startsWith("1. Click INSTALL MAP"));
        // Row 0 must show no picture, rows 1 to 3 each need a screenshot, and row 4 is not
        // checked.
        assertFalse("the first step has no screenshot", showsPicture(row(steps, 0)));
        for (int i = 1; i < 4; i++) {
            assertTrue("screenshot of step " + i, showsPicture(row(steps, i)));
        }
    }

    @Test
    public void infoShowsParagraphsAndPictures() throws Exception {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) info.findViewById(R.id.rv);
        Screens.waitForRows(rows);

        assertEquals(9, rows.getAdapter().getItemCount());
        for (int i = 0; i < 9; i++) {
            View row = row(rows, i);
            // Of the nine rows, only 5 and 6 hide their text. Every row, those two included, must
            // show a picture.
            boolean pictureOnly = i == 5 || i == 6;
            assertEquals("text of row " + i, pictureOnly ? View.GONE : View.VISIBLE,
                    row.findViewById(R.id.txt_desc).getVisibility());
            assertTrue("picture of row " + i, showsPicture(row));
        }
        // Row 1's text is matched only by a phrase, so other wording in that paragraph can change
        // without breaking the test.
        assertTrue(((TextView) row(rows, 1).findViewById(R.id.txt_desc)).getText().toString().contains("huge lawn"));
    }

    @Test
    public void instructionsShowSevenPicturesAndCloseOnATap() throws Exception {
        InfoActivity host = Robolectric.buildActivity(InfoActivity.class).setup().get();
        int[] pictures = {R.id.imageView2, R.id.imageView3, R.id.imageView5a, R.id.imageView5,
                R.id.imageView6, R.id.imageView7, R.id.imageView8};

        InstructionFragment instructions = new InstructionFragment();
        instructions.show(host.getSupportFragmentManager(), "instructions");
        // Runs the show transaction now, so the fragment has built its state before its private
        // field is read by reflection.
        host.getSupportFragmentManager().executePendingTransactions();
        Field interstitial = InstructionFragment.class.getDeclaredField("mInterstitialAd");
        interstitial.setAccessible(true);
        // An ad load must already be under way just after the dialog is shown, before any looper
        // time passes.
        assertTrue("an interstitial is asked for, to show at 4 s", ((InterstitialAd) interstitial.get(instructions)).isLoading());
        Device.idle();
        Dialog dialog = Screens.latestDialog();
        // The seven pictures are waited on one at a time, since they load in the background and
        // may arrive in any order.
        for (int id : pictures) {
            ImageView picture = (ImageView) dialog.findViewById(id);
            Device.idleUntil(() -> picture.getDrawable() != null);
            assertNotNull(picture.getDrawable());
        }
        // A tap on the rounded background must dismiss the dialog. A second dialog is then shown
        // under a new tag, because the first is already gone, so the close button can be checked
        // the same way.
        Screens.tap(dialog.findViewById(R.id.rounded_relative));
        assertFalse(dialog.isShowing());

        new InstructionFragment().show(host.getSupportFragmentManager(), "again");
        Device.idle();
        dialog = Screens.latestDialog();
        Screens.tap(dialog.findViewById(R.id.imageButton));
        assertFalse(dialog.isShowing());
    }
}
