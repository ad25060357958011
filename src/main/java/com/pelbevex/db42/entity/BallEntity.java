/*
 * Creates a dynamic, bullet-flagged wooden ball in the physics world and registers a yellow-tinted
 * sprite for it on render layer 3. Both constructors end in the second one. It builds the body,
 * tags it with an ObjectInfo whose entity is this ball, attaches the sprite with custom drawing
 * routed back to this entity, and sets the collision filter.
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
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.GameRenderer;
import com.pelbevex.db42.ObjectInfo;
import com.pelbevex.db42.RenderSprite;

public final class BallEntity extends GameEntity {
	static final Material material = Material.wood;
	/**
	 * Takes the lower-left corner of the ball's bounding square and shifts it by the radius to the
	 * centre, so pos (2, 3) with radius 0.5 gives a centre of (2.5, 3.5); Java picks the overload
	 * by argument order alone.
	 */
	public BallEntity(World world, Vector2 pos, float radius) {

		this(world, radius, new Vector2(pos.x + radius, pos.y + radius));
	}


	public BallEntity(World world,float radius, Vector2 pos) {
		super(world, 3);
		CircleShape circleShape = new CircleShape();
		circleShape.setRadius(radius);
		BodyDef ballBodyDef = new BodyDef();
		ballBodyDef.position.set(pos);
		ballBodyDef.type = BodyType.DynamicBody;
		ballBodyDef.bullet = true;

		Body ballBody = world.createBody(ballBodyDef);
		setBody(ballBody);
		Fixture ballFixture = ballBody.createFixture(circleShape, material.getDensity());

		entityData = new ObjectInfo(false, true, true, "Ball");
		entityData.entity = this;
		entityData.consumed = true;
		entityData.typeId = 9;
		setSprite(new RenderSprite(getBody(), Assets.ballRegion,
				new Vector2(radius, radius), new Vector2(radius * 2, radius * 2), Color.toFloatBits(1, 1, 0, 1)));
		getSprite().customDraw = true;
		getSprite().effect = this;
        GameRenderer.getInstance().addObject(3, getSprite());

		getBody().setUserData(entityData);

		Filter fd = ballFixture.getFilterData();
		fd.categoryBits = 64;
		// -129 is every bit except 128, so the ball collides with all categories but 128, provided
		// the other fixture's mask also includes 64.
		fd.maskBits = -129;
		ballFixture.setFilterData(fd);



		ballFixture.setRestitution(material.getRestitution());
		ballFixture.setFriction(material.getFriction());
		
		// The shape is only needed while the fixture is created, so it is released at the end.
		circleShape.dispose();

	}

	
}
