// Stand-in for libGDX's TileAtlas (old tiled API): loads no images.
package com.badlogic.gdx.graphics.g2d.tiled;

import com.badlogic.gdx.files.FileHandle;

public class TileAtlas {
    public TileAtlas(TiledMap map, FileHandle imageDir) {
    }

    public void dispose() {
    }
}
