// Stand-in for libGDX's TextureRegion: keeps its texture, position and size.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

public class TextureRegion {
    private final Texture texture;
    private final int x, y, width, height;

    public TextureRegion(Texture texture, int x, int y, int width, int height) {
        this.texture = texture;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getRegionWidth() {
        // Returns the width as given, even a negative one; libGDX returns the region's absolute
        // size.
        return width;
    }

    public int getRegionHeight() {
        return height;
    }
}
