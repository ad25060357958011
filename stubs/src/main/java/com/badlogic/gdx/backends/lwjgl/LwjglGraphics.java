// Stand-in for libGDX's desktop LwjglGraphics: a fixed-size screen with a fixed frame time of 1/60 s.
package com.badlogic.gdx.backends.lwjgl;

import com.badlogic.gdx.Graphics;

public class LwjglGraphics implements Graphics {
    private final int width, height;

    LwjglGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public float getDeltaTime() {
        return 1 / 60f;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
