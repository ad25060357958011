package com.pelbevex.db42.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.db42.ObjectInfo;

/**
 * A static wall body at the origin, shaped by the polygons added to it. Vertices are in world
 * coordinates; the map tiles draw the shapes.
 */
public final class Terrain {

	public Terrain(World world, ObjectInfo info) {
		BodyDef bodyDef = new BodyDef();
		bodyDef.position.set(0, 0);
		body = world.createBody(bodyDef);
		body.setUserData(info);
	}

	/**
	 * The shape copies the vertices, so the caller may reuse the array.
	 */
	public void addPolygon(Vector2[] vertices) {
		PolygonShape polyShape = new PolygonShape();
		polyShape.set(vertices);

		final Fixture fixture = body.createFixture(polyShape, 0f);
		fixture.setFriction(1f);

		// Same category and mask as the map tile boxes and Platform wedges.
		Filter filter = fixture.getFilterData();
		filter.categoryBits = 0x0004;
		filter.maskBits = -11;
		fixture.setFilterData(filter);

		polyShape.dispose();
	}

	private Body body;
}
