/*
 * Stand-in for the 3D skin renderer (a renderer is not rebuilt here). It builds the character from
 * the project's body parts and keeps the texture it is handed, but draws nothing.
 */
package com.wellaza.chairaddon.mcpechractor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MinecraftSkinRenderer implements GLSurfaceView.Renderer {
    public final Character mCharacter;
    Bitmap texture;

    public MinecraftSkinRenderer(Context context, int rawSkin, boolean layout64) {
        mCharacter = new Character(layout64);
        texture = BitmapFactory.decodeResource(context.getResources(), rawSkin);
    }

    public void updateTexture(Bitmap skin) {
        texture = skin;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }

    /** The body parts of the shown character: a 64×64 skin adds the arms and their overlays. */
    public static class Character {
        final List<Cube> parts = new ArrayList<>();
        boolean running;

        Character(boolean layout64) {
            parts.add(new Body());
            if (layout64) {
                parts.add(new AlexLArm());
                parts.add(new AlexRArm());
                parts.add(new AlexLArmOverlay());
                parts.add(new AlexRArmOverlay());
            }
        }

        public void SetRunning(boolean running) {
            this.running = running;
        }
    }
}
