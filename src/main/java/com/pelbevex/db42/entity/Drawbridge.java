/*
 * Creates a dynamic wooden plank hinged to an anchor body by a motorised revolute joint with a
 * limited swing, and draws it on render layer 1. The motor starts at zero speed, so with its
 * maximum torque of 100 it resists turning. Once flipMotorSpeed is called, it drives the plank
 * toward the limit given in the constructor.
 */
package com.pelbevex.db42.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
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

public final class Drawbridge {
	private static final Material material = Material.wood;

	private ObjectInfo entityData;

	public Body body;

	public RenderSprite sprite;

	public RevoluteJoint hinge;

	public float motorDirection;

	public Drawbridge(World world, Vector2 pos, Body anchor, Vector2 attachPoint, float width, float height, float angularLimit) {
		// body def

		PolygonShape box = new PolygonShape();
		box.setAsBox(width / 2, height / 2, new Vector2(0, 0), 0);
		BodyDef bodyDef = new BodyDef();
		// pos is the lower-left corner, and the body is placed at the plank's centre.
		bodyDef.position.set(pos.x + width / 2, pos.y + height / 2);
		bodyDef.type = BodyType.DynamicBody;
		body = world.createBody(bodyDef);

		entityData = new ObjectInfo(false, false, false, "Drawbridge");
		entityData.typeId = 6;
		sprite = new RenderSprite(body, Assets.drawbridgeRegion, new Vector2(width / 2, height / 2), new Vector2(
				width, height), Color.toFloatBits(1, 1, 1, 1));
		GameRenderer.getInstance().addObject(1, sprite);

		body.setUserData(entityData);

		Fixture collider = body.createFixture(box, material.getDensity());

		Filter fd = collider.getFilterData();
		fd.categoryBits = 8;
		// -7 clears bits 2 and 4, so the bridge passes through category 4 (the death box's) and
		// category 2.
		fd.maskBits = -7;
		collider.setFilterData(fd);
		box.dispose();

		RevoluteJointDef rjd = new RevoluteJointDef();
		// Joint angles are measured from the pose at creation, so the limits below are relative to
		// how the bridge is placed.
		rjd.initialize(body, anchor, attachPoint);
		rjd.maxMotorTorque = 100f;
		rjd.enableLimit = true;
		// The allowed range always runs from 0 to the limit, so -90 gives
		// [-1.5708, 0]. motorDirection is chosen so that -motorDirection turns the bridge toward
		// that limit.
		if (angularLimit < 0) {
			motorDirection = 100f;
			rjd.upperAngle = 0;
			rjd.lowerAngle = angularLimit * MathUtils.degreesToRadians;
		} else {
			// With a limit of 60 the range is [0, 1.0472] and motorDirection is -100, so flipping
			// drives the bridge at +100 up to the upper limit.
			motorDirection = -100f;
			rjd.lowerAngle = 0;
			rjd.upperAngle = angularLimit * MathUtils.degreesToRadians;

		}
		rjd.motorSpeed = 0;
		rjd.enableMotor = true;
		hinge = (RevoluteJoint) world.createJoint(rjd);
	}

	/**
	 * Always sets the speed to -motorDirection, so repeated calls keep driving toward the limit
	 * rather than toggling back.
	 */
	public final void flipMotorSpeed() {
		hinge.setMotorSpeed(-motorDirection);
	}

}
