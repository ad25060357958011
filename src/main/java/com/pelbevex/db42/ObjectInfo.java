/*
 * Mutable record that the entity classes attach as Box2D body user data to describe each object.
 * The chained constructors fill in defaults: collidable and visible, not persistent, label
 * "Unknown" and type 0. The triggered and consumed flags and the entity always start false and
 * null.
 */
package com.pelbevex.db42;

import com.pelbevex.db42.entity.GameEntity;
import com.pelbevex.physics.PhysicsController;

public final class ObjectInfo {
	
	// Constructor.
	public ObjectInfo() {
		this(true, true);
	}
	
	// Constructor.
	public ObjectInfo(boolean collidable, boolean visible) {
		this(collidable, visible, "Unknown");
	}

	// Constructor.
	public ObjectInfo(boolean collidable, boolean visible, String label) {
		this(collidable, visible, false, label);
	}

	// Constructor.
	public ObjectInfo(boolean collidable, boolean visible, boolean persistent, String label) {
		this(collidable, visible, persistent, label, 0);
	}

	// Constructor.
	public ObjectInfo(boolean collidable, boolean visible, boolean persistent, String label, int type) {
		this.collidable = collidable;
		this.visible = visible;
		this.persistent = persistent;
		this.label = label;
		this.typeId = type;
		this.triggered = false;
		this.consumed = false;
		this.entity = null;
	}

	public boolean collidable;
	public boolean visible;
	public boolean persistent;
	public String label;
	public int typeId;
	public boolean triggered;
	public boolean consumed;
	/**
	 * Unlike the other fields, no constructor sets this, so it starts at 0 from its initializer.
	 */
	public int transitStep = 0;
	public GameEntity entity;
	public PhysicsController behavior;
}
