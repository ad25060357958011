// Stand-in for libGDX's Box2D PrismaticJointDef that wraps jbox2d.
package com.badlogic.gdx.physics.box2d.joints;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import org.jbox2d.common.Vec2;

public class PrismaticJointDef extends JointDef {
    public boolean enableLimit;
    public float lowerTranslation;
    public float upperTranslation;
    public boolean enableMotor;
    public float maxMotorForce;
    public float motorSpeed;
    /**
     * Anchors, axis and reference angle live only in this hidden jbox2d definition, filled by
     * initialize, whereas libGDX's def exposes them, bodyA, bodyB and collideConnected as public
     * fields.
     */
    private final org.jbox2d.dynamics.joints.PrismaticJointDef def = new org.jbox2d.dynamics.joints.PrismaticJointDef();

    /** Takes the local anchors, axis and reference angle from the bodies as they are now. */
    public void initialize(Body bodyA, Body bodyB, Vector2 anchor, Vector2 axis) {
        def.initialize(body(bodyA), body(bodyB), new Vec2(anchor.x, anchor.y), new Vec2(axis.x, axis.y));
    }

    protected Joint create(org.jbox2d.dynamics.World world) {
        def.enableLimit = enableLimit;
        def.lowerTranslation = lowerTranslation;
        def.upperTranslation = upperTranslation;
        def.enableMotor = enableMotor;
        def.maxMotorForce = maxMotorForce;
        def.motorSpeed = motorSpeed;
        return new PrismaticJoint((org.jbox2d.dynamics.joints.PrismaticJoint) world.createJoint(def));
    }
}
