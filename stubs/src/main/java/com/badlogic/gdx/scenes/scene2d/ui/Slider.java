// Stand-in for the old libGDX scene2d Slider: a value in [min, max] in steps, set by code or by a drag.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class Slider extends Actor {
    private final float min, max, step;
    private float value;
    private ValueChangedListener listener;

    public Slider(float min, float max, float step, SliderStyle style, String name) {
        this.min = min;
        this.max = max;
        this.step = step;
        this.name = name;
        value = min;
    }

    /** Rounds the value to a step, keeps it in range and tells the listener. */
    public void setValue(float value) {
        value = min + Math.round((value - min) / step) * step;
        this.value = Math.max(min, Math.min(max, value));
        if (listener != null) listener.changed(this, this.value);
    }

    public void setValueChangedListener(ValueChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected Actor hit(float x, float y) {
        return x >= 0 && x < width && y >= 0 && y < height ? this : null;
    }

    /** A touch going down or moving sets the value at its position along the slider. */
    @Override
    protected void touch(float x, float y, boolean up) {
        if (!up) setValue(min + (max - min) * x / width);
    }

    public static class SliderStyle {
    }

    public interface ValueChangedListener {
        void changed(Slider slider, float value);
    }
}
