// Stand-in for libGDX's Box2D Joint that wraps jbox2d.
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import org.jbox2d.common.Vec2;

public abstract class Joint {
    final org.jbox2d.dynamics.joints.Joint joint;
    boolean destroyed;

    protected Joint(org.jbox2d.dynamics.joints.Joint joint) {
        this.joint = joint;
        joint.setUserData(this);
    }

    /**
     * Returns a new vector per call; libGDX reuses one.
     */
    public Vector2 getReactionForce(float invDt) {
        Vec2 force = new Vec2();
        joint.getReactionForce(invDt, force);
        return Body.vector(force);
    }
}
