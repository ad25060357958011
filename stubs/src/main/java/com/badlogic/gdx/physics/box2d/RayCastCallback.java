// Stand-in for libGDX's Box2D RayCastCallback that wraps jbox2d.
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public interface RayCastCallback {
    /** Returns -1 to ignore the fixture, 0 to stop, fraction to clip the ray there, 1 to go on. */
    float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction);
}
