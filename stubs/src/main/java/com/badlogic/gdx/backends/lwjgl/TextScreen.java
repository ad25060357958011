// Stand-in device part of the libGDX desktop backend: the strings drawn in a frame, printed by the `look` command.
package com.badlogic.gdx.backends.lwjgl;

import java.util.ArrayList;
import java.util.List;

public final class TextScreen {
    private static final List<String> frame = new ArrayList<>();
    private static List<String> last = new ArrayList<>();

    private TextScreen() {
    }

    public static synchronized void record(float x, float y, CharSequence text) {
        frame.add(Math.round(x) + " " + Math.round(y) + " " + text.toString().replace('\n', ' '));
    }

    /** The lines drawn in the last completed frame. */
    static synchronized List<String> lines() {
        return new ArrayList<>(last);
    }

    static synchronized void startFrame() {
        frame.clear();
    }

    static synchronized void endFrame() {
        last = new ArrayList<>(frame);
    }
}
