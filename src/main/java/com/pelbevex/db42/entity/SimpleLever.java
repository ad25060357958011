/*
 * Builds a dynamic wooden bar that pivots freely on a revolute joint attached to another body at a
 * given world point. There are no limits or motor, so gravity and contacts alone move it. It is
 * tagged with type 7 and drawn, rotated, on renderer layer 3.
 */
package com.pelbevex.db42.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.GameRenderer;
import com.pelbevex.db42.ObjectInfo;
import com.pelbevex.db42.RenderSprite;

public final class SimpleLever {
	/**
	 * Shared by all levers, it supplies fixture density and friction.
	 */
	static final Material material = Material.wood;

	// Constructor.
	public SimpleLever(final World world, final Vector2 pos, final float width, final float height, final Body attachedTo, final Vector2 jointAt) {
		// pos is the lower-left corner. With pos (0, 0), width 3 and height 0.5, the centre is
		// (1.5, 0.25).
		final Vector2 bodyPos = new Vector2(pos.x + width / 2, pos.y + height / 2);
		final PolygonShape polyShape = new PolygonShape();

		// Describe box dimensions
		polyShape.setAsBox(width / 2, height / 2);

		// Define body properties.
		final BodyDef bodyDef = new BodyDef();
		bodyDef.angle = 0;
		bodyDef.position.set(bodyPos);

		// Instantiate body with properties.
		body = world.createBody(bodyDef);
		// The BodyDef keeps its default type, so the body is switched to dynamic here, after
		// creation.
		body.setType(BodyType.DynamicBody);
		info = new ObjectInfo(false, false, false, "SimpleLever");
		info.typeId = 7;
		sprite = new RenderSprite(body, Assets.leverRegion, new Vector2(width / 2, height / 2), new Vector2(width, height), Color.toFloatBits(0.75f, 0.30f, 0.10f, 1.0f));
		sprite.rotated = true;
		GameRenderer.getInstance().addObject(3, sprite);
		body.setUserData(info);

		// Assign material properties.
		Fixture fixture = body.createFixture(polyShape, SimpleLever.material.getDensity());
		fixture.setFriction(SimpleLever.material.getFriction());

		// Set collision properties.
		Filter filter = fixture.getFilterData();
		// -11 clears mask bits 0x0002 and 0x0008, so the lever never collides with the 0x0008
		// category used by pistons, buttons and switches.
		filter.categoryBits = 0x0004;
		filter.maskBits = -11;
		fixture.setFilterData(filter);

		// Free resources.
		polyShape.dispose();

		// Define and create joint.
		final RevoluteJointDef rjd = new RevoluteJointDef();
		// jointAt is a world point. initialize stores it as a local anchor on each body.
		rjd.initialize(body, attachedTo, jointAt);
		joint = (RevoluteJoint) world.createJoint(rjd);
	}

	// Fields.
	private RenderSprite sprite;
	public Body body;
	public RevoluteJoint joint;
	public ObjectInfo info;
}
