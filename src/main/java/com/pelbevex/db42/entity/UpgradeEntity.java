/*
 * Spawns a 1 by 1 dynamic pickup at a lower-left corner, tags it with type id 12 and this entity,
 * and draws it through the base class on render layer 3.
 */
package com.pelbevex.db42.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.GameRenderer;
import com.pelbevex.db42.ObjectInfo;
import com.pelbevex.db42.RenderSprite;

public final class UpgradeEntity extends GameEntity {
	public UpgradeEntity(World world, Vector2 pos) {
		super(world, 3);
		PolygonShape box = new PolygonShape();
		box.setAsBox(.5f, .5f);
		BodyDef bd = new BodyDef();
		bd.position.set(pos.x + .5f, pos.y + .5f);
		bd.type = BodyType.DynamicBody;
		body = world.createBody(bd);

		entityData = new ObjectInfo(false, false, false, "Upgrade");
		entityData.entity = this;
		entityData.typeId = 12;
		body.setUserData(entityData);
		sprite = new RenderSprite(body, Assets.upgradeRegion, new Vector2(.5f,
                .5f), new Vector2(1, 1), Color.toFloatBits(1, 1, 1, 1));
		GameRenderer.getInstance().addObject(3, sprite);
		// Density 1 over the 1 by 1 box gives a mass of 1.
		Fixture fix = body.createFixture(box, 1);

		Filter fd = fix.getFilterData();
		fd.categoryBits = 64;
		// Mask 20 is bits 4 and 16, so the pickup collides only with categories 4 and 16, not with
		// other category 64 bodies.
		fd.maskBits = 20;
		fix.setFilterData(fd);
		box.dispose();

	}
}
