/*
 * Places a static rectangular sensor whose user data is flagged as triggered with type id 7. The
 * caller's lower-left corner and full size are turned into a centre and half extents.
 */
package com.pelbevex.db42.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.db42.ObjectInfo;

public final class DeathBox {

	private Body body;
	
	public DeathBox(World world, Vector2 pos, float width, float height) {
		PolygonShape box = new PolygonShape();
		box.setAsBox(width / 2, height / 2);
		BodyDef bdef = new BodyDef();
		bdef.position.set(pos.x + width / 2, pos.y + height / 2);
		
		body = world.createBody(bdef);
		
		ObjectInfo oi = new ObjectInfo(false, false, false, "DeathBox");
		oi.typeId = 7;
		oi.triggered = true;
		
		body.setUserData(oi);
		
		Fixture fix = body.createFixture(box, 0);
		fix.setSensor(true);
		
		Filter fd = fix.getFilterData();
		fd.categoryBits = 4;
		// -11 clears bits 2 and 8, so the sensor ignores categories 2 and 8, where 8 is the
		// drawbridge's category.
		fd.maskBits = -11;
		fix.setFilterData(fd);
		
		box.dispose();
	}
	
	
}
