/*
 * Routes Box2D contacts by the typeId found in each body's ObjectInfo user data, sending them to
 * the owned PortalGun, to the player or to the current level. The constructor registers the
 * instance as the world's contact listener, creates the gun and links the player back to it.
 * beginContact and endContact choose a single handler per contact from an ordered chain of type
 * checks. preSolve disables some contacts before the solver acts on them. contactResult latches a
 * one-way outcome that other code polls through getContactResult, and update forwards each step to
 * the gun.
 */
package com.pelbevex.db42;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.db42.entity.PlayerController;
import com.pelbevex.db42.entity.PortalGun;
import com.pelbevex.db42.levels.BaseLevel;

public final class CollisionListener implements ContactListener {

	/**
	 * Latched outcome: 0 until a contact sets 1 (type 4 meets type 3) or 2 (type 3 meets a
	 * triggered body); nothing in this class sets it back to 0.
	 */
	private int contactResult;
	public PlayerController player;
	public PortalGun gun;
	
	public CollisionListener(World world, PlayerController owner) {
		// Box2D keeps one listener per world, so a later listener on the same world replaces this
		// one.
		world.setContactListener(this);
		player = owner;
		contactResult = 0;
		gun = new PortalGun(world, owner);
		
		// Back-link so the player can reach this listener; a null owner skips it.
		if (owner != null)
			owner.owner = this;
	}
	
	public final int getContactResult() {
		return contactResult;
	}
	
	public final void update() {
		gun.update();
	}

	@Override
	public final void beginContact(Contact contact) {
		
		ObjectInfo o1 = (ObjectInfo)contact.getFixtureA().getBody().getUserData();
		ObjectInfo o2 = (ObjectInfo)contact.getFixtureB().getBody().getUserData();

		// Bodies without ObjectInfo user data skip all type routing and go straight to the level.
		if (o1 == null || o2 == null) {
			BaseLevel.getCurrent().onContactBegin(contact);		
			return;
		}

		// Checks run in order and each returns, so a type 1 body touching type 3 goes to the gun
		// and never reaches the player.
		if ((o1.typeId == 4 && o2.typeId == 3) ||
		        (o1.typeId == 3 && o2.typeId == 4)) {
			contactResult = 1;
			return;
		}
		
		if (o1.typeId == 1 || o2.typeId == 1) {
			gun.queueBulletContact(contact);
			return;
		}

		if (o1.typeId == 2 || o2.typeId == 2) {
			gun.queueTransit(contact);			
			return;
		}

		if (o1.typeId == 3 || o2.typeId == 3){
			if (o1.triggered || o2.triggered){
				contactResult = 2;
				EffectManager.getInstance().applyEffect(Assets.triggerEffect);
			} else {		
				// Type 13 on either side keeps the player from seeing the contact, but the level
				// still gets it.
				if (o1.typeId != 13 && o2.typeId != 13) {
					player.beginContact(contact);
				}
				BaseLevel.getCurrent().onContactBegin(contact);
			}
			return;
		}
		
		BaseLevel.getCurrent().onContactBegin(contact);

	}

	@Override
	public final void endContact(Contact contact) {
		
		ObjectInfo o1 = (ObjectInfo)contact.getFixtureA().getBody().getUserData();
		ObjectInfo o2 = (ObjectInfo)contact.getFixtureB().getBody().getUserData();
		
		if (o1 == null || o2 == null) {
			BaseLevel.getCurrent().onContactEnd(contact);
			return;
		}
		
		// There is no type 1 branch here, so a bullet contact that ends falls through to the
		// level.
		if (o1.typeId == 2 || o2.typeId == 2) {
			gun.endContact(contact);
			return;
		}
		
		if (o1.typeId == 3 || o2.typeId == 3){			
			if (o1.typeId != 13 && o2.typeId != 13) {
				player.endContact(contact);
			}
				BaseLevel.getCurrent().onContactEnd(contact);
			return;
		}
		
		BaseLevel.getCurrent().onContactEnd(contact);

	}

	@Override
	public final void preSolve(Contact contact, Manifold oldManifold) {
		
		ObjectInfo o1 = (ObjectInfo)contact.getFixtureA().getBody().getUserData();
		ObjectInfo o2 = (ObjectInfo)contact.getFixtureB().getBody().getUserData();
		
		// A contact with a type 2 body on either side is disabled, so no collision response
		// happens. A type 12 body against type 3 is also disabled, plays the pickup sound and is
		// reported to the level with the type 12 body first, whichever fixture holds it.
		if (o1 != null) {

			if (o1.typeId == 2) {
				contact.setEnabled(false);
			}
			else if (o1.typeId == 12) {
        		if (o2 != null && o2.typeId == 3) {
        			contact.setEnabled(false);
					EffectManager.getInstance().applyEffect(Assets.pickupEffect);
        			BaseLevel.getCurrent().onBodiesCollide(contact.getFixtureA().getBody(), contact.getFixtureB().getBody());
        		}
        	}
			else if (o2 != null) {
	        	if (o2.typeId == 12) {	        		
	        		if (o1.typeId == 3) {
	        			contact.setEnabled(false);
						EffectManager.getInstance().applyEffect(Assets.pickupEffect);
	        			BaseLevel.getCurrent().onBodiesCollide(contact.getFixtureB().getBody(), contact.getFixtureA().getBody());
	        		}
	        	} else if (o2.typeId == 2) {
	        		contact.setEnabled(false);
	        	}
			}
		} else if (o2 != null) {
			if (o2.typeId == 2) {
				contact.setEnabled(false);
			}
		} else {			
			BaseLevel.getCurrent();
		}
		
	}

	@Override
	public final void postSolve(Contact contact, ContactImpulse impulse) {
	}

}
