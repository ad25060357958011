// Stand-in for libGDX's Box2D Body that wraps jbox2d.
package com.badlogic.gdx.physics.box2d;

import java.util.ArrayList;

import com.badlogic.gdx.math.Vector2;
import org.jbox2d.common.Vec2;

public class Body {
    final org.jbox2d.dynamics.Body body;
    private final ArrayList<Fixture> fixtures = new ArrayList<Fixture>();
    private Object userData;

    Body(org.jbox2d.dynamics.Body body) {
        this.body = body;
        body.setUserData(this);
    }

    static Vector2 vector(Vec2 v) {
        return new Vector2(v.x, v.y);
    }

    static Vec2 vec(Vector2 v) {
        return new Vec2(v.x, v.y);
    }

    public Fixture createFixture(Shape shape, float density) {
        Fixture fixture = new Fixture(this, body.createFixture(shape.shape, density));
        fixtures.add(fixture);
        return fixture;
    }

    public ArrayList<Fixture> getFixtureList() {
        return fixtures;
    }

    /**
     * Builds a new list on each call, and each edge holds only the other body, whereas libGDX's
     * JointEdge also holds the joint.
     */
    public ArrayList<JointEdge> getJointList() {
        ArrayList<JointEdge> edges = new ArrayList<JointEdge>();
        for (org.jbox2d.dynamics.joints.JointEdge e = body.getJointList(); e != null; e = e.next)
            edges.add(new JointEdge((Body) e.other.getUserData()));
        return edges;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public Object getUserData() {
        return userData;
    }

    /**
     * Returns a fresh vector on each call, as do getWorldCenter, getLinearVelocity,
     * getLinearVelocityFromWorldPoint, getTransform and getMassData. libGDX instead refills and
     * returns one object owned by the body, which the next call overwrites.
     */
    public Vector2 getPosition() {
        return vector(body.getPosition());
    }

    public float getAngle() {
        return body.getAngle();
    }

    public Vector2 getWorldCenter() {
        return vector(body.getWorldCenter());
    }

    public Transform getTransform() {
        return new Transform(body.getTransform());
    }

    public void setTransform(Vector2 position, float angle) {
        body.setTransform(vec(position), angle);
    }

    public void setTransform(float x, float y, float angle) {
        body.setTransform(new Vec2(x, y), angle);
    }

    public Vector2 getLinearVelocity() {
        return vector(body.getLinearVelocity());
    }

    public Vector2 getLinearVelocityFromWorldPoint(Vector2 worldPoint) {
        return vector(body.getLinearVelocityFromWorldPoint(vec(worldPoint)));
    }

    public void setLinearVelocity(Vector2 v) {
        body.setLinearVelocity(vec(v));
    }

    public void setLinearVelocity(float vx, float vy) {
        body.setLinearVelocity(new Vec2(vx, vy));
    }

    public float getAngularVelocity() {
        return body.getAngularVelocity();
    }

    public float getMass() {
        return body.getMass();
    }

    public float getInertia() {
        return body.getInertia();
    }

    public MassData getMassData() {
        org.jbox2d.collision.shapes.MassData data = new org.jbox2d.collision.shapes.MassData();
        body.getMassData(data);
        MassData massData = new MassData();
        massData.mass = data.mass;
        massData.center.set(data.center.x, data.center.y);
        massData.I = data.I;
        return massData;
    }

    public void setMassData(MassData massData) {
        org.jbox2d.collision.shapes.MassData data = new org.jbox2d.collision.shapes.MassData();
        data.mass = massData.mass;
        data.center.set(massData.center.x, massData.center.y);
        data.I = massData.I;
        body.setMassData(data);
    }

    public void applyForce(Vector2 force, Vector2 point) {
        body.applyForce(vec(force), vec(point));
    }

    public void applyForce(float forceX, float forceY, float pointX, float pointY) {
        body.applyForce(new Vec2(forceX, forceY), new Vec2(pointX, pointY));
    }

    public void applyLinearImpulse(Vector2 impulse, Vector2 point) {
        body.applyLinearImpulse(vec(impulse), vec(point));
    }

    public void applyLinearImpulse(float impulseX, float impulseY, float pointX, float pointY) {
        body.applyLinearImpulse(new Vec2(impulseX, impulseY), new Vec2(pointX, pointY));
    }

    public void applyTorque(float torque) {
        body.applyTorque(torque);
    }

    public void setType(BodyDef.BodyType type) {
        body.setType(type.type);
    }

    public void setFixedRotation(boolean flag) {
        body.setFixedRotation(flag);
    }

    public void setAwake(boolean flag) {
        body.setAwake(flag);
    }
}
