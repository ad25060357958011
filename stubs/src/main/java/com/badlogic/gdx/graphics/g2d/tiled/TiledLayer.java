// Stand-in for libGDX's TiledLayer (old tiled API).
package com.badlogic.gdx.graphics.g2d.tiled;

public class TiledLayer {
    /** Tile ids by [row][column], row 0 at the top; 0 is empty. */
    public int[][] tiles;
}
