// Stand-in for the old libGDX scene2d Label: keeps its text, alignment, wrap and colour.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.backends.lwjgl.TextScreen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Label extends Actor {
    private CharSequence text;
    private int alignment;
    private boolean wrap;
    private Color color = new Color(1, 1, 1, 1);

    public Label(CharSequence text, LabelStyle style) {
        this.text = text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setWrap(boolean wrap) {
        this.wrap = wrap;
    }

    public void setColor(float r, float g, float b, float a) {
        color = new Color(r, g, b, a);
    }

    @Override
    protected void draw(float x, float y) {
        // Records only the text and its position, while libGDX's Label also applies the style,
        // alignment, wrap and colour.
        if (text != null && text.length() > 0) TextScreen.record(x, y, text);
    }

    public static class LabelStyle {
    }
}
