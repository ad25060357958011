// Stand-in for libGDX's TileMapRenderer (old tiled API): draws nothing.
package com.badlogic.gdx.graphics.g2d.tiled;

import com.badlogic.gdx.graphics.OrthographicCamera;

public class TileMapRenderer {
    public TileMapRenderer(TiledMap map, TileAtlas atlas, int tilesPerBlockX, int tilesPerBlockY, float unitsPerTileX,
            float unitsPerTileY) {
    }

    public void render(OrthographicCamera camera, int[] layers) {
    }

    public void dispose() {
    }
}
