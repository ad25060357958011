// Stand-in for libGDX's Box2D WorldManifold that wraps jbox2d.
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public class WorldManifold {
    private final Vector2 normal;
    // Always two entries; those past the contact's point count (none for sensors) stay at the origin.
    private final Vector2[] points;

    WorldManifold(org.jbox2d.collision.WorldManifold manifold) {
        normal = Body.vector(manifold.normal);
        points = new Vector2[] { Body.vector(manifold.points[0]), Body.vector(manifold.points[1]) };
    }

    public Vector2 getNormal() {
        return normal;
    }

    public Vector2[] getPoints() {
        return points;
    }
}
