/*
 * Base for controllers that act on a set of Box2D bodies. Subclasses override update to apply
 * forces to the bodies registered through addBody.
 */
package com.pelbevex.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

public class PhysicsController {


    private World world;
    protected Array<Body> bodies;
    public int mode;
    boolean active;

    public PhysicsController() {

    }

    public void update() {

    }

    /**
     * Creates the list on the first add and skips a body that is already present, compared by
     * identity, so each body is held once.
     */
    public void addBody(Body body) {
        if (bodies == null)
            bodies = new Array<Body>();

        if (!bodies.contains(body, true))
            bodies.add(body);
    }

    /**
     * Does nothing if no body was ever added.
     */
    public void removeBody(Body body) {
        if (bodies != null)
            bodies.removeValue(body, true);
    }

    public final void setWorld(World world) {
        this.world = world;
    }

    public final boolean isActive() {
        return active;
    }

}
