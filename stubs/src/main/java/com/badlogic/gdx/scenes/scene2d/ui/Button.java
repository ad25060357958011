// Stand-in for the old libGDX scene2d Button: a group that is clicked by a touch down and up on it.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class Button extends Group {
    private ClickListener listener;
    /** The child label that shows the text, once there is a text. */
    private Label label;

    public Button(ButtonStyle style) {
        this(style, null);
    }

    public Button(ButtonStyle style, String name) {
        super(name);
    }

    public Button(String text, ButtonStyle style, String name) {
        this(style, name);
        setText(text);
    }

    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }

    public void click() {
        if (listener != null) listener.click(this);
    }

    public void setText(String text) {
        if (label == null) addActor(label = new Label(text, null));
        else label.setText(text);
    }

    @Override
    protected Actor hit(float x, float y) {
        return x >= 0 && x < width && y >= 0 && y < height ? this : null;
    }

    /** A touch that ends on the button clicks it. */
    @Override
    protected void touch(float x, float y, boolean up) {
        if (up && hit(x, y) != null) click();
    }

    public static class ButtonStyle {
    }
}
