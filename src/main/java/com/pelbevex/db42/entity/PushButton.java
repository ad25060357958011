/*
 * Dynamic plate on a prismatic joint whose motor pushes it back up unless something heavy enough
 * presses it down. update() must be called each step: it reads the joint translation and uses two
 * thresholds to set the pressed state and play sounds. Latching mode freezes the plate once it has
 * been pressed. The sprite goes on renderer layer 2 with a red tint.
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

public final class PushButton {

	// Constructor.
	public PushButton(final World world, final Vector2 boardPosition, final Body attachedTo, final Vector2 worldAxis) {
		// 0.50 and 0.12 are the plate's half extents, so the lower-left board position becomes the
		// body centre.
		this(world, attachedTo, worldAxis, new Vector2(boardPosition.x + 0.50f, boardPosition.y + 0.12f));
	}

	// Constructor.
	private PushButton(final World world, final Body attachedTo, final Vector2 worldAxis, final Vector2 enchorAt) {
		final BodyDef bodyDef = new BodyDef();
		final PolygonShape polyShape = new PolygonShape();

		// Define body properties.
		bodyDef.position.set(enchorAt);
		bodyDef.type = BodyType.DynamicBody;

		// Describe the physical shape.
		polyShape.setAsBox(0.50f, 0.12f, new Vector2(0, 0), 0.0f);

		// Instantiate button with physical properties.
		body = world.createBody(bodyDef);

		// Textures.
		info = new ObjectInfo(false, false, false, "PushButton");
		info.typeId = 8;
		sprite = new RenderSprite(body, Assets.pushButtonRegion, null, new Vector2(1, 48f / 100f), PushButton.redTint);
		// The sprite origin depends on which way the joint axis points along y.
		if (worldAxis.y < 0) {
			sprite.origin = new Vector2(0.5f, 0.35999998f);
		} else {
			sprite.origin = new Vector2(0.5f, 0.12f);
		}
		GameRenderer.getInstance().addObject(2, sprite);
		body.setUserData(info);

		// Assign material properties.
		final Fixture fixture = body.createFixture(polyShape, 1.0f);

		// Assign collision properties.
		final Filter filter = fixture.getFilterData();
		filter.categoryBits = 0x0008;
		filter.maskBits = -7;
		fixture.setFilterData(filter);

		// Free resources.
		polyShape.dispose();

		// Construct joint.
		final PrismaticJointDef pjd = new PrismaticJointDef();
		// The range [-0.25, 0] lets the plate sink 0.25 along the axis. The motor, at speed 50 but
		// limited to force 3, pulls it back toward 0.
		pjd.initialize(body, attachedTo, enchorAt, worldAxis);

		// Set bounds, motor speed etc..
		pjd.lowerTranslation = -0.25f;
		pjd.upperTranslation = 0.0f;
		pjd.enableLimit = true;
		pjd.maxMotorForce = 3;
		pjd.motorSpeed = 50;
		pjd.enableMotor = true;

		// Instantiate joint.
		joint = (PrismaticJoint) world.createJoint(pjd);
		// With fixed rotation the plate only slides and never tips over.
		body.setFixedRotation(true);
	}

	// Other methods.
	public final void update() {
		float jointPos = joint.getJointTranslation();
		// Hysteresis: the plate counts as pressed at -0.2 or below and released only at -0.1 or
		// above. At -0.15 it keeps its previous state, so small jitter does not toggle it.
		if (jointPos <= -0.2f) {
			// Keeps the body awake while it is down.
			body.setAwake(true);
			if (!pressed) {
				pressed = true;
				EffectManager.getInstance().applyEffectAt(Assets.buttonDownSound, body.getPosition());
				// A latching plate stops its motor, so it stays down.
				if (latching) joint.setMotorSpeed(0);
			}
		} else if (jointPos >= -0.1f && !latching) {
			if (pressed) {
				pressed = false;
				EffectManager.getInstance().applyEffectAt(Assets.buttonUpSound, body.getPosition());
			}
		}
	}

	public final boolean isPressed() {
		return pressed;
	}

	public final RenderSprite getSprite() {
		return sprite;
	}

	public final Body getBody() {
		return body;
	}

	public final void highlight() {
		// Replaces the default red tint with cyan.
		sprite.tint = Color.toFloatBits(0, 1, 1, 1);
	}

	/**
	 * Once pressed, the plate stays down and keeps reporting pressed.
	 */
	public final void setLatching() {
		// Takes effect on the next press detected by update(). A plate that is already pressed has
		// already passed the point where the motor is stopped.
		latching = true;
	}

	// Fields.
	private boolean pressed = false;
	private boolean latching = false;
	private Body body;
	private PrismaticJoint joint;
	private ObjectInfo info;
	private RenderSprite sprite;
	private static final float redTint = Color.toFloatBits(1, 0.25f, 0.25f, 1);
}
