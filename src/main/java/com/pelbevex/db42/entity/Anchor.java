package com.pelbevex.db42.entity;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;

/**
 * A static body at the origin that other shapes are attached to, such as the merged tile
 * fixtures built by TileMapCollisions.
 */
public final class Anchor {

	/**
	 * The default static body sits at the origin, so attached fixture coordinates are world
	 * coordinates. No user data is set here.
	 */
	public Anchor(World world) {
		
		// Define body properties.
		BodyDef bodyDef;
		bodyDef = new BodyDef();
		bodyDef.position.set(0, 0);

		// Instantiate body with properties.
		body = world.createBody(bodyDef);
	}

	// Reference to physical body.
	public Body body;
}
