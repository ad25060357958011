/*
 * Builds a static, non-colliding sensor box tagged with type 14, so overlaps with it can be
 * detected through its user data.
 */
package com.pelbevex.db42.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.db42.ObjectInfo;

public final class AchievementSensor {

	// Constructor.
	public AchievementSensor(final World world, final Vector2 p1, final float width, final float height) {

		// Build body.
		final BodyDef bodyDef = new BodyDef();
		// p1 is the lower-left corner, and setAsBox centres the box on the body origin. With p1
		// (2, 3) and a 4 by 2 box, the body sits at (4, 4).
		bodyDef.position.set(p1.x + width / 2, p1.y + height / 2);
		info = new ObjectInfo(false, false, false, "AchievementSensor");
		info.typeId = 14;
		// The BodyDef keeps its default type, so the body is static.
		body = world.createBody(bodyDef);
		body.setUserData(info);

		// Create object shape.
		final PolygonShape polyShape = new PolygonShape();
		polyShape.setAsBox(width / 2, height / 2);

		// Assign material properties.
		final Fixture fixture = body.createFixture(polyShape, 0.0f);
		// As a sensor, the fixture reports contacts but never pushes bodies apart.
		fixture.setSensor(true);

		// Assign collision properties.
		final Filter filter = fixture.getFilterData();
		filter.categoryBits = 0x0040;
		// -2 sets every mask bit except 0x0001.
		filter.maskBits = -2;
		fixture.setFilterData(filter);

		polyShape.dispose();
	}

	public final Body getBody() {
		return body;
	}

	protected Body body;
	protected ObjectInfo info;
}
