/*
 * Stand-in for the skin renderer's box model (a renderer is not rebuilt here). It keeps the size,
 * placement, swing values and texture coordinates a body part gives it; nothing is drawn.
 */
package com.wellaza.chairaddon.mcpechractor;

public class Cube {
    final float[] size;
    final float[] position;
    final float[] swing;
    float[] texcoords;

    public Cube(float width, float height, float depth, float x, float y, float z,
                float a, float b, float c, float d, float swingMax, float swingMin) {
        size = new float[]{width, height, depth};
        position = new float[]{x, y, z};
        swing = new float[]{a, b, c, d, swingMax, swingMin};
    }

    protected void AddTextures(float[] texcoords) {
        this.texcoords = texcoords;
    }
}
