// Stand-in for libGDX's desktop LwjglInput: fed by the typed commands; passes events on and keeps the polled state.
package com.badlogic.gdx.backends.lwjgl;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import java.util.HashSet;
import java.util.Set;

public class LwjglInput implements Input {
    private static final int POINTERS = 20;
    private final boolean[] touched = new boolean[POINTERS];
    private final int[] touchX = new int[POINTERS], touchY = new int[POINTERS];
    private final Set<Integer> pressed = new HashSet<>();
    private boolean justTouched;
    private InputProcessor processor;

    /** A key code from an Input.Keys field name or a number. */
    static int keyCode(String key) {
        try {
            return key.matches("\\d+") ? Integer.parseInt(key) : Keys.class.getField(key).getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(key);
        }
    }

    void touchDown(int x, int y, int pointer) {
        touched[pointer] = true;
        touchX[pointer] = x;
        touchY[pointer] = y;
        justTouched = true;
        if (processor != null) processor.touchDown(x, y, pointer, 0);
    }

    void touchDragged(int x, int y, int pointer) {
        touchX[pointer] = x;
        touchY[pointer] = y;
        if (processor != null) processor.touchDragged(x, y, pointer);
    }

    void touchUp(int x, int y, int pointer) {
        touched[pointer] = false;
        touchX[pointer] = x;
        touchY[pointer] = y;
        if (processor != null) processor.touchUp(x, y, pointer, 0);
    }

    void keyDown(int key) {
        pressed.add(key);
        if (processor == null) return;
        processor.keyDown(key);
        char c = key >= Keys.A && key <= Keys.Z ? (char) ('a' + key - Keys.A) : key == Keys.ENTER ? '\n' : 0;
        if (c != 0) processor.keyTyped(c);
    }

    void keyUp(int key) {
        pressed.remove(key);
        if (processor != null) processor.keyUp(key);
    }

    void frameDone() {
        justTouched = false;
    }

    @Override
    public InputProcessor getInputProcessor() {
        return processor;
    }

    @Override
    public void setInputProcessor(InputProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void setCatchBackKey(boolean catchBack) {
    }

    @Override
    public void setCatchMenuKey(boolean catchMenu) {
    }

    @Override
    public boolean isKeyPressed(int key) {
        return pressed.contains(key);
    }

    @Override
    public boolean isTouched() {
        for (boolean t : touched)
            if (t) return true;
        return false;
    }

    @Override
    public boolean justTouched() {
        return justTouched;
    }

    @Override
    public int getX() {
        return touchX[0];
    }

    @Override
    public int getY() {
        return touchY[0];
    }

    @Override
    public void vibrate(int milliseconds) {
    }

    @Override
    public void cancelVibrate() {
    }
}
