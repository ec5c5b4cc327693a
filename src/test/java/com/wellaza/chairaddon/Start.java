package com.wellaza.chairaddon;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): the host's part and no more. The content server runs, the launcher entry
 * opens, the main looper runs until the app settles, then the screen it reached is printed and
 * saved as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Device.prepare();
        Activity screen = Device.launch();
        // Settled: the list is shown and Picasso has drawn its first icon.
        Device.idleUntil(() -> {
            android.widget.ImageView icon = (android.widget.ImageView) screen.findViewById(R.id.img_desc);
            return icon != null && icon.getDrawable() != null;
        });
        Device.idleFor(1); // the icons' fade-in
        View root = screen.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println("Texts:" + texts);
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start-screen.png");
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
