// Stand-in for libGDX's OrthographicCamera (old API): looks down -z, y up; screen y points down.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public class OrthographicCamera {
    public final Vector3 position = new Vector3();
    public final Matrix4 combined = new Matrix4();
    public float viewportWidth, viewportHeight;
    public float zoom = 1;

    public OrthographicCamera(float viewportWidth, float viewportHeight) {
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
        update();
    }

    /** Recomputes combined = orthographic projection (near 0, far 100) * view (a translation by -position). */
    public void update() {
        float[] m = combined.idt().val;
        m[0] = 2 / (zoom * viewportWidth);
        m[5] = 2 / (zoom * viewportHeight);
        m[10] = -2 / 100f;
        m[12] = -position.x * m[0];
        m[13] = -position.y * m[5];
        m[14] = -position.z * m[10] - 1;
    }

    /** World to screen coordinates (origin bottom left), in place. */
    public void project(Vector3 vec) {
        float[] m = combined.val;
        float w = Gdx.graphics.getWidth(), h = Gdx.graphics.getHeight();
        vec.set(w * (m[0] * vec.x + m[12] + 1) / 2, h * (m[5] * vec.y + m[13] + 1) / 2,
                (m[10] * vec.z + m[14] + 1) / 2);
    }

    /** Screen coordinates (origin top left) to world coordinates, in place. */
    public void unproject(Vector3 vec) {
        float[] m = combined.val;
        float w = Gdx.graphics.getWidth(), h = Gdx.graphics.getHeight();
        float x = 2 * vec.x / w - 1, y = 2 * (h - vec.y - 1) / h - 1, z = 2 * vec.z - 1;
        vec.set((x - m[12]) / m[0], (y - m[13]) / m[5], (z - m[14]) / m[10]);
    }
}
