/*
 * Box2D ray-cast callback that records the nearest fixture hit, ignoring sensors, category 0x0001
 * fixtures and the owner's body and feet fixtures.
 */
package com.pelbevex.db42.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

final class RayHitCallback implements RayCastCallback {
	final PlayerController owner;
	public Fixture hitFixture;
	public Vector2 hitPoint, hitNormal;

	public RayHitCallback(PlayerController ctr) {
		this.owner = ctr;
		this.hitPoint = new Vector2();
		this.hitNormal = new Vector2();
	}

	@Override
	public final float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
		if (fixture.isSensor() || fixture.getFilterData().categoryBits == 0x0001 || fixture == owner.fixture_body
				|| fixture == owner.fixture_feet)
			return -1;

		this.hitFixture = fixture;
		this.hitPoint.set(point);
		this.hitNormal.set(normal);

		return fraction;
	}

	public final Fixture getHitFixture() {
		return this.hitFixture;
	}

	public final boolean hasHit() {
		return this.hitFixture != null;
	}

	public final void clearHit() {
		this.hitFixture = null;
	}
}
