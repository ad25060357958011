/*
 * Keeps the fixture, point and normal of the hit a world ray cast reports, so PortalGun can test
 * after each cast whether something blocked the ray. clearHit must run before every cast, because
 * hasHit only checks for a non-null fixture.
 */
package com.pelbevex.db42.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

final class PortalRayCallback implements RayCastCallback {
    public PortalRayCallback(PortalGun reference) {
        this.owner = reference;
        hitPoint = new Vector2();
        hitNormal = new Vector2();
    }
    final PortalGun owner;
    public Fixture hitFixture;
    public Vector2 hitPoint, hitNormal;
    @Override public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, 
            float fraction) {
        hitFixture = fixture;
        hitPoint.set(point);
        hitNormal.set(normal);
        // Returning fraction clips the ray at this hit, so any later report is closer and the
        // stored hit ends as the nearest one.
        return fraction;
    }
    public Fixture getHitFixture() {
        return hitFixture;
    }
    public boolean hasHit() {
        return hitFixture != null;
    }
    public void clearHit() {
        hitFixture = null;
    }
}
