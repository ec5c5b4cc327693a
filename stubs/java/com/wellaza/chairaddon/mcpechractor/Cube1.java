/*
 * Stand-in for the skin renderer's two-part limb box (a renderer is not rebuilt here). Beside what
 * Cube keeps, it keeps the second swing and its flags; nothing is drawn.
 */
package com.wellaza.chairaddon.mcpechractor;

public class Cube1 extends Cube {
    final float[] secondSwing;
    final boolean split;
    final float direction;

    public Cube1(float width, float height, float depth, float x, float y, float z,
                 float a, float b, float c, float d, float swingMax, float swingMin,
                 float secondAxis, float secondMax, float secondMin, boolean split, float direction) {
        super(width, height, depth, x, y, z, a, b, c, d, swingMax, swingMin);
        this.secondSwing = new float[]{secondAxis, secondMax, secondMin};
        this.split = split;
        this.direction = direction;
    }
}
