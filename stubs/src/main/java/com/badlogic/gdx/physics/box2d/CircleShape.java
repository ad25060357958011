// Stand-in for libGDX's Box2D CircleShape that wraps jbox2d.
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public class CircleShape extends Shape {
    private final org.jbox2d.collision.shapes.CircleShape circle;

    public CircleShape() {
        this(new org.jbox2d.collision.shapes.CircleShape());
    }

    CircleShape(org.jbox2d.collision.shapes.CircleShape circle) {
        super(circle);
        this.circle = circle;
    }

    public void setRadius(float radius) {
        circle.setRadius(radius);
    }

    public float getRadius() {
        return circle.getRadius();
    }

    public void setPosition(Vector2 position) {
        circle.m_p.set(position.x, position.y);
    }

    /**
     * Returns a new vector on each call, where libGDX reuses one owned by the shape.
     */
    public Vector2 getPosition() {
        return Body.vector(circle.m_p);
    }
}
