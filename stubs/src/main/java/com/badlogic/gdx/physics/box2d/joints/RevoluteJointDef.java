// Stand-in for libGDX's Box2D RevoluteJointDef that wraps jbox2d.
package com.badlogic.gdx.physics.box2d.joints;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import org.jbox2d.common.Vec2;

public class RevoluteJointDef extends JointDef {
    public boolean enableLimit;
    public float lowerAngle;
    public float upperAngle;
    public boolean enableMotor;
    public float motorSpeed;
    public float maxMotorTorque;
    /**
     * Anchors and reference angle live only in this hidden jbox2d definition, filled by
     * initialize, whereas libGDX's def exposes them, bodyA, bodyB and collideConnected as public
     * fields.
     */
    private final org.jbox2d.dynamics.joints.RevoluteJointDef def = new org.jbox2d.dynamics.joints.RevoluteJointDef();

    /** Takes the local anchors and reference angle from the bodies as they are now. */
    public void initialize(Body bodyA, Body bodyB, Vector2 anchor) {
        def.initialize(body(bodyA), body(bodyB), new Vec2(anchor.x, anchor.y));
    }

    protected Joint create(org.jbox2d.dynamics.World world) {
        def.enableLimit = enableLimit;
        def.lowerAngle = lowerAngle;
        def.upperAngle = upperAngle;
        def.enableMotor = enableMotor;
        def.motorSpeed = motorSpeed;
        def.maxMotorTorque = maxMotorTorque;
        return new RevoluteJoint((org.jbox2d.dynamics.joints.RevoluteJoint) world.createJoint(def));
    }
}
