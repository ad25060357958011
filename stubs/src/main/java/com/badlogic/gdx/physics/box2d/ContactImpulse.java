// Stand-in for libGDX's Box2D ContactImpulse that wraps jbox2d; the game never reads its contents.
package com.badlogic.gdx.physics.box2d;

public class ContactImpulse {
    ContactImpulse() {
    }
}
