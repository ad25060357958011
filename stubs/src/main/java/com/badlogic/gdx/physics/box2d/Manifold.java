// Stand-in for libGDX's Box2D Manifold that wraps jbox2d; the game never reads its contents.
package com.badlogic.gdx.physics.box2d;

public class Manifold {
    Manifold() {
    }
}
