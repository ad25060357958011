/*
 * Defines a fixed set of physical material presets as shared constants, and the private
 * constructor prevents any others being made. Each preset stores density, friction, restitution,
 * three flags and a colour. Only the first three have getters, and the entity constructors pass
 * them to Box2D fixtures.
 */
package com.pelbevex.db42.entity;

import com.badlogic.gdx.graphics.Color;

public final class	Material {
	/**
	 * Arguments are, in order, density, friction, restitution, dynamic, collides, rendered and
	 * colour; wood, for example, is density 0.53, friction 0.4 and restitution 0.15.
	 */
	public static final Material bouncy = new Material(1f, .3f, .1f, false, true, true, Color.BLUE);
	public static final Material steel = new Material(7.85f, .2f, .2f, false, false, false, Color.BLUE);
	public static final Material glass = new Material(2.4f, .5f, .1f, false, false, false, Color.BLUE);
	public static final Material wood = new Material(.53f, .4f, .15f, false, true, false, new Color(150, 98, 0, 1f));
	public static final Material water = new Material(2.5f, .1f, .2f, false, true, true, new Color(0, 0, 220, 128));
	public static final Material stone = new Material(1.5f, .8f, .4f, false, false, false, new Color(20, 20, 20, 1f));
	public static final Material ice = new Material(.92f, .01f, .1f, false, true, true, new Color(0, 146, 220, 200));
	public static final Material cloud = new Material(.25f, .6f, .0f, false, true, true, Color.WHITE);
	public static final Material foam = new Material(.1f, .6f, .05f, false, true, true, Color.WHITE);
	public static final Material liquid = new Material(.03f, .6f, .1f, true, true, true, Color.BLUE);
	public static final Material droplet = new Material(.018f, .90f, .05f,true,true,true, Color.BLUE);
	public static final Material gas = new Material(.001f, .90f, .0f, true,true,true, new Color(142, 171, 255, 128));
	public static final Material air = new Material(.0001f, .90f, .0f, true,true,true, new Color(142, 171, 255, 128));
	public static final Material frictionless = new Material(1, 0f, 0f, false, true, true, Color.BLUE);

    private Material(float density, float friction, float restitution, boolean dynamic,
			boolean collides,boolean rendered,Color color) {
		this.density = density;
		this.friction = friction;
		this.restitution = restitution;
		this.dynamic = dynamic;
		this.collides = collides;
		this.rendered = rendered;
		this.color = color;
	}

    /**
     * Box2D treats density as mass per unit area, so doubling it doubles a body's mass for the
     * same shape.
     */
    private final float density;

    /**
     * Box2D mixes this with the other fixture's friction at each contact; 0, as in frictionless,
     * lets bodies slide freely.
     */
    private final float friction;

    private final float restitution; // bounciness

    private final boolean dynamic;
    private final boolean collides;
    private final boolean rendered;
    private final Color		color;
    /**
	 * @return the density
	 */
	public final float getDensity() {
		return density;
	}

	/**
	 * @return the friction
	 */
	public final float getFriction() {
		return friction;
	}

	/**
	 * @return the restitution
	 */
	public final float getRestitution() {
		return restitution;
	}

}
