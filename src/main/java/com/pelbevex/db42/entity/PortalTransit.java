/*
 * Holds one queued passage of a moving fixture's body through a portal fixture; savedVelocity
 * starts as a copy taken at contact time and PortalGun replaces it whenever it defers the transit.
 */
package com.pelbevex.db42.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;

final class PortalTransit {
    public PortalTransit(PortalGun reference, Fixture portalFixture, Fixture movingFixture, 
            Vector2 initBodyVelocity) {
        this.owner = reference;
        this.portalFixture = portalFixture;
        this.movingFixture = movingFixture;
        savedVelocity = initBodyVelocity;
    }
    final PortalGun owner;
    Fixture portalFixture, movingFixture;
    Vector2 savedVelocity;
}
