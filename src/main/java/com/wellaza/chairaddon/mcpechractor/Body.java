/*
 * Builds the body as a Cube, which takes twelve arguments where the arm classes pass seventeen to
 * Cube1, and gives it body_texcoords.
 */
package com.wellaza.chairaddon.mcpechractor;

public class Body extends Cube
{
    public Body()
    {
        super(8.0F, 12.0F, 4.0F, 0.0F, 2.0F, 0.0F, -0.15F, 0.0F, 1.0F, 0.0F, 3.0F, -3.0F);
        AddTextures(body_texcoords);
    }

    /**
     * Six rows of four (u, v) pairs, against the arms' ten; u spans 0.25–0.625 (16/64 to 40/64),
     * and v spans 0.25–0.5.
     */
    protected float[] body_texcoords = new float[] {
            0.3125F, 0.5F, 0.3125F, 0.3125F, 0.4375F, 0.3125F, 0.4375F, 0.5F,
            0.3125F, 0.3125F, 0.3125F, 0.25F, 0.4375F, 0.25F, 0.4375F, 0.3125F,
            0.4375F, 0.3125F, 0.4375F, 0.25F, 0.5625F, 0.25F, 0.5625F, 0.3125F,
            0.4375F, 0.5F, 0.4375F, 0.3125F, 0.5F, 0.3125F, 0.5F, 0.5F,
            0.25F, 0.5F, 0.25F, 0.3125F, 0.3125F, 0.3125F, 0.3125F, 0.5F,
            0.5F, 0.5F, 0.5F, 0.3125F, 0.625F, 0.3125F, 0.625F, 0.5F
    };
    protected float[] jacket_texcoords = new float[] {
            0.3125F, 16.5F, 0.3125F, 16.3125F, 0.4375F, 16.3125F, 0.4375F, 16.5F,
            0.3125F, 16.3125F, 0.3125F, 16.25F, 0.4375F, 16.25F, 0.4375F, 16.3125F,
            0.4375F, 16.3125F, 0.4375F, 16.25F, 0.5625F, 16.25F, 0.5625F, 16.3125F,
            0.4375F, 16.5F, 0.4375F, 16.3125F, 0.5F, 16.3125F, 0.5F, 16.5F,
            0.25F, 16.5F, 0.25F, 16.3125F, 0.3125F, 16.3125F, 0.3125F, 16.5F,
            0.5F, 16.5F, 0.5F, 16.3125F, 0.625F, 16.3125F, 0.625F, 16.5F
    };
}
