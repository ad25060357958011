// Stand-in for libGDX's Box2D Transform that wraps jbox2d.
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public class Transform {
    private final org.jbox2d.common.Transform transform;

    Transform(org.jbox2d.common.Transform transform) {
        this.transform = new org.jbox2d.common.Transform(transform);
    }

    public Vector2 getPosition() {
        return Body.vector(transform.p);
    }

    /** In radians. */
    public float getRotation() {
        return transform.q.getAngle();
    }

    /** Transforms v in place and returns it. */
    public Vector2 mul(Vector2 v) {
        float c = transform.q.c, s = transform.q.s;
        return v.set(c * v.x - s * v.y + transform.p.x, s * v.x + c * v.y + transform.p.y);
    }
}
