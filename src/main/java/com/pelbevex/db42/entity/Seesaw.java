/*
 * Builds a hanging assembly: a rod pinned at its top to the anchor body, a round weight at its
 * lower end, and a small box joining them. The rod swings on a revolute joint, the box slides
 * along the rod through a prismatic joint, and the weight turns on the box through a second
 * revolute joint. Both revolute motors have zero speed and a torque cap of 1, so they resist
 * rotation like light friction.
 */
package com.pelbevex.db42.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.GameRenderer;
import com.pelbevex.db42.ObjectInfo;
import com.pelbevex.db42.RenderSprite;

public final class Seesaw {
	public static int defaultLayer = 4;

	private Body rodBody;
	private Body weightBody;
	private Body pivotBody;

	public Seesaw(int layer, World world, Body anchorBody) {
		// Uses the anchor body's position as the pivot point and a rod length of 2.5.
		this(layer, world, anchorBody, anchorBody.getPosition(), 2.5f);
	}

	public Seesaw(int layer, World world, Body anchorBody, Vector2 anchorPoint, float length) {
		Fixture fixture;
		BodyDef bodyDef;
		PolygonShape polygonShape;

		ObjectInfo seesawObject = new ObjectInfo(false, false, false, "rod");
		ObjectInfo weightObject;

		bodyDef = new BodyDef();
		bodyDef.type = BodyType.DynamicBody;

		polygonShape = new PolygonShape();
		polygonShape.setAsBox(0.25f, length / 2);

		// The rod's centre sits half a length below the pivot so its top end is at the pivot:
		// anchor (0, 10) and length 2.5 put the centre at y 8.75 and the weight at y 7.5.
		bodyDef.position.set(anchorPoint.x, anchorPoint.y - length / 2);

		rodBody = world.createBody(bodyDef);
		rodBody.setUserData(seesawObject);

		fixture = rodBody.createFixture(polygonShape, Material.wood.getDensity());
		fixture.setFriction(1.0f);
		fixture.setRestitution(0.0f);

		Filter filterData = fixture.getFilterData();
		filterData.categoryBits = (short) 0x0100;
		// (short)~0x0100 & ~0x0008 & ~0x0002 gives 0xFEF5, so rod and weight share category 0x0100
		// yet never collide with each other, nor with categories 0x0008 and 0x0002.
		filterData.maskBits = (short) ~0x0100 & (short) ~0x0008 & (short) ~0x0002;

		fixture.setFilterData(filterData);

		RenderSprite rod = new RenderSprite(rodBody, Assets.rodRegion, new Vector2(0.25f, length / 2), new Vector2(0.5f, length),
				Color.toFloatBits(0.5f, 0.5f, 0.5f, 1));

		// The rod goes one layer below the weight's layer.
		GameRenderer.getInstance().addObject(layer - 1, rod);

		CircleShape circleShape = new CircleShape();
		circleShape.setRadius(0.55f);
		// The same BodyDef is reused for every body, so the weight and pivot are dynamic too; only
		// the position changes.
		bodyDef.position.set(anchorPoint.x, anchorPoint.y - length);
		weightBody = world.createBody(bodyDef);
		weightObject = new ObjectInfo(false, false, true, "weight");
		weightObject.typeId = 7;
		weightBody.setUserData(weightObject);

		fixture = weightBody.createFixture(circleShape, Material.wood.getDensity());
		fixture.setFriction(1.0f);
		fixture.setRestitution(0.0f);

		filterData = fixture.getFilterData();
		filterData.categoryBits = (short) 0x0100;
		filterData.maskBits = (short) ~0x0100 & (short) ~0x0008 & (short) ~0x0002;

		fixture.setFilterData(filterData);

		RenderSprite weight = new RenderSprite(weightBody, Assets.weightRegion, new Vector2(0.55f, 0.55f), new Vector2(1.1f, 1.1f),
				Color.toFloatBits(0.75f, 0.75f, 0.75f, 1));

		GameRenderer.getInstance().addObject(layer, weight);

		circleShape.dispose();

		bodyDef.position.set(weightBody.getPosition());
		pivotBody = world.createBody(bodyDef);

		polygonShape.setAsBox(0.25f, 0.25f);
		// The pivot keeps the default filter, category 0x0001, which the player's ray casts skip.
		fixture = pivotBody.createFixture(polygonShape, Material.wood.getDensity());

		polygonShape.dispose();

		RevoluteJointDef revoluteJointDef = new RevoluteJointDef();
		revoluteJointDef.initialize(rodBody, anchorBody, anchorPoint);
		revoluteJointDef.enableMotor = true;
		revoluteJointDef.maxMotorTorque = 1.0f;
		revoluteJointDef.motorSpeed = 0.0f;
		world.createJoint(revoluteJointDef);

		PrismaticJointDef prismaticJointDef = new PrismaticJointDef();
		Vector2 worldCenter = pivotBody.getWorldCenter();
		Vector2 localAxisA = new Vector2(0.0f, 1.0f);
		// A prismatic joint also locks relative rotation, so the pivot turns with the rod;
		// translation starts at 0, the upper limit, and may drop to -0.5.
		prismaticJointDef.initialize(pivotBody, rodBody, worldCenter, localAxisA);

		prismaticJointDef.lowerTranslation = -0.5f;
		prismaticJointDef.upperTranslation = 0.0f;

		prismaticJointDef.enableLimit = true;
		world.createJoint(prismaticJointDef);

		RevoluteJointDef revoluteJointDef2 = new RevoluteJointDef();
		revoluteJointDef2.initialize(pivotBody, weightBody, weightBody.getPosition());
		revoluteJointDef2.enableMotor = true;
		revoluteJointDef2.maxMotorTorque = 1.0f;
		revoluteJointDef2.motorSpeed = 0.0f;
		world.createJoint(revoluteJointDef2);
	}
}
