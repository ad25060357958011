/*
 * Records one bullet contact for PortalGun to handle in its next update: fixtureA is the bullet's
 * fixture and fixtureB the fixture it struck.
 */
package com.pelbevex.db42.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;

final class PortalContact {
    public PortalContact(PortalGun reference, Fixture fixtureA, Fixture fixtureB, Vector2 point,
            Vector2 normal) {
        this.owner = reference;
        this.fixtureA = fixtureA;
        this.fixtureB = fixtureB;
        // Copies point and normal, so later changes to the passed vectors do not alter the queued
        // contact.
        this.point = new Vector2(point);
        this.normal = new Vector2(normal);
    }
    final PortalGun owner;
    Fixture fixtureA, fixtureB;
    Vector2 point, normal;
}
