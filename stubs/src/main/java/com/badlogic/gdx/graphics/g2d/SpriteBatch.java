// Stand-in for libGDX's SpriteBatch (old API): keeps its colour and draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.math.Matrix4;

public class SpriteBatch {
    private float r = 1, g = 1, b = 1, a = 1;

    public void setProjectionMatrix(Matrix4 projection) {
    }

    public void begin() {
    }

    public void end() {
    }

    public void enableBlending() {
    }

    public void disableBlending() {
    }

    public void setColor(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    /** Takes a colour packed by Color.toFloatBits. */
    public void setColor(float packedColor) {
        int c = Float.floatToRawIntBits(packedColor);
        setColor((c & 0xff) / 255f, (c >>> 8 & 0xff) / 255f, (c >>> 16 & 0xff) / 255f, (c >>> 24 & 0xff) / 255f);
    }

    public void dispose() {
    }

    /**
     * Draws nothing and doesn't check that begin was called; libGDX throws when draw is called
     * outside begin/end.
     */
    public void draw(TextureRegion region, float x, float y, float width, float height) {
    }

    public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
            float scaleX, float scaleY, float rotation) {
    }
}
