// Stand-in for libGDX's Box2D Contact that wraps jbox2d.
package com.badlogic.gdx.physics.box2d;

public class Contact {
    private final org.jbox2d.dynamics.contacts.Contact contact;

    Contact(org.jbox2d.dynamics.contacts.Contact contact) {
        this.contact = contact;
    }

    public Fixture getFixtureA() {
        return (Fixture) contact.getFixtureA().getUserData();
    }

    public Fixture getFixtureB() {
        return (Fixture) contact.getFixtureB().getUserData();
    }

    public void setEnabled(boolean flag) {
        contact.setEnabled(flag);
    }

    /**
     * Builds a new manifold on each call, where libGDX refills and returns one object kept by the
     * contact.
     */
    public WorldManifold getWorldManifold() {
        org.jbox2d.collision.WorldManifold manifold = new org.jbox2d.collision.WorldManifold();
        contact.getWorldManifold(manifold);
        return new WorldManifold(manifold);
    }
}
