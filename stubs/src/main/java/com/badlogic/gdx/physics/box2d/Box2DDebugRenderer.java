// Stand-in for libGDX's Box2D debug renderer, for a world that wraps jbox2d; draws nothing.
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Matrix4;

public class Box2DDebugRenderer {
    public Box2DDebugRenderer(boolean drawBodies, boolean drawJoints, boolean drawAABBs) {
    }

    public void render(World world, Matrix4 projMatrix) {
    }
}
