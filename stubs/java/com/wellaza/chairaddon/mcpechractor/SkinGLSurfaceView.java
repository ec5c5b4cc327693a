/*
 * Stand-in for the skin preview's GL surface (a renderer is not rebuilt here): a GLSurfaceView from
 * layouts that runs the given renderer.
 */
package com.wellaza.chairaddon.mcpechractor;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class SkinGLSurfaceView extends GLSurfaceView {
    MinecraftSkinRenderer renderer;
    float density;

    public SkinGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(MinecraftSkinRenderer renderer, float density) {
        this.renderer = renderer;
        this.density = density;
        super.setRenderer(renderer);
    }
}
