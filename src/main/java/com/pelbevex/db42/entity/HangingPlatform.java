/*
 * Hangs a fixed-size 2.5 by 0.5 wooden platform from an anchor body on a revolute joint and draws
 * it grey on render layer 6. Rotation is fixed, so the platform swings around the pivot while
 * staying level.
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
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.GameRenderer;
import com.pelbevex.db42.ObjectInfo;
import com.pelbevex.db42.RenderSprite;

public final class HangingPlatform {
	private static final Material material = Material.wood;
	private Body body;
	private ObjectInfo entityData;
	private RenderSprite sprite;

	public HangingPlatform(World world, Body anchor, Vector2 attachPoint, Vector2 pos) {
		BodyDef bdef = new BodyDef();
		final PolygonShape box = new PolygonShape();

		entityData = new ObjectInfo(false, false, false, "MP2");
		entityData.typeId = 7;

		bdef.type = BodyType.DynamicBody;
		// pos is the lower-left corner; adding the half extents (1.25, 0.25) gives the body
		// centre, so (0, 0) becomes (1.25, 0.25).
		bdef.position.set(pos.x + 1.25f, pos.y + .25f);
		box.setAsBox(1.25f, .25f);
		body = world.createBody(bdef);
		sprite = new RenderSprite(body, Assets.platformRegion, new Vector2(1.25f, .25f), new Vector2(2.5f,
				.5f), Color.toFloatBits(.5f, .5f, .5f, 1));
		GameRenderer.getInstance().addObject(6, sprite);

		body.setUserData(entityData);

		Fixture collider = body.createFixture(box, material.getDensity());
		collider.setFriction(material.getFriction());
		collider.setRestitution(material.getRestitution());

		Filter fd = collider.getFilterData();
		fd.categoryBits = 64;
		// Mask -1 sets every bit, so the platform collides with any category whose mask includes
		// 64.
		fd.maskBits = -1;
		collider.setFilterData(fd);
		box.dispose();

		// Joints
		RevoluteJointDef rjd = new RevoluteJointDef();
		// attachPoint is the world-space pivot shared by the platform and the anchor.
		rjd.initialize(body, anchor, attachPoint);
		world.createJoint(rjd);

		body.setFixedRotation(true);

	}

	public final RenderSprite getSprite() {
		return sprite;
	}
}
