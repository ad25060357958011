/*
 * Creates a static rectangular sensor tagged with type id 13 and no sprite; getBody exposes the
 * body. The caller's lower-left corner and full size are converted to a centre and half extents.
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

public final class LiquidPool {
    protected Body body;
    protected ObjectInfo entityData;

    public LiquidPool(World world, Vector2 pos, float width, float height) {
        BodyDef bodydef = new BodyDef();
        bodydef.position.set(pos.x + width / 2, pos.y + height / 2);

        entityData = new ObjectInfo(false, false, false, "LiquidPool");
        entityData.typeId = 13;

        body = world.createBody(bodydef);
        body.setUserData(entityData);
        PolygonShape pShape = new PolygonShape();
        pShape.setAsBox(width / 2, height / 2);

        // Density 0 is enough for a static sensor, which neither moves nor pushes other bodies.
        Fixture fix = body.createFixture(pShape, 0.0f);
        fix.setSensor(true);

        Filter fd = fix.getFilterData();
        fd.categoryBits = 64;
        // Category 64 with mask -1 lets the sensor report overlaps with any fixture whose mask
        // includes 64.
        fd.maskBits = -1;
        fix.setFilterData(fd);

        pShape.dispose();
    }

    public final Body getBody() {
        return body;
    }
}
