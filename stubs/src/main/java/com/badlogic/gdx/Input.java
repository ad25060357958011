// Stand-in for libGDX's Input (old API); key codes are the Android ones.
package com.badlogic.gdx;

public interface Input {
    /**
     * Only some of libGDX's key codes are defined here.
     */
    class Keys {
        public static final int BACK = 4;
        public static final int UP = 19, DPAD_UP = 19;
        public static final int DOWN = 20, DPAD_DOWN = 20;
        public static final int LEFT = 21, DPAD_LEFT = 21;
        public static final int RIGHT = 22, DPAD_RIGHT = 22;
        public static final int CENTER = 23, DPAD_CENTER = 23;
        public static final int A = 29, C = 31, D = 32, E = 33, F = 34, M = 41, Q = 45, R = 46, T = 48, W = 51, X = 52,
                Z = 54;
        public static final int ENTER = 66;
        public static final int MENU = 82;
        public static final int BUTTON_B = 97, BUTTON_X = 99, BUTTON_Y = 100, BUTTON_L1 = 102, BUTTON_R1 = 103,
                BUTTON_START = 108;
    }

    InputProcessor getInputProcessor();

    void setInputProcessor(InputProcessor processor);

    void setCatchBackKey(boolean catchBack);

    void setCatchMenuKey(boolean catchMenu);

    boolean isKeyPressed(int key);

    boolean isTouched();

    boolean justTouched();

    int getX();

    int getY();

    void vibrate(int milliseconds);

    void cancelVibrate();
}
