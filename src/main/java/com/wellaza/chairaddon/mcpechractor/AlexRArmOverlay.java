/*
 * Builds the right arm's overlay as a Cube1 with rarm1_texcoords, mirroring AlexLArmOverlay.
 */
package com.wellaza.chairaddon.mcpechractor;

public class AlexRArmOverlay extends Cube1
{
    public AlexRArmOverlay()
    {
        // Matches AlexLArmOverlay's call except for three signs: 5.5, -0.5 and 1.0 become -5.5,
        // 0.5 and -1.0.
        super(3.1764708F, 12.705883F, 4.2352943F, -5.5F, 2.0F, 0.0F, 0.5F, 1.0F, 0.0F, 0.0F, 10.0F, -10.0F,-1.0F,20.0F,-20.0F,true,-1.0F);
        AddTextures(rarm1_texcoords);
    }

    /**
     * AlexLArmOverlay's larm1_texcoords with u lowered by 0.125 (8/64) and v by 0.25 (16/64); its
     * first pair, (0.8125, 1.0), becomes (0.6875, 0.75).
     */
    protected float[] rarm1_texcoords = new float[] {
            0.6875F, 0.75F, 0.6875F, 0.65625F, 0.734375F, 0.65625F, 0.734375F, 0.75F,
            0.6875F, 0.65625F, 0.6875F, 0.5625F, 0.734375F, 0.5625F, 0.734375F, 0.65625F,
            0.6875F, 0.5625F, 0.6875F, 0.5F, 0.734375F, 0.5F, 0.734375F, 0.5625F,
            0.734375F, 0.5625F, 0.734375F, 0.5F, 0.78125F, 0.5F, 0.78125F, 0.5625F,
            0.734375F, 0.75F, 0.734375F, 0.65625F, 0.796875F, 0.65625F, 0.796875F, 0.75F,
            0.734375F, 0.65625F, 0.734375F, 0.5625F, 0.796875F, 0.5625F, 0.796875F, 0.65625F,
            0.625F, 0.75F, 0.625F, 0.65625F, 0.6875F, 0.65625F, 0.6875F, 0.75F,
            0.625F, 0.65625F, 0.625F, 0.5625F, 0.6875F, 0.5625F, 0.6875F, 0.65625F,
            0.796875F, 0.75F, 0.796875F, 0.65625F, 0.84375F, 0.65625F, 0.84375F, 0.75F,
            0.796875F, 0.65625F, 0.796875F, 0.5625F, 0.84375F, 0.5625F, 0.84375F, 0.65625F,
    };


}
