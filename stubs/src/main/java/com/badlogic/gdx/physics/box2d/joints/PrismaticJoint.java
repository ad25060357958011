// Stand-in for libGDX's Box2D PrismaticJoint that wraps jbox2d.
package com.badlogic.gdx.physics.box2d.joints;

import com.badlogic.gdx.physics.box2d.Joint;

public class PrismaticJoint extends Joint {
    private final org.jbox2d.dynamics.joints.PrismaticJoint prismatic;

    PrismaticJoint(org.jbox2d.dynamics.joints.PrismaticJoint prismatic) {
        super(prismatic);
        this.prismatic = prismatic;
    }

    public float getJointTranslation() {
        return prismatic.getJointTranslation();
    }

    public float getLowerLimit() {
        return prismatic.getLowerLimit();
    }

    public float getUpperLimit() {
        return prismatic.getUpperLimit();
    }

    public void setMotorSpeed(float speed) {
        prismatic.setMotorSpeed(speed);
    }

    public void setMaxMotorForce(float force) {
        prismatic.setMaxMotorForce(force);
    }

    public float getMotorForce(float invDt) {
        return prismatic.getMotorForce(invDt);
    }
}
