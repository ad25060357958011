package com.pelbevex.db42.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.db42.ObjectInfo;

/**
 * Static body at the world origin that collects triangle fixtures. Each addWedge call adds one
 * right-triangle fixture in world coordinates, so wedges can be added any number of times after
 * construction.
 */
public final class Platform {
	
	public Platform(World world) {
		
		// Construct static platform object.
		
		// Define body properties.
		info = new ObjectInfo(true, false, false, "Platform");
		info.typeId = 7;
		BodyDef bodyDef;
		bodyDef = new BodyDef();
		bodyDef.position.set(0, 0);

		// Instantiate body with properties.
		body = world.createBody(bodyDef);
		body.setUserData(info);
	}
	
	public void addWedge(Vector2 platformPos, float w, float h, int orientDegrees) {
				
		// Describe triangle shapes.
		Vector2 v [] = new Vector2[3];
		// orientDegrees selects where the right angle sits. Only 0, 90 and 180 are matched, and
		// any other value takes the last branch. With platformPos (0, 0), w 2 and h 1, case 0
		// gives (0,0), (2,0), (0,1), and case 90 gives (0,0), (2,0), (2,1).
		if (orientDegrees == 0) { // Top left
			v[0] = new Vector2(platformPos);
			v[1] = new Vector2(platformPos.x + w, platformPos.y);
			v[2] = new Vector2(platformPos.x , platformPos.y + h);
		} else if (orientDegrees == 90) { // Top right
			v[0] = new Vector2(platformPos);
			v[1] = new Vector2(platformPos.x + w, platformPos.y);
			v[2] = new Vector2(platformPos.x + w, platformPos.y + h);
		} else if (orientDegrees == 180) { // Bottom right
			v[0] = new Vector2(platformPos.x + w, platformPos.y);
			v[1] = new Vector2(platformPos.x + w, platformPos.y + h);
			v[2] = new Vector2(platformPos.x, platformPos.y + h);			
		} else {// Bottom left
			v[0] = new Vector2(platformPos);
			v[1] = new Vector2(platformPos.x + w, platformPos.y + h);
			v[2] = new Vector2(platformPos.x, platformPos.y + h);
		}

		PolygonShape polyShape = new PolygonShape();
		// In every branch the three corners are listed counter-clockwise.
		polyShape.set(v);

		// Assign material properties.
		final Fixture fixture = body.createFixture(polyShape, 0f);
		fixture.setFriction(1f);

		// Assign collision properties.
		Filter lfilter = fixture.getFilterData();
		// Same category and mask as the merged tile fixtures: -11 clears mask bits 0x0002 and
		// 0x0008.
		lfilter.categoryBits = 0x0004;
		lfilter.maskBits = -11;
		fixture.setFilterData(lfilter);

		polyShape.dispose();
	}
	
	// Fields.
	private Body body;
	/**
	 * The constructor replaces this default with the "Platform" record.
	 */
	private ObjectInfo info = new ObjectInfo();
}
