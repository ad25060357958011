package com.pelbevex.db42.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.Transform;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.AchievementManager;
import com.pelbevex.db42.EffectManager;
import com.pelbevex.db42.GameRenderer;
import com.pelbevex.db42.menu.GameScreen;
import com.pelbevex.db42.GameSettings;
import com.pelbevex.db42.ObjectInfo;
import com.pelbevex.db42.RenderSprite;

import java.util.List;

/**
 * Owns at most one red (index 0) and one green (index 1) bullet and portal. Contacts and transits
 * are queued from physics callbacks and handled in update(), outside the world step.
 */
public final class PortalGun {
	private static final float CIRCLE_COLLIDER_RADIUS = 0.125f;
	private static final float BULLET_VELOCITY = 50F;

	/**
	 * Exit speed is clamped to this range.
	 */
	private static final float MAX_PORTAL_EXIT_VELOCITY = 60F;
	private static final float MIN_PORTAL_EXIT_VELOCITY = 3F;
	private static final float PORTAL_WIDTH = 1.76f, PORTAL_HEIGHT = 0.24f;
	private static final float PORTAL_EXIT_OFFSET = 0.12f;

	public static final float RED_COLOR_BITS = com.badlogic.gdx.graphics.Color.toFloatBits(
			1.0f, 0.0f, 0.0f, 1.0f),
	GREEN_COLOR_BITS = com.badlogic.gdx.graphics.Color.toFloatBits(0.0f, 1.0f, 0.0f, 1.0f);
	public static final Color RED_COLOR = new Color(1.0f, 0.0f, 0.0f, GameSettings.controlsAlpha);
	public static final Color DARK_RED_COLOR = new Color(0.75f, 0.0f, 0.0f, GameSettings.controlsAlpha);
	public static final Color GREEN_COLOR = new Color(0.0f, 1.0f, 0.0f, GameSettings.controlsAlpha);
	public static final Color DARK_GREEN_COLOR = new Color(0.0f, 0.75f, 0.0f, GameSettings.controlsAlpha);

	static final ObjectInfo PORTAL1_DATA = new ObjectInfo(false, false, false, "Portal1", 2),
	PORTAL2_DATA = new ObjectInfo(false, false, false, "Portal2", 2),
	PORTAL_BULLET_DATA = new ObjectInfo(false, false, false, "PortalBullet", 1);

	World world;
	Body portal1Body, portal2Body, bullet1Body, bullet2Body;
	PlayerController player;
	RenderSprite portal1Sprite, portal2Sprite, bullet1Sprite, bullet2Sprite;

	//Queues of collisions
	Array<PortalContact> pendingContacts = new Array<PortalContact>();
	Array<PortalTransit> transits = new Array<PortalTransit>(), deferredTransits = new Array<PortalTransit>();

	public PortalGun(World world, PlayerController player) {
		this.world = world;
		portal1Body = null;
		portal2Body = null;
		bullet1Body = null;
		bullet2Body = null;
		this.player = player;

		// The portal sprite is 1.76 x 0.48 and the bullet sprite is 0.25 across, both with the
		// origin at the center.
		portal1Sprite = new RenderSprite(null, Assets.portalTexture,
				new Vector2((PORTAL_WIDTH / 2f), PORTAL_HEIGHT),
				new Vector2(PORTAL_WIDTH, PORTAL_HEIGHT * 2f),
				RED_COLOR_BITS);
		portal2Sprite = new RenderSprite(null, Assets.portalTexture,
				new Vector2((PORTAL_WIDTH / 2f), PORTAL_HEIGHT),
				new Vector2(PORTAL_WIDTH, PORTAL_HEIGHT * 2f),
				GREEN_COLOR_BITS);
		bullet1Sprite = new RenderSprite(null, Assets.bulletTexture,
				new Vector2(CIRCLE_COLLIDER_RADIUS, CIRCLE_COLLIDER_RADIUS),
				new Vector2(CIRCLE_COLLIDER_RADIUS * 2f, CIRCLE_COLLIDER_RADIUS * 2f),
				RED_COLOR_BITS);
		bullet2Sprite = new RenderSprite(null, Assets.bulletTexture,
				new Vector2(CIRCLE_COLLIDER_RADIUS, CIRCLE_COLLIDER_RADIUS),
				new Vector2(CIRCLE_COLLIDER_RADIUS * 2f, CIRCLE_COLLIDER_RADIUS * 2f),
				GREEN_COLOR_BITS);

		for(int i = 0; i < scratchPoints.length; i++) scratchPoints[i] = new Vector2();

		achievementUnlocked = AchievementManager.getInstance().isUnlocked(195);
	}

	/**
	 * Creates a bullet at the specified location
	 * and launches it in the specified angle.
	 * @param pos the position to make the bullet on
	 * @param angle the angle to fire at
	 * @param bullet which bullet to fire
	 */
	public void fireBullet(Vector2 pos, float angle, int bullet, boolean addToRenderer) {
		// Only indices 0 and 1 are valid; anything else throws before any body is changed. Firing
		// destroys that color's portal and its previous bullet.
		Body todestroyBody = null;

		if(bullet == 0) {
			todestroyBody = bullet1Body;

			//If we fire a new bullet, kill the old portal of the same color (if it exists)
			if(portal1Body != null) {
				ObjectInfo pinfo = (ObjectInfo) portal1Body.getUserData();
				if(pinfo != null) if(pinfo.behavior != null) pinfo.behavior.removeBody(portal1Body);
				world.destroyBody(portal1Body);
				GameRenderer.getInstance().removeObject(5, portal1Sprite);
				portal1Sprite.body = null;
				portal1Body = null;
			}

		}else if(bullet == 1) {
			todestroyBody = bullet2Body;

			if(portal2Body != null) {
				ObjectInfo pinfo = (ObjectInfo) portal2Body.getUserData();
				if(pinfo != null) if(pinfo.behavior != null) pinfo.behavior.removeBody(portal2Body);
				world.destroyBody(portal2Body);
				GameRenderer.getInstance().removeObject(5, portal2Sprite);
				portal2Sprite.body = null;
				portal2Body = null;
			}

		}else throw new GdxRuntimeException("Invalid bullet reference!");

		//If we've already put a bullet there, delete it
		if(todestroyBody != null) removeBullet(todestroyBody);

		BodyDef bDef = new BodyDef();
		bDef.type = BodyDef.BodyType.DynamicBody;
		bDef.bullet = true;
		// The bullet spawns 0.5 units along the source's local -y, the direction it is fired in.
		bDef.position.set(0F, -0.5f);
		bDef.position.rotate(angle * MathUtils.radiansToDegrees);
		bDef.position.add(pos);

		Body body = world.createBody(bDef);
		body.setUserData(PORTAL_BULLET_DATA);

		//Attach a circle fixture to the bullet
		CircleShape circle = new CircleShape();
		circle.setRadius(CIRCLE_COLLIDER_RADIUS);
		Fixture circFix = body.createFixture(circle, 0.01f);

		//Characteristics of the fixture: collide with every category except 0x10
		Filter fixFilter = circFix.getFilterData();
		fixFilter.categoryBits = 1;
		// -17 is ~0x10: every bit except 0x10.
		fixFilter.maskBits = -17;
		circFix.setFilterData(fixFilter);

		circle.dispose();

		//Launch the bullet along the given angle
		Vector2 vel = new Vector2(0F, -BULLET_VELOCITY);
		vel.rotate(angle * MathUtils.radiansToDegrees);
		body.setLinearVelocity(vel);

		// With addToRenderer false, the body is still created and tracked, but no sprite is drawn.
		if(bullet == 0) {
			bullet1Body = body;
			bullet1Sprite.body = bullet1Body;
			if(addToRenderer) GameRenderer.getInstance().addObject(5, bullet1Sprite);
		}
		else {
			bullet2Body = body;
			bullet2Sprite.body = bullet2Body;
			if(addToRenderer) GameRenderer.getInstance().addObject(5, bullet2Sprite);
		}
	}

	/**
	 * Creates a bullet at the specified location
	 * and launches it in the specified angle.
	 * Use this function if using a body for position
	 * and angle reference.
	 * @param body The body to make the bullet on
	 * @param bullet which bullet to fire
	 */
	public void fireFromBody(Body body, int bullet) {
		// The body angle is in radians, which is what fireBullet expects.
		fireBullet(body.getPosition(), body.getAngle(), bullet, true);
	}

	/**
	 * Destroy a bullet by body reference
	 * @param body
	 */
	private void removeBullet(Body body) {
		// A body that is no longer a current bullet is ignored, so stale contacts don't destroy
		// anything.
		if(body == bullet1Body) {
			//Call bullet death behavior
			ObjectInfo info = (ObjectInfo) body.getUserData();
			if(info != null) if(info.behavior != null) info.behavior.removeBody(body);
			//Remove the bullet totally
			world.destroyBody(body);
			GameRenderer.getInstance().removeObject(5, bullet1Sprite);
			bullet1Sprite.body = null;
			bullet1Body = null;

		}else if(body == bullet2Body) {
			//Call bullet death behavior
			ObjectInfo info = (ObjectInfo) body.getUserData();
			if(info != null) if(info.behavior != null) info.behavior.removeBody(body);
			//Remove the bullet totally
			world.destroyBody(body);
			GameRenderer.getInstance().removeObject(5, bullet2Sprite);
			bullet2Sprite.body = null;
			bullet2Body = null;
		}
	}

	/**
	 * Used in portal creation.
	 * Creates a portal body and pins it to the body of the target fixture.
	 * @param bullet Which bullet fired this portal
	 * @param target What fixture are we attaching the portal to
	 * @param pos The position to make the portal
	 * @param angle The angle in degrees to make the portal at
	 */
	private void createPortal(int bullet, Fixture target, Vector2 pos, float angle) {
		Body targetBody = target.getBody();

		BodyDef bDef = new BodyDef();
		bDef.type = BodyDef.BodyType.DynamicBody;
		bDef.allowSleep = false;
		bDef.bullet = true;

		PolygonShape portalRect = new PolygonShape();
		// The half-width is 0.5867, so the collider spans about 1.17 units, narrower than the 1.76
		// sprite.
		portalRect.setAsBox(0.58666664f, PORTAL_HEIGHT / 2f);

		//Create the body and attach a fixture
		Body portalBody = world.createBody(bDef);
		portalBody.setTransform(pos, angle * MathUtils.degreesToRadians);
		Fixture fix = portalBody.createFixture(portalRect, 0F);

		//Characteristics of the fixture: collide with every category except 0x4 and 0x8
		Filter fixFilter = fix.getFilterData();
		fixFilter.categoryBits = 2;
		// -13 is ~0xC: every bit except 0x4 and 0x8.
		fixFilter.maskBits = -13;
		fix.setFilterData(fixFilter);
		fix.setSensor(false);

		portalRect.dispose();

		//Make the portal rigid to the object it's on
		RevoluteJointDef jointDef = new RevoluteJointDef();
		// The portal is joined to the target at the target's world center, so it moves with the
		// target.
		jointDef.initialize(portalBody, targetBody, targetBody.getWorldCenter());
		world.createJoint(jointDef);

		//Save the portal's new location and rigidity
		if(bullet == 0) {
			portalBody.setUserData(PORTAL1_DATA);
			portal1Body = portalBody;
			portal1Sprite.body = portal1Body;
			GameRenderer.getInstance().addObject(5, portal1Sprite);
		}
		else if(bullet == 1) {
			portalBody.setUserData(PORTAL2_DATA);
			portal2Body = portalBody;
			portal2Sprite.body = portal2Body;
			GameRenderer.getInstance().addObject(5, portal2Sprite);
		}
	}

	private Vector2 halfExtent = new Vector2(), newPosition = new Vector2(), oldPosition = new Vector2();

	/**
	 * Grows the bounds (boundsMin, boundsMax) of a body moving through a portal
	 * by the extent of the given fixture.
	 * @param fix the fixture to add
	 * @param trans the transform of the fixture's body
	 * @param firstTime whether the bounds start over at this fixture
	 */
	private void updateBounds(Fixture fix, Transform trans, boolean firstTime) {
		// Only circles and polygons grow the bounds. Other shape types leave them unchanged.
		if(fix.getType() == Shape.Type.Circle) {
			CircleShape shape = (CircleShape) fix.getShape();
			float radius = shape.getRadius();
			scratchPoints[0].set(shape.getPosition());
			scratchPoints[0].rotate(trans.getRotation() * MathUtils.radiansToDegrees);
			scratchPoints[0].add(trans.getPosition());

			if(firstTime) {
				boundsMin.set(scratchPoints[0].x - radius, scratchPoints[0].y - radius);
				boundsMax.set(scratchPoints[0].x + radius, radius + scratchPoints[0].y);
			} else {
				boundsMin.x = Math.min(boundsMin.x, scratchPoints[0].x - radius);
				boundsMin.y = Math.min(boundsMin.y, scratchPoints[0].y - radius);
				boundsMax.x = Math.max(boundsMax.x, scratchPoints[0].x + radius);
				boundsMax.y = Math.max(boundsMax.y, radius + scratchPoints[0].y);
			}
		} else if(fix.getType() == Shape.Type.Polygon) {
			PolygonShape shape = (PolygonShape) fix.getShape();
			int count = shape.getVertexCount();
			shape.getVertex(0, scratchPoints[0]);

			if(firstTime) {
				boundsMin.set(trans.mul(scratchPoints[0]));
				boundsMax.set(boundsMin);
			} else {
				trans.mul(scratchPoints[0]);
				boundsMin.x = Math.min(boundsMin.x, scratchPoints[0].x);
				boundsMin.y = Math.min(boundsMin.y, scratchPoints[0].y);
				boundsMax.x = Math.max(boundsMax.x, scratchPoints[0].x);
				boundsMax.y = Math.max(boundsMax.y, scratchPoints[0].y);
			}

			for(int i = 1; i < count; i++) {
				shape.getVertex(i, scratchPoints[i]);
				trans.mul(scratchPoints[i]);
				boundsMin.x = Math.min(boundsMin.x, scratchPoints[i].x);
				boundsMin.y = Math.min(boundsMin.y, scratchPoints[i].y);
				boundsMax.x = Math.max(boundsMax.x, scratchPoints[i].x);
				boundsMax.y = Math.max(boundsMax.y, scratchPoints[i].y);
			}
		}
	}

	private PortalRayCallback rayCallback = new PortalRayCallback(this);

	/**
	 * Ten slots cover Box2D's limit of eight polygon vertices.
	 */
	private Vector2[] scratchPoints = new Vector2[10];
	public Vector2 boundsMin = new Vector2(), boundsMax = new Vector2();

	private boolean achievementUnlocked;

	/**
	 * Updates the portal gun system
	 */
	public void update() {
		//Process creating new portals
		while(pendingContacts.size > 0) {
			// Contacts are popped from the end, so the newest is handled first.
			PortalContact cont = pendingContacts.pop();
			ObjectInfo hitInfo = (ObjectInfo) cont.fixtureB.getBody().getUserData();

			if((cont.fixtureB.getBody() == portal1Body) || (cont.fixtureB.getBody() == portal2Body)
					|| hitInfo == null || !hitInfo.collidable) {
				// A bullet that an earlier contact already removed has no position left to show.
				if(cont.fixtureA.getBody() == bullet1Body || cont.fixtureA.getBody() == bullet2Body)
					EffectManager.getInstance().applyEffectAt(Assets.bulletHitEffect, cont.fixtureA.getBody().getPosition());
				removeBullet(cont.fixtureA.getBody());
				continue;
			}

			//See if we hit a bullet with the portal gun
			if(cont.fixtureA.getBody() == bullet1Body || cont.fixtureA.getBody() == bullet2Body) {

				boolean addPortal = true;

				//See if we're hitting a surface that we can stick to
				if(cont.fixtureB.getShape().getType() == Shape.Type.Polygon) {
					//We've hit a polygon, so we want to know which part of the polygon we've hit
					//by checking which edge has a perpendicular angle to our collision normal
					Vector2 p1 = new Vector2();
					Vector2 p2 = new Vector2();
					PolygonShape shape = (PolygonShape) cont.fixtureB.getShape();
					float angleSurface;

					//Check the angles of possible surfaces vs the angle of the bullet
					//to determine the angle of the surface of the object we hit
					float ftBRot = cont.fixtureB.getBody().getAngle() * MathUtils.radiansToDegrees;
					for(int i = 0; i < shape.getVertexCount(); i++) {
						//Get the next point
						if(i < shape.getVertexCount() - 1) {
							shape.getVertex(i, p1);
							shape.getVertex(i + 1, p2);
						}
						else {
							shape.getVertex(i, p1);
							shape.getVertex(0, p2);
						}
						p1.rotate(ftBRot);
						p2.rotate(ftBRot);

						Vector2 edge = (new Vector2(p2)).sub(p1);
						//The normal of this edge
						angleSurface = (new Vector2(edge.y, -edge.x)).angle();

						// Both angles are in degrees. The right-hand normal (edge.y, -edge.x)
						// faces outward on Box2D's counter-clockwise polygons.
						if((cont.normal.angle() == angleSurface)
								|| (Math.abs(angleSurface - cont.normal.angle()) <= 5e-4f)) {
							Vector2 edep = new Vector2();

							//Try to place the portal

							//Draw in the direction of the surface of the edge
							angleSurface = edge.angle();

							//Attempt to place the portal preferably where it was shot
							//but if that won't fit on the edge correctly, then slide it

							float edgeLength = edge.len();
							if(edgeLength > PORTAL_WIDTH) {
								//The side is big enough to place a portal; the portal is placed by its center,
								//so keep the center at least half a portal width away from both ends of the edge
								Vector2 TL = new Vector2(cont.fixtureB.getBody().getPosition());
								p1.add(TL);
								p2.add(TL);
								Vector2 markedPoint = new Vector2(cont.point);
								markedPoint.sub(p1);

								// markedPoint is the distance from p1. On a 4-unit edge, a hit 0.3
								// from p1 puts the center at 0.88 from p1, so the portal stays on
								// the edge.
								if(markedPoint.len() < (PORTAL_WIDTH / 2f)) {
									//Slide to the right, we clicked on left edge
									edep.set(edge).nor().mul(PORTAL_WIDTH / 2f).add(p1);
								} else if(edgeLength - markedPoint.len() < (PORTAL_WIDTH / 2f)) {
									//Slide to the left, we clicked on right edge
									edep.set(edge).nor().mul(-PORTAL_WIDTH / 2f).add(p2);
								} else {
									//We click on center
									edep.set(markedPoint).add(p1);
								}

								//Cast rays across the portal's width to check that nothing blocks it
								Vector2 portalWidthEdge1 = new Vector2(), portalWidthEdge2 = new Vector2();
								boolean clear = true;
								// Nine rays, spaced PORTAL_WIDTH / 8 = 0.22 apart, run from -0.88
								// to +0.88 about the chosen center.
								for(int j = 0; j < 9; j++) {
									portalWidthEdge1.set((j * PORTAL_WIDTH / 8f) - (PORTAL_WIDTH / 2f), 0F);
									portalWidthEdge1.rotate(angleSurface);
									portalWidthEdge1.add(edep);

									//Start the ray slightly behind the surface
									portalWidthEdge2.set(-0.125f, 0f);
									portalWidthEdge2.rotate(angleSurface - 90f);
									portalWidthEdge1.add(portalWidthEdge2);

									portalWidthEdge2.set(1.125f, 0f);
									portalWidthEdge2.rotate(angleSurface - 90f);
									portalWidthEdge2.add(portalWidthEdge1);

									rayCallback.clearHit();
									world.rayCast(rayCallback, portalWidthEdge1, portalWidthEdge2);
									// Only fixtures in category 0x4 or 0x8 block a portal. Any
									// other hit is ignored.
									if(rayCallback.hasHit()
											&& (rayCallback.getHitFixture().getFilterData().categoryBits & 0xc) != 0) {
										//Something of category 0x4 or 0x8 is in the way
										clear = false;
										break;
									}
								}

								if(!clear) {
									//We didn't have enough clearance for a portal, so don't add the portal
									addPortal = false;
								}
							}
							else {
								//The side isn't long enough for a portal, so don't add a portal
								addPortal = false;
							}

							if(!addPortal) break;

							//Spawn the portal!
							EffectManager.getInstance().applyEffectAt(Assets.portalOpenEffect, edep);
							if(cont.fixtureA.getBody() == bullet1Body)
								createPortal(0, cont.fixtureB, edep, angleSurface);
							else if(cont.fixtureA.getBody() == bullet2Body)
								createPortal(1, cont.fixtureB, edep, angleSurface);
							break;
						}
					}
				}

				//Kill the bullet
				removeBullet(cont.fixtureA.getBody());
			}
		}

		while(transits.size > 0) {
			PortalTransit transit = transits.pop();
			Body transitBody = transit.movingFixture.getBody();
			Body targetBody = transit.portalFixture.getBody();

			// A portal body that touches the other portal is destroyed. Then every queued transit
			// involving it is dropped.
			if((transitBody == portal1Body) || (transitBody == portal2Body)) {
				//A portal is going through another portal, remove the portal that is making the transfer
				ObjectInfo info = (ObjectInfo) transitBody.getUserData();
				if(info != null) if(info.behavior != null) info.behavior.removeBody(transitBody);
				world.destroyBody(transitBody);
				if(transitBody == portal1Body) {
					GameRenderer.getInstance().removeObject(5, portal1Sprite);
					portal1Sprite.body = null;
					portal1Body = null;
				} else {
					GameRenderer.getInstance().removeObject(5, portal2Sprite);
					portal2Sprite.body = null;
					portal2Body = null;
				}

				//Remove all the queued transits involving that portal
				while(transits.size > 0) {
					PortalTransit curr = transits.pop();
					if(curr.movingFixture.getBody() == transitBody || curr.portalFixture.getBody() == transitBody) {
						//Get rid of the transit
					} else deferredTransits.add(curr); //Defer the transit to be added back
				}

				// The inner loop has emptied the queue, so the other transits run on the next
				// update.
				break;
			}

			Body otherBody = null;
			// A transit whose target is no longer a current portal is dropped, not deferred.
			if(targetBody == portal1Body) {
				otherBody = portal2Body;
			} else if(targetBody == portal2Body) {
				otherBody = portal1Body;
			} else continue;

			//If we can't transit to the other portal, because it doesn't exist, then defer it
			if(otherBody == null) {
				transit.savedVelocity = transit.movingFixture.getBody().getLinearVelocity();
				deferredTransits.add(transit);
				continue;
			}

			// This is the transit's own vector and is overwritten in place below. Its length is
			// clamped to [3, 60] and it is pointed along the exit portal's facing: speed 1 exits
			// at 3, speed 80 exits at 60.
			Vector2 vel = transit.savedVelocity;

			ObjectInfo info = (ObjectInfo) transitBody.getUserData();
			if(info != null) {
				// Invisible bodies are dropped from the queue. Bodies without ObjectInfo skip this
				// check and the step stamp.
				if((info.visible == false)) continue;
				if(!(Math.abs(vel.len()) < 0.005f)) {

					//Compute the angle of the portal
					float degAngle = (targetBody.getAngle() * MathUtils.radiansToDegrees - 90f) % 360f;
					if(degAngle < 0f) degAngle += 360f;

					//Compute the angle of the velocity
					float velAngle = Math.abs(vel.angle() - degAngle);
					if(velAngle > 180f) velAngle = 360f - velAngle;
					// The difference is folded into [0, 180]. Only a body moving at least 90
					// degrees away from the facing, i.e. into the portal, transits. Otherwise it
					// is retried next update with a fresh velocity.
					if(!(velAngle >= 90f)) {
						//Queue it again to be carried for next step
						transit.savedVelocity = transit.movingFixture.getBody().getLinearVelocity();
						deferredTransits.add(transit);
						continue;
					}
				}

				// transitStep holds the step number of the last transit. A second transit in the same
				// step is dropped.
				if(Math.abs(info.transitStep - GameScreen.getStepCount()) == 0) {
					//Already transited during this step
					continue;
				} else {
					//Remember the step this object transited on
					info.transitStep = GameScreen.getStepCount();
				}
			}


			//Play sound effect
			EffectManager.getInstance().applyEffect(Assets.portalTransitEffect);

			//Adjust the velocity to be perpendicular to face
			//and ensure that it is above the minimum exit speed
			if(vel.len() < MIN_PORTAL_EXIT_VELOCITY) vel.set(0F, -MIN_PORTAL_EXIT_VELOCITY);
			else if(vel.len() >= MAX_PORTAL_EXIT_VELOCITY) vel.set(0F, -MAX_PORTAL_EXIT_VELOCITY);
			else vel.set(0F, -vel.len());

			//rotate by the portal exit angle
			vel.rotate(otherBody.getAngle() * MathUtils.radiansToDegrees);

			//If the gun body enters the portal, the player's body is moved instead;
			//if the moved body is grabbed or is the player's body, the joint is released
			Body b = transitBody;
			// When the gun body enters, the player's body is moved instead. A moved body that is
			// grabbed, or is the player's body, is released first.
			if(transitBody == player.getGunBody()) {
				b = player.getBody();
				//Stamp the player's data with this step
				player.playerInfo.transitStep = GameScreen.getStepCount();
			}
			if(b == player.getGrabbedBody() || b == player.getBody()) player.releaseJoint();

			//The size of the objects we have to transfer
			int boxCount = b.getFixtureList().size();

			//First calculate the bounds of the object and any objects attached to it
			Transform trans = b.getTransform();
			// Sensors are skipped for the primary body but not for bodies joined to it. The bounds
			// start over at the first fixture measured.
			List<Fixture> flist = b.getFixtureList();
			boolean firstBounds = true;
			for(int i = 0; i < boxCount; i++) {
				Fixture curr = flist.get(i);
				if(!curr.isSensor()) {
					updateBounds(curr, trans, firstBounds);
					firstBounds = false;
				}
			}

			//Check every object the primary body object is connected to by a joint
			for(int j = 0; j < b.getJointList().size(); j++) {
				Body secBody = b.getJointList().get(j).other;
				List<Fixture> secList = secBody.getFixtureList();
				boxCount = secBody.getFixtureList().size();
				Transform secTrans = secBody.getTransform();
				for(int i = 0; i < boxCount; i++) {
					updateBounds(secList.get(i), secTrans, false);
				}
			}

			//Get the hypotenuse of the object for maximum distance from center
			halfExtent.set((boundsMax.x - boundsMin.x) / 2F, (boundsMax.y - boundsMin.y) / 2F);
			// Projects the bounds' half-diagonal onto the exit normal, with the rotation folded
			// into [0, 90]. For half extent (1, 1) and exit angle 90 degrees: cos(45) * 1.414 +
			// 0.12 = 1.12.
			float real_hypotenuse = halfExtent.len();
			float real_angle = halfExtent.angle();
			float real_rot_angle = otherBody.getAngle() * MathUtils.radiansToDegrees - 90f;

			while(real_rot_angle < 0F) real_rot_angle += 180F;
			while(real_rot_angle > 180F) real_rot_angle -= 180F;
			if(real_rot_angle > 90F) real_rot_angle -= 90F;

			float distFromCenter = MathUtils.cosDeg(real_angle - real_rot_angle) * real_hypotenuse + PORTAL_EXIT_OFFSET;

			//Exit the horizontal center of the portal
			newPosition.set(0F, -distFromCenter);
			newPosition.rotate(otherBody.getAngle() * MathUtils.radiansToDegrees);
			Vector2 pos = b.getPosition();
			// The bounds center lands distFromCenter in front of the exit portal. The body's
			// origin keeps its offset from that center.
			newPosition.add(pos.x - (boundsMin.x + halfExtent.x), pos.y - (boundsMin.y + halfExtent.y));
			Transform t = otherBody.getTransform();
			newPosition.add(t.getPosition());

			//Relocate the object to newPosition
			oldPosition.set(b.getPosition());
			// The player's body keeps its angle, while other bodies take the exit portal's angle.
			// The achievement needs the exit speed clamped at 60, and it is unlocked at most once
			// per PortalGun.
			if(b == player.getBody()) {
				b.setTransform(newPosition, b.getAngle());
				if(vel.len() >= MAX_PORTAL_EXIT_VELOCITY && !achievementUnlocked) {
					achievementUnlocked = true;
					AchievementManager.getInstance().unlock(195);
				}
			}
			else b.setTransform(newPosition, otherBody.getAngle());

			// Joined bodies are shifted by the same offset and given the same velocity. They are
			// also stamped so they don't transit again this step.
			b.setLinearVelocity(vel);

			//Rigidly move every object attached to it
			for(int j = 0; j < b.getJointList().size(); j++) {
				JointEdge e = b.getJointList().get(j);

				//Maintain ridigity
				e.other.setLinearVelocity(vel);
				Vector2 colPos = new Vector2(e.other.getPosition());
				colPos.sub(oldPosition).add(newPosition);
				e.other.setTransform(colPos, e.other.getAngle());

				//Stamp the attached object so it doesn't transit again this step
				ObjectInfo info2 = (ObjectInfo) e.other.getUserData();
				if(info2 != null) {
					info2.transitStep = GameScreen.getStepCount();
				}
			}
		}

		//Defer unprocessed transits
		while(deferredTransits.size > 0) {
			// Transits that were deferred or still in contact are retried next update, until
			// endContact removes them.
			transits.add(deferredTransits.pop());
		}

		//Counteract gravity so the bullets fly straight
		if(bullet1Body != null) bullet1Body.applyForce(0f, -bullet1Body.getMass() * -9.8f,
				bullet1Body.getPosition().x, bullet1Body.getPosition().y);
		// Each bullet gets an upward force of mass * 9.8. This cancels gravity only while the
		// world's gravity is 9.8 straight down.
		if(bullet2Body != null) bullet2Body.applyForce(0f, -bullet2Body.getMass() * -9.8f,
				bullet2Body.getPosition().x, bullet2Body.getPosition().y);
	}

	public void queueBulletContact(Contact c) {
		Fixture ftA = c.getFixtureA();
		Fixture ftB = c.getFixtureB();
		ObjectInfo infoA = (ObjectInfo) ftA.getBody().getUserData();
		ObjectInfo infoB = (ObjectInfo) ftB.getBody().getUserData();
		Vector2[] arr = c.getWorldManifold().getPoints();

		// Both bodies must carry ObjectInfo. typeId 1 marks the bullet, which always becomes
		// fixtureA, and only the first manifold point is kept.
		if(infoA.typeId == 1) {
			pendingContacts.add(new PortalContact(this, ftA, ftB, arr[0], c.getWorldManifold().getNormal()));
		} else if(infoB.typeId == 1) {
			pendingContacts.add(new PortalContact(this, ftB, ftA, arr[0], c.getWorldManifold().getNormal()));
		}
	}

	public void queueTransit(Contact c) {
		Fixture ftA = c.getFixtureA();
		Fixture ftB = c.getFixtureB();
		Body bdA = ftA.getBody();
		Body bdB = ftB.getBody();
		ObjectInfo infoA = (ObjectInfo) ftA.getBody().getUserData();
		ObjectInfo infoB = (ObjectInfo) ftB.getBody().getUserData();

		// typeId 2 marks the portal. A moving body is queued once, whichever portal it touches.
		if(infoA.typeId == 2) {
			for(int i = 0; i < transits.size; i++) {
				if(transits.get(i).movingFixture.getBody() == bdB) {
					//We've queued the event previously
					return;
				}
			}
			transits.add(new PortalTransit(this, ftA, ftB, new Vector2(ftB.getBody().getLinearVelocity())));
		}
		else if(infoB.typeId == 2) {
			for(int i = 0; i < transits.size; i++) {
				if(transits.get(i).movingFixture.getBody() == bdA) {
					//We've queued the event previously
					return;
				}
			}
			transits.add(new PortalTransit(this, ftB, ftA, new Vector2(ftA.getBody().getLinearVelocity())));
		}
	}

	public void endContact(Contact c) {
		int i = 0;
		while(i < transits.size) {
			PortalTransit t = transits.get(i);
			if((c.getFixtureA().getBody() != t.movingFixture.getBody())
					&& (c.getFixtureB().getBody() != t.movingFixture.getBody())) {
				i++;
				continue;
			}
			if((c.getFixtureA().getBody() != t.portalFixture.getBody())
					&& (c.getFixtureB().getBody() != t.portalFixture.getBody())) {
				i++;
				continue;
			}
			transits.removeIndex(i);
			// Scanning restarts after each removal, so every transit for this body and portal pair
			// is removed.
			i = 0;
		}
	}
}
