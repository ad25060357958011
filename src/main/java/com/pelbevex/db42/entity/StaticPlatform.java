/*
 * Creates a fixed 11 by 1 platform body with a matching sprite and collision filter; the sprite is
 * placed once from the position, as a static body never moves.
 */
package com.pelbevex.db42.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.GameRenderer;
import com.pelbevex.db42.ObjectInfo;
import com.pelbevex.db42.RenderSprite;

public final class StaticPlatform {
	public ObjectInfo platformEntity;
	public RenderSprite platformSprite;
	private Body body;

	private StaticPlatform(World world, Vector2 position) {
		final PolygonShape shape = new PolygonShape();

		shape.setAsBox(5.5f, 0.5f, new Vector2(0.0f, 0.0f), 0.0f);

		// BodyDef's default type is static, which is why density 0 below is enough.
		BodyDef bodyDef = new BodyDef();
		bodyDef.angle = 0.0f;
		bodyDef.position.set(position);

		this.body = world.createBody(bodyDef);
		this.platformEntity = new ObjectInfo(true, false, false, "Platform");
		this.platformEntity.typeId = 7;
		this.platformSprite = new RenderSprite(Assets.slabRegion, position, new Vector2(5.5f, 0.5f), new Vector2(11.0f, 1.0f),
				new Vector2(1f, 1f), Color.toFloatBits(0, 0.4f, 0.4f, 1.0f), (byte) 0);
		GameRenderer.getInstance().addObject(-1, platformSprite);
		this.body.setUserData(platformEntity);

		Fixture platformFixture = this.body.createFixture(shape, 0.0f);
		platformFixture.setFriction(1f);

		Filter filterData = platformFixture.getFilterData();
		filterData.categoryBits = 4;
		// -11 has every bit set except 0x0002 and 0x0008, so the platform collides with all
		// categories but those two.
		filterData.maskBits = -11;
		platformFixture.setFilterData(filterData);

		shape.dispose();
	}

	public StaticPlatform(World world, Vector2 position, byte other) {
		// Takes the lower-left corner and shifts it to the centre by the half-extents: (0, 0)
		// becomes (5.5, 0.5).
		this(world, new Vector2(position.x + 5.5f, position.y + 0.5f));
	}

	public final Body getBody() {
		return body;
	}
}
