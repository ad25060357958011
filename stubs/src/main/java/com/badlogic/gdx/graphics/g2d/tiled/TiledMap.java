// Stand-in for libGDX's TiledMap (old tiled API): a TMX map read by TiledLoader.
package com.badlogic.gdx.graphics.g2d.tiled;

import java.util.ArrayList;
import java.util.HashMap;

public class TiledMap {
    /** Size in tiles. */
    public int width, height;
    /** Tile size in pixels. */
    public int tileWidth, tileHeight;
    public final HashMap<String, String> properties = new HashMap<>();
    public final ArrayList<TiledLayer> layers = new ArrayList<>();
}
