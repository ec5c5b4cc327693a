package com.wellaza.chairaddon;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * What a user sees and taps: list rows, dialogs and the texts on them.
 */
public final class Screens {
    private Screens() {
    }

    /** The list of the given fragment of the screen, once its rows are laid out. */
    public static RecyclerView listOf(FragmentActivity screen, Class<? extends Fragment> fragment) throws Exception {
        Device.idleUntil(() -> find(screen, fragment) != null && find(screen, fragment).getView() != null);
        RecyclerView rv = (RecyclerView) find(screen, fragment).getView().findViewById(R.id.rv);
        waitForRows(rv);
        return rv;
    }

    private static Fragment find(FragmentActivity screen, Class<? extends Fragment> fragment) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /** Waits until the list shows its first row. */
    public static void waitForRows(RecyclerView rv) throws Exception {
        Device.idleUntil(() -> rv.isShown() && rv.getAdapter() != null && rv.findViewHolderForAdapterPosition(0) != null);
        assertNotNull("the list shows no rows", rv.findViewHolderForAdapterPosition(0));
    }

    /** The text of the view with that id in each row, in list order. */
    public static List<String> texts(RecyclerView rv, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            Device.idle();
            texts.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(textId)).getText().toString());
        }
        rv.scrollToPosition(0);
        return texts;
    }

    public static void tapRow(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        Device.idle();
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        Device.idle();
    }

    /** The view under root that shows exactly this text. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    public static void tap(View view) {
        view.performClick();
        Device.idle();
    }

    /** The data of the next screen the app opened. */
    public static String openedUri() {
        Intent intent = Device.nextStarted();
        assertNotNull("nothing opened", intent);
        return intent.getDataString();
    }
}
