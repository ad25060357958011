// Stand-in for libGDX's ParticleEmitter (old API) with this game's maxDistance field; emits nothing.
package com.badlogic.gdx.graphics.g2d;

public class ParticleEmitter {
    /** Longest distance a particle travels from the emitter (clips a beam at what it hits). */
    public float maxDistance = Float.MAX_VALUE;

    private final ScaledNumericValue angle = new ScaledNumericValue();
    private final ScaledNumericValue velocity = new ScaledNumericValue();
    private final ScaledNumericValue life = new ScaledNumericValue();
    private final ScaledNumericValue spawnWidth = new ScaledNumericValue();
    private final ScaledNumericValue spawnHeight = new ScaledNumericValue();

    public static class RangedNumericValue {
        private float low;

        public void setLow(float value) {
            low = value;
        }
    }

    public static class ScaledNumericValue extends RangedNumericValue {
        private float high;

        public void setHigh(float value) {
            high = value;
        }

        public float getHighMax() {
            return high;
        }
    }

    public void reset() {
    }

    public ScaledNumericValue getAngle() {
        return angle;
    }

    public ScaledNumericValue getVelocity() {
        return velocity;
    }

    public ScaledNumericValue getLife() {
        return life;
    }

    public ScaledNumericValue getSpawnWidth() {
        return spawnWidth;
    }

    public ScaledNumericValue getSpawnHeight() {
        return spawnHeight;
    }
}
