// Stand-in for libGDX's Box2D JointDef that wraps jbox2d.
package com.badlogic.gdx.physics.box2d;

public abstract class JointDef {
    protected static org.jbox2d.dynamics.Body body(Body body) {
        return body.body;
    }

    /** Creates the jbox2d joint in world and returns its wrapper. */
    protected abstract Joint create(org.jbox2d.dynamics.World world);
}
