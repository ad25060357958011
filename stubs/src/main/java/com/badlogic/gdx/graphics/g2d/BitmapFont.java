// Stand-in for libGDX's BitmapFont (old API): draws nothing, records each string on the text screen.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.backends.lwjgl.TextScreen;

public class BitmapFont {
    public enum HAlignment {
        LEFT, CENTER, RIGHT
    }

    public static class TextBounds {
        public float width, height;
    }

    private final TextBounds bounds = new TextBounds();
    private float r = 1, g = 1, b = 1, a = 1;

    public void setColor(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    public TextBounds draw(SpriteBatch batch, CharSequence str, float x, float y) {
        TextScreen.record(x, y, str);
        // Always returns the same bounds, left at zero; libGDX sets them to the drawn text's size.
        return bounds;
    }

    public TextBounds drawMultiLine(SpriteBatch batch, CharSequence str, float x, float y, float alignWidth,
            HAlignment alignment) {
        TextScreen.record(x, y, str);
        return bounds;
    }
}
