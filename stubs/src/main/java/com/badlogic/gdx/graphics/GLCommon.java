// Stand-in for libGDX's GLCommon: the GL calls the game makes; the stand-in draws nothing.
package com.badlogic.gdx.graphics;

public interface GLCommon {
    int GL_COLOR_BUFFER_BIT = 0x4000;

    void glClearColor(float red, float green, float blue, float alpha);

    void glClear(int mask);
}
