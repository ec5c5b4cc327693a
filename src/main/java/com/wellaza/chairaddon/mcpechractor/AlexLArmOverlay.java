/*
 * Builds the left arm's overlay as a Cube1 with larm1_texcoords. Its constructor arguments are
 * AlexLArm's, except that the first three (3, 12 and 4) are each scaled by 18/17, for example 3 ×
 * 18/17 ≈ 3.1764708.
 */
package com.wellaza.chairaddon.mcpechractor;

public class AlexLArmOverlay extends Cube1
{
    public AlexLArmOverlay()
    {
        super(3.1764708F, 12.705883F, 4.2352943F, 5.5F, 2.0F, 0.0F, -0.5F, 1.0F, 0.0F, 0.0F, 10.0F, -10.0F,1.0F,20.0F,-20.0F,true,-1.0F);
        AddTextures(larm1_texcoords);
    }

    /**
     * The slim sleeve: AlexLArm's larm_texcoords moved 16/64 to the right, 3/64 wide like the arm.
     */
    protected float[] larm1_texcoords = new float[] {
            0.8125F, 1.0F, 0.8125F, 0.90625F, 0.859375F, 0.90625F, 0.859375F, 1.0F,
            0.8125F, 0.90625F, 0.8125F, 0.8125F, 0.859375F, 0.8125F, 0.859375F, 0.90625F,
            0.8125F, 0.8125F, 0.8125F, 0.75F, 0.859375F, 0.75F, 0.859375F, 0.8125F,
            0.859375F, 0.8125F, 0.859375F, 0.75F, 0.90625F, 0.75F, 0.90625F, 0.8125F,
            0.859375F, 1.0F, 0.859375F, 0.90625F, 0.921875F, 0.90625F, 0.921875F, 1.0F,
            0.859375F, 0.90625F, 0.859375F, 0.8125F, 0.921875F, 0.8125F, 0.921875F, 0.90625F,
            0.75F, 1.0F, 0.75F, 0.90625F, 0.8125F, 0.90625F, 0.8125F, 1.0F,
            0.75F, 0.90625F, 0.75F, 0.8125F, 0.8125F, 0.8125F, 0.8125F, 0.90625F,
            0.921875F, 1.0F, 0.921875F, 0.90625F, 0.96875F, 0.90625F, 0.96875F, 1.0F,
            0.921875F, 0.90625F, 0.921875F, 0.8125F, 0.96875F, 0.8125F, 0.96875F, 0.90625F
    };
}
