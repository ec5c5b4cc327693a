/*
 * Builds the slim left arm as a Cube1 and gives it larm_texcoords, texture coordinates laid out on
 * a 64-step grid: every value is a multiple of 1/64, and u runs from 0.5 (32/64) to 0.71875
 * (46/64).
 */
package com.wellaza.chairaddon.mcpechractor;

public class AlexLArm extends Cube1
{
    /**
     * AddTextures runs after super(...) returns, and by then the instance field initializers have
     * run, so larm_texcoords is filled; the array could not be passed to super(...), because
     * instance fields cannot be read there.
     */
    public AlexLArm()
    {
        super(3.0F, 12.0F, 4.0F, 5.5F, 2.0F, 0.0F, -0.5F, 1.0F, 0.0F, 0.0F, 10.0F, -10.0F,1.0F,20.0F,-20.0F,true,-1.0F);
        AddTextures(larm_texcoords);
    }

    protected float[] larm1_texcoords = new float[] {
            0.8125F, 1.0F, 0.8125F, 0.90625F, 0.875F, 0.90625F, 0.875F, 1.0F,
            0.8125F, 0.90625F, 0.8125F, 0.8125F, 0.875F, 0.8125F, 0.875F, 0.90625F,
            0.8125F, 0.8125F, 0.8125F, 0.75F, 0.875F, 0.75F, 0.875F, 0.8125F,
            0.875F, 0.8125F, 0.875F, 0.75F, 0.9375F, 0.75F, 0.9375F, 0.8125F,
            0.875F, 1.0F, 0.875F, 0.90625F, 0.9375F, 0.90625F, 0.9375F, 1.0F,
            0.875F, 0.90625F, 0.875F, 0.8125F, 0.9375F, 0.8125F, 0.9375F, 0.90625F,
            0.75F, 1.0F, 0.75F, 0.90625F, 0.8125F, 0.90625F, 0.8125F, 1.0F,
            0.75F, 0.90625F, 0.75F, 0.8125F, 0.8125F, 0.8125F, 0.8125F, 0.90625F,
            0.9375F, 1.0F, 0.9375F, 0.90625F, 1.0F, 0.90625F, 1.0F, 1.0F,
            0.9375F, 0.90625F, 0.9375F, 0.8125F, 1.0F, 0.8125F, 1.0F, 0.90625F
    };
    /**
     * Ten rows of four (u, v) pairs in strips 3/64 or 4/64 wide; eight rows split the v band
     * 0.8125–1.0 at 0.90625, and two rows sit in the band 0.75–0.8125.
     */
    protected float[] larm_texcoords = new float[] {
            0.5625F, 1.0F, 0.5625F, 0.90625F, 0.609375F, 0.90625F, 0.609375F, 1.0F,
            0.5625F, 0.90625F, 0.5625F, 0.8125F, 0.609375F, 0.8125F, 0.609375F, 0.90625F,
            0.5625F, 0.8125F, 0.5625F, 0.75F, 0.609375F, 0.75F, 0.609375F, 0.8125F,
            0.609375F, 0.8125F, 0.609375F, 0.75F, 0.65625F, 0.75F, 0.65625F, 0.8125F,
            0.609375F, 1.0F, 0.609375F, 0.90625F, 0.671875F, 0.90625F, 0.671875F, 1.0F,
            0.609375F, 0.90625F, 0.609375F, 0.8125F, 0.671875F, 0.8125F, 0.671875F, 0.90625F,
            0.5F, 1.0F, 0.5F, 0.90625F, 0.5625F, 0.90625F, 0.5625F, 1.0F,
            0.5F, 0.90625F, 0.5F, 0.8125F, 0.5625F, 0.8125F, 0.5625F, 0.90625F,
            0.671875F, 1.0F, 0.671875F, 0.90625F, 0.71875F, 0.90625F, 0.71875F, 1.0F,
            0.671875F, 0.90625F, 0.671875F, 0.8125F, 0.71875F, 0.8125F, 0.71875F, 0.90625F
    };
}
