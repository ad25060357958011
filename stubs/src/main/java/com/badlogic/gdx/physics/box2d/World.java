// Stand-in for libGDX's Box2D World that wraps jbox2d.
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import org.jbox2d.callbacks.DestructionListener;
import org.jbox2d.common.Vec2;

public class World {
    final org.jbox2d.dynamics.World world;

    public World(Vector2 gravity, boolean doSleep) {
        world = new org.jbox2d.dynamics.World(new Vec2(gravity.x, gravity.y));
        world.setAllowSleep(doSleep);
        // jbox2d ends the joints of a destroyed body; their wrappers must not be destroyed again.
        world.setDestructionListener(new DestructionListener() {
            public void sayGoodbye(org.jbox2d.dynamics.joints.Joint joint) {
                ((Joint) joint.getUserData()).destroyed = true;
            }

            public void sayGoodbye(org.jbox2d.dynamics.Fixture fixture) {
            }
        });
    }

    public Body createBody(BodyDef def) {
        org.jbox2d.dynamics.BodyDef bd = new org.jbox2d.dynamics.BodyDef();
        bd.type = def.type.type;
        bd.position.set(def.position.x, def.position.y);
        bd.angle = def.angle;
        bd.bullet = def.bullet;
        bd.allowSleep = def.allowSleep;
        return new Body(world.createBody(bd));
    }

    public void destroyBody(Body body) {
        world.destroyBody(body.body);
    }

    public Joint createJoint(JointDef def) {
        return def.create(world);
    }

    public void destroyJoint(Joint joint) {
        if (joint.destroyed) return;
        joint.destroyed = true;
        world.destroyJoint(joint.joint);
    }

    public void step(float timeStep, int velocityIterations, int positionIterations) {
        world.step(timeStep, velocityIterations, positionIterations);
    }

    public void setContactListener(final ContactListener listener) {
        // Wraps every callback in a new Contact, where libGDX hands out one reused Contact object.
        world.setContactListener(new org.jbox2d.callbacks.ContactListener() {
            public void beginContact(org.jbox2d.dynamics.contacts.Contact contact) {
                listener.beginContact(new Contact(contact));
            }

            public void endContact(org.jbox2d.dynamics.contacts.Contact contact) {
                listener.endContact(new Contact(contact));
            }

            // The Manifold passed on is empty and ignores oldManifold, and the ContactImpulse
            // below carries no impulses, unlike libGDX's.
            public void preSolve(org.jbox2d.dynamics.contacts.Contact contact, org.jbox2d.collision.Manifold oldManifold) {
                listener.preSolve(new Contact(contact), new Manifold());
            }

            public void postSolve(org.jbox2d.dynamics.contacts.Contact contact, org.jbox2d.callbacks.ContactImpulse impulse) {
                listener.postSolve(new Contact(contact), new ContactImpulse());
            }
        });
    }

    public void rayCast(final RayCastCallback callback, Vector2 point1, Vector2 point2) {
        world.raycast(new org.jbox2d.callbacks.RayCastCallback() {
            public float reportFixture(org.jbox2d.dynamics.Fixture fixture, Vec2 point, Vec2 normal, float fraction) {
                // Point and normal are new vectors for each fixture, where libGDX refills two
                // vectors kept by the world.
                return callback.reportRayFixture((Fixture) fixture.getUserData(), Body.vector(point), Body.vector(normal), fraction);
            }
        }, new Vec2(point1.x, point1.y), new Vec2(point2.x, point2.y));
    }

    /**
     * Deletes nothing; libGDX frees the native world here.
     */
    public void dispose() {
    }
}
