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
import com.pelbevex.db42.EffectManager;
import com.pelbevex.db42.GameRenderer;
import com.pelbevex.db42.ObjectInfo;
import com.pelbevex.db42.RenderSprite;

/**
 * Steel switch arm hinged at one end to a ground body, swinging through up to 60 degrees in one
 * direction. A weak zero-speed motor acts as friction, so the arm stays where it is pushed.
 * updateState() must be polled each step: it compares the joint angle against limits pulled 6
 * degrees inside the stops, sets the atUpper and atLower flags, and plays the switch sound on each
 * change. The sprite goes on renderer layer 2.
 */
public final class ThrowSwitch {
	private static final Material material = Material.steel;

	public ThrowSwitch(final World world, final Vector2 boardPosition, final Body groundBody, final float startAngle, boolean leftThrow) {
		// Composite coordinates to lever orientation in world.
		final Vector2 jointPosition = new Vector2();
		final Vector2 bodyPosition = new Vector2(0.76f, 0f);
		// The arm centre sits 0.76, half the arm's length, from the pivot at boardPosition +
		// (0.08, 0), in the startAngle direction. For example, startAngle 90 turns (0.76, 0) into
		// (0, 0.76), so the centre is straight above the pivot.
		bodyPosition.rotate(startAngle).add(boardPosition.x + 0.08f, boardPosition.y);
		final BodyDef boxBodyDef = new BodyDef();
		final PolygonShape boxShape = new PolygonShape();

		// Describe box dimensions.
		boxBodyDef.position.set(bodyPosition);
		// The box is long along its local y axis, so subtracting 90 lines that axis up with
		// startAngle. At startAngle 90 the angle is 0 and the arm is upright.
		boxBodyDef.angle = (startAngle - 90) * MathUtils.degreesToRadians;
		boxBodyDef.type = BodyType.DynamicBody;
		boxShape.setAsBox(0.08f, 0.76f, new Vector2(0, 0), 0.0f);
		jointPosition.set(boardPosition.x + 0.08f, boardPosition.y);
		body = world.createBody(boxBodyDef);
		info = new ObjectInfo(false, false, true, "ThrowSwitch");
		info.typeId = 8;
		sprite = new RenderSprite(body, Assets.throwSwitchRegion, new Vector2(Assets.throwSwitchRegion.getRegionWidth() / 64.0f, Assets.throwSwitchRegion.getRegionHeight() / 64.0f + 0.03125f), new Vector2(Assets.throwSwitchRegion.getRegionWidth() / 32.0f,
				Assets.throwSwitchRegion.getRegionHeight() / 32.0f), Color.toFloatBits(1.0f, 1.0f, 1.0f, 1.0f));
		GameRenderer.getInstance().addObject(2, sprite);
		body.setUserData(info);

		// Set material properties.
		final Fixture lfixture = body.createFixture(boxShape, ThrowSwitch.material.getDensity());

		// Set collision properties.
		final Filter filter = lfixture.getFilterData();
		filter.categoryBits = 0x0008;
		filter.maskBits = -7;
		lfixture.setFilterData(filter);

		// Free resources.
		boxShape.dispose();

		// Create lever joint.
		final RevoluteJointDef rjd = new RevoluteJointDef();
		// The joint angle starts at 0 and measures the arm's rotation relative to the ground body
		// from spawn. With motor speed 0 and torque 1, the motor only resists motion like
		// friction.
		rjd.initialize(groundBody, body, jointPosition);
		rjd.enableMotor = true;
		rjd.maxMotorTorque = 1.0f;
		rjd.motorSpeed = 0.0f;
		rjd.enableLimit = true;
		// A left throw may turn from 0 to -60 degrees, and any other switch from 0 to +60.
		if (leftThrow) {
			rjd.lowerAngle = -60.0f * MathUtils.degreesToRadians;
			rjd.upperAngle = 0.0f;
		} else {
			rjd.lowerAngle = 0.0f;
			rjd.upperAngle = 60.0f * MathUtils.degreesToRadians;
		}
		joint = (RevoluteJoint) world.createJoint(rjd);

		// Each end registers 6 degrees before the hard stop. For a left throw, lowerLimit is -54
		// degrees and upperLimit is -6 degrees.
		final float offset = 6.0f * MathUtils.degreesToRadians;
		lowerLimit = rjd.lowerAngle + offset;
		upperLimit = rjd.upperAngle - offset;

		// Both flags start true, so the first updateState() sets the flags for the resting
		// position without playing the sound. A left throw starts at angle 0, which is at or above
		// -6 degrees, so atUpper stays true and atLower becomes false silently.
		atUpper = true;
		atLower = true;
	}

	public boolean isAtLower() {
		return atLower;
	}

	public boolean isAtUpper() {
		return atUpper;
	}

	public void updateState() {
		// The flags are set again on every call, and the sound plays only when a flag goes from
		// false to true.
		if (joint.getJointAngle() >= upperLimit) {
			if (!atUpper) {
				EffectManager.getInstance().applyEffectAt(Assets.switchSound, body.getPosition());
			}
			atUpper = true;
		} else {
			atUpper = false;
		}

		if (joint.getJointAngle() <= lowerLimit) {
			if (!atLower) {
				EffectManager.getInstance().applyEffectAt(Assets.switchSound, body.getPosition());
			}
			atLower = true;
		} else {
			atLower = false;
		}
	}

	// Fields.
	private Body body;
	public RenderSprite sprite;
	private ObjectInfo info;
	private RevoluteJoint joint;
	private float lowerLimit;
	private float upperLimit;
	private boolean atUpper;
	private boolean atLower;
}
