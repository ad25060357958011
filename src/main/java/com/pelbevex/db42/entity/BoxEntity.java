/*
 * Builds a dynamic wooden crate and registers a sprite that shows one of six box textures picked
 * at random. The caller's corner and full size are first turned into a centre and half extents,
 * then the body and fixture are created. The entity is placed in the body's user data and its
 * sprite is marked for custom drawing, so the renderer calls back into this entity; the caller
 * supplies the render layer.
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
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.GameRenderer;
import com.pelbevex.db42.ObjectInfo;
import com.pelbevex.db42.RenderSprite;

public class BoxEntity extends GameEntity {
	private static final Material material = Material.wood;

	public BoxEntity(int layer, World world, Vector2 pos, float width, float height) {
		// Halves the size and moves the corner to the centre, so the private constructor's width
		// and height are half extents: a 2 x 1 box at (0, 0) becomes half extents (1, 0.5) centred
		// at (1, 0.5).
		this(layer, world, width / 2, height / 2, new Vector2(pos.x + width / 2, pos.y + height / 2));
	}

    private BoxEntity(int layer, World world, float width, float height, Vector2 pos) {
        super(world, layer);
        PolygonShape box = new PolygonShape();
        box.setAsBox(width, height, new Vector2(0, 0), 0);
        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(pos);
        bodyDef.type = BodyType.DynamicBody;
        bodyDef.bullet = true;

        Body body = world.createBody(bodyDef);
        setBody(body);

        entityData = new ObjectInfo(false, true, true, "Box");
        entityData.entity = this;
        entityData.consumed = true;
        entityData.typeId = 10;

        // Origin is the half extent and size the full extent, so the texture is centred on the
        // body.
        setSprite(new RenderSprite(getBody(), null, new Vector2(width, height),
                new Vector2(width * 2, height * 2), Color.toFloatBits(1, 1, 1, 1)));

        // Each of the first five regions covers 0.17 of [0, 1) and the last takes the remaining
        // 0.15; for example 0.6 falls in the fourth band.
        float iRes = (float) Math.random();
        if(iRes < 0.17f) {
        	getSprite().region = Assets.boxRegion1;
        } else if(iRes < 0.34f) {
        	getSprite().region = Assets.boxRegion2;
        } else if(iRes < 0.51f) {
         	getSprite().region = Assets.boxRegion3;
        } else if(iRes < 0.68f) {
         	getSprite().region = Assets.boxRegion4;      	
        } else if(iRes < 0.85f) {
         	getSprite().region = Assets.boxRegion5;
        } else {
         	getSprite().region = Assets.boxRegion6;
        }
        		
		        
        getSprite().customDraw = true;
        getSprite().effect = this;
        GameRenderer.getInstance().addObject(layer, getSprite());

        getBody().setUserData(entityData);
        Fixture collider = body.createFixture(box, material.getDensity());
        collider.setFriction(material.getFriction());
        // Restitution is fixed at 0 here rather than taken from the material, so boxes do not
        // bounce.
        collider.setRestitution(0);

        Filter fd = collider.getFilterData();
        fd.categoryBits = 64;
        // Same filter as the ball: category 64, colliding with everything except category 128.
        fd.maskBits = -129;
        collider.setFilterData(fd);
        box.dispose();
    }
}
