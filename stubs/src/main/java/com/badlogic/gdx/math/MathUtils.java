// Stand-in for libGDX's MathUtils (old API).
package com.badlogic.gdx.math;

import java.util.Random;

public final class MathUtils {
    public static final float PI = 3.1415927f;
    public static final float radiansToDegrees = 180f / PI;
    public static final float degreesToRadians = PI / 180;
    private static final Random random = new Random();

    private MathUtils() {
    }

    public static float sinDeg(float degrees) {
        // Uses exact Math.sin; libGDX reads a lookup table, so its results differ slightly.
        return (float) Math.sin(degrees * degreesToRadians);
    }

    public static float cosDeg(float degrees) {
        return (float) Math.cos(degrees * degreesToRadians);
    }

    public static int floor(float x) {
        return (int) Math.floor(x);
    }

    public static float random() {
        return random.nextFloat();
    }
}
