/*
 * Dynamic box that slides along a prismatic joint attached to a ground body, driven by the joint
 * motor. extend() and retract() only flip the motor speed's sign. The extended and retracted flags
 * make the piston sound play once per change of direction, not on every call. Its sprite is added
 * to renderer layer 1.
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
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.EffectManager;
import com.pelbevex.db42.GameRenderer;
import com.pelbevex.db42.ObjectInfo;
import com.pelbevex.db42.RenderSprite;

public final class PistonSlider extends Actuator {

	// Constructor.
	public PistonSlider(final World world, final Vector2 boardPos, final Body groundBody, final Vector2 axis, final float width, final float height, final float travelMeters) {
		// Turns the lower-left board position and full size into a centre point and half extents.
		// For example, (1, 2) with a 2 by 4 box gives anchor (2, 4), hx 1 and hy 2.
		this(world, groundBody, axis, new Vector2(boardPos.x + width / 2, boardPos.y + height / 2), width / 2, height / 2, travelMeters);
	}

	// Constructor.
	private PistonSlider(final World world, final Body groundBody, final Vector2 axis, final Vector2 anchor, final float hx, final float hy, final float travelMeters) {
		final BodyDef bodyDef = new BodyDef();
		final PolygonShape polyShape = new PolygonShape();

		// Define properties for body.
		bodyDef.type = BodyType.DynamicBody;
		bodyDef.position.set(anchor);

		// Describe box dimensions
		polyShape.setAsBox(hx, hy, new Vector2(0, 0), 0.0f);

		// Instantiate body.
		body = world.createBody(bodyDef);

		// Textures.
		info = new ObjectInfo(false, false);
		info.typeId = 6;
		sprite = new RenderSprite(body, Assets.pistonRegion, new Vector2(hx, hy), new Vector2(hx * 2, hy * 2), Color.toFloatBits(1f, 1f, 1f, 1f));
		// For example, hx 2 and hy 0.5 gives a rotated sprite, while a square box keeps it
		// upright.
		if (hx > hy) { // Rotate the sprite of pistons that are
						// wider than they are tall.
			sprite.rotated = true;
		}
		GameRenderer.getInstance().addObject(1, sprite);
		body.setUserData(info);

		// Set material properties.
		final Fixture fix = body.createFixture(polyShape, 5.0f /* density */);

		// Set collision properties.
		final Filter filter = fix.getFilterData();
		filter.categoryBits = 0x0008;
		filter.maskBits = -7; // -7 == all bits set except 0x0002 and 0x0004
		fix.setFilterData(filter);

		// Free resources.
		polyShape.dispose();

		// Construct joint.
		final PrismaticJointDef dpjd = new PrismaticJointDef();
		// The anchor is the body's own centre, so translation 0 is the spawn position.
		dpjd.initialize(body, groundBody, anchor, axis);

		// Joint properties.
		dpjd.lowerTranslation = -travelMeters;
		// The slide range is [-travelMeters, 0]. Extending moves toward -travelMeters, and 0 is
		// fully retracted.
		dpjd.upperTranslation = 0.0f; // Meters
		dpjd.enableLimit = true;
		dpjd.maxMotorForce = 200;
		// A positive speed drives toward the upper limit 0, so the piston holds itself retracted
		// from the start.
		dpjd.motorSpeed = 6;
		dpjd.enableMotor = true;

		// Instantiate joint.
		joint = (PrismaticJoint) world.createJoint(dpjd);

		// Set drive and retract speeds
		retractSpeed = 6;
		// A negative speed drives toward lowerTranslation, which is the extended end.
		extendSpeed = -retractSpeed;

		// A new piston is held retracted, so only its first extend plays the sound.
		extended = false;
		retracted = true;
	}

	// Methods.
	@Override
	public final void stop() {
		// Only the flags are reset and the motor speed is left as it is. Because extended is
		// cleared, the next extend() plays the sound again.
		extended = false;
		retracted = true;
	}

	@Override
	public final void extend() {
		joint.setMotorSpeed(extendSpeed);
		// The sound plays only when the piston was not already extending. Calling extend() every
		// frame stays silent after the first call.
		if (!extended) {
			extended = true;
			EffectManager.getInstance().applyEffectAt(Assets.pistonSound, body.getPosition());
		}
		retracted = false;
	}

	@Override
	public final void retract() {
		joint.setMotorSpeed(retractSpeed);
		if (!retracted) {
			retracted = true;
			EffectManager.getInstance().applyEffectAt(Assets.pistonSound, body.getPosition());
		}
		extended = false;
	}

	public final void setExtendSpeed(float meters) {
		// Stored negated, so callers pass a positive speed. The new value takes effect on the next
		// extend() call.
		extendSpeed = -meters;
	}

	public final void boostRetract() {
		// Read only in retract(), so it takes effect when retract() is next called.
		retractSpeed = 500;
	}

	public final void setMaxForce(float newlimit) {
		joint.setMaxMotorForce(newlimit);
	}

	// Fields.
	private Body body;
	private PrismaticJoint joint;
	private ObjectInfo info;
	private RenderSprite sprite;
	private float extendSpeed;
	private float retractSpeed;

	private boolean extended;
	private boolean retracted;
}
