// Stand-in for libGDX's Box2D RevoluteJoint that wraps jbox2d.
package com.badlogic.gdx.physics.box2d.joints;

import com.badlogic.gdx.physics.box2d.Joint;

public class RevoluteJoint extends Joint {
    private final org.jbox2d.dynamics.joints.RevoluteJoint revolute;

    RevoluteJoint(org.jbox2d.dynamics.joints.RevoluteJoint revolute) {
        super(revolute);
        this.revolute = revolute;
    }

    public void enableMotor(boolean flag) {
        revolute.enableMotor(flag);
    }

    public void enableLimit(boolean flag) {
        revolute.enableLimit(flag);
    }

    public void setLimits(float lower, float upper) {
        revolute.setLimits(lower, upper);
    }

    public void setMotorSpeed(float speed) {
        revolute.setMotorSpeed(speed);
    }

    public void setMaxMotorTorque(float torque) {
        revolute.setMaxMotorTorque(torque);
    }

    public float getJointAngle() {
        return revolute.getJointAngle();
    }
}
