// Stand-in for libGDX's Box2D Shape that wraps jbox2d.
package com.badlogic.gdx.physics.box2d;

public abstract class Shape {
    /** Same order as jbox2d's ShapeType. */
    public enum Type {
        Circle, Edge, Polygon, Chain
    }

    final org.jbox2d.collision.shapes.Shape shape;

    Shape(org.jbox2d.collision.shapes.Shape shape) {
        this.shape = shape;
    }

    public Type getType() {
        return Type.values()[shape.getType().ordinal()];
    }

    public void dispose() {
    }
}
