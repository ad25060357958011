// Stand-in for libGDX's Box2D JointEdge that wraps jbox2d.
package com.badlogic.gdx.physics.box2d;

public class JointEdge {
    public final Body other;

    JointEdge(Body other) {
        this.other = other;
    }
}
