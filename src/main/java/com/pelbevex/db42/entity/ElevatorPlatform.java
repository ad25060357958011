/*
 * Runs a dynamic box as a timed elevator on a prismatic joint to another body. The constructor
 * builds the body, sprite and joint, limits translation to [-travel, 0] and starts the motor
 * toward the lower limit. update, called each step, pauses at each limit for the wait time, then
 * reverses the motor and plays a sound. It also reverses early when the smoothed motor force nears
 * its 500 cap, as happens when something blocks the platform. stop and start pause and resume the
 * motor while keeping the stored direction.
 */
package com.pelbevex.db42.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.EffectManager;
import com.pelbevex.db42.GameRenderer;
import com.pelbevex.db42.ObjectInfo;
import com.pelbevex.db42.RenderSprite;

public final class ElevatorPlatform extends GameEntity {
	private static final Material DEFAULT_MATERIAL = Material.wood;

	private PrismaticJoint slideJoint;
	private float smoothedForce;
	private float waitTimer;
	private PlatformState platformState;
	private float waitDuration;
	/**
	 * Signed motor speed; its sign records the current direction and survives stop, so start can
	 * resume it.
	 */
	private float motorSpeed;

	public ElevatorPlatform(World world, Body anchorBody, Vector2 anchor, Vector2 pos, float hw, float hh, float speed,
			float wait, float travel) {
		super(world, 6);

		final BodyDef bd = new BodyDef();
		final PolygonShape shape = new PolygonShape();

		bd.type = BodyDef.BodyType.DynamicBody;
		bd.allowSleep = false;
		// hw and hh are full width and height and pos is the lower-left corner: pos (2, 3), hw 4,
		// hh 1 gives a 4 by 1 box centred at (4, 3.5).
		bd.position.set(pos.x + hw / 2, pos.y + hh / 2);
		shape.setAsBox(hw / 2, hh / 2);

		setBody(world.createBody(bd));

		this.entityData = new ObjectInfo(false, false, false, "MP2");
		this.entityData.typeId = 7;
		RenderSprite sprite = new RenderSprite(getBody(), Assets.slabRegion, new Vector2(hw / 2, hh / 2), new Vector2(hw, hh),
				Color.toFloatBits(0.5f, 0.5f, 0.5f, 1));

		setSprite(sprite);
		GameRenderer.getInstance().addObject(6, getSprite());
		getBody().setUserData(this.entityData);

		Fixture fixture = getBody().createFixture(shape, DEFAULT_MATERIAL.getDensity());
		fixture.setFriction(1.0f);
		fixture.setRestitution(DEFAULT_MATERIAL.getRestitution());
		Filter filterData = fixture.getFilterData();
		filterData.categoryBits = 64;
		// Category 64 with an all-ones mask, so it touches any fixture whose own mask includes bit
		// 64.
		filterData.maskBits = -1;
		fixture.setFilterData(filterData);

		shape.dispose();

		// Initialize Prismatic Joint
		PrismaticJointDef prismaticJointDef = new PrismaticJointDef();
		// The fourth argument of initialize is the slide axis, so the anchor vector sets the
		// direction; anchoring at the current position makes the starting translation 0, the upper
		// limit.
		prismaticJointDef.initialize(getBody(), anchorBody, getBody().getPosition(), anchor);
		prismaticJointDef.lowerTranslation = -travel;
		prismaticJointDef.upperTranslation = 0.f;
		prismaticJointDef.enableLimit = true;
		prismaticJointDef.maxMotorForce = 500f;
		prismaticJointDef.motorSpeed = -speed;
		prismaticJointDef.enableMotor = true;
		slideJoint = (PrismaticJoint) world.createJoint(prismaticJointDef);

		// Initialize State
		this.motorSpeed = -speed;
		this.platformState = PlatformState.MOVING_DOWN;
		this.waitDuration = wait;
		this.waitTimer = waitDuration;

		getBody().setFixedRotation(true);

		// Mass is set last because createFixture and setFixedRotation both recompute mass data
		// from the fixtures in Box2D, which would overwrite an earlier value.
		MassData md = getBody().getMassData();
		md.mass = 10;

		getBody().setMassData(md);
	}

	@Override
	public final void update(float delta) {
		switch (platformState) {
		case MOVING_UP:
			// Check if we reached the upper limit
			if (Math.abs(slideJoint.getJointTranslation() - slideJoint.getUpperLimit()) <= 0.1f) {
				if (waitTimer > 0) {
					waitTimer -= delta;
				} else {
					waitTimer = waitDuration; // Reset timer
					motorSpeed = -motorSpeed; // Reverse direction
					slideJoint.setMotorSpeed(motorSpeed);
					platformState = PlatformState.MOVING_DOWN;
					EffectManager.getInstance().applyEffectAt(Assets.elevatorSound, this.body.getPosition());
				}
			} else {
				// getMotorForce turns the last motor impulse into a force using an inverse time
				// step of about 60; the 0.2 blend smooths it, so a steady 500 read from 0 gives
				// 100, then 180, then 244.
				smoothedForce += (slideJoint.getMotorForce(59.999996f) - smoothedForce) * 0.2f;

				// 475 is 95 percent of the 500 force cap, reached when the motor is held back, so
				// the platform turns around before the limit.
				if (Math.abs(smoothedForce) >= 475) {
					motorSpeed = -motorSpeed; // Reverse direction
					slideJoint.setMotorSpeed(motorSpeed);
					platformState = PlatformState.MOVING_DOWN;
					EffectManager.getInstance().applyEffectAt(Assets.elevatorSound, this.body.getPosition());
				}
			}
			break;
		case MOVING_DOWN:
			// Check if we reached the lower limit
			if (Math.abs(slideJoint.getJointTranslation() - slideJoint.getLowerLimit()) <= 0.1f) {
				if (waitTimer > 0) {
					waitTimer -= delta;
				} else {
					waitTimer = waitDuration; // Reset timer
					motorSpeed = -motorSpeed; // Reverse direction
					slideJoint.setMotorSpeed(motorSpeed);
					platformState = PlatformState.MOVING_UP; // Switch back to moving up
					EffectManager.getInstance().applyEffectAt(Assets.elevatorSound, this.body.getPosition());
				}
			} else {
				smoothedForce += (slideJoint.getMotorForce(59.999996f) - smoothedForce) * 0.2f;

				if (Math.abs(smoothedForce) >= 475) {
					motorSpeed = -motorSpeed; // Reverse direction
					slideJoint.setMotorSpeed(motorSpeed);
					platformState = PlatformState.MOVING_UP;
					EffectManager.getInstance().applyEffectAt(Assets.elevatorSound, this.body.getPosition());
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Zeroes the motor but keeps motorSpeed, and update does nothing in STOPPED, so the platform
	 * holds until start.
	 */
	public final void stop() {
		this.platformState = PlatformState.STOPPED;
		slideJoint.setMotorSpeed(0);
	}

	public final void start() {
		this.waitTimer = this.waitDuration;
		if (this.motorSpeed > 0) {
			this.platformState = PlatformState.MOVING_UP;
		} else {
			this.platformState = PlatformState.MOVING_DOWN;
		}
		slideJoint.setMotorSpeed(this.motorSpeed);
	}

	public final boolean isStopped() {
		return this.platformState == PlatformState.STOPPED;
	}

	public final PrismaticJoint getSlideJoint() {
		return slideJoint;
	}

}
