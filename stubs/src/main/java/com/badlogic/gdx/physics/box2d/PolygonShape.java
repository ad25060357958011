// Stand-in for libGDX's Box2D PolygonShape that wraps jbox2d.
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import org.jbox2d.common.Vec2;

public class PolygonShape extends Shape {
    private final org.jbox2d.collision.shapes.PolygonShape polygon;

    /**
     * Shape.dispose is empty here, so disposing frees nothing, while libGDX frees the native
     * shape.
     */
    public PolygonShape() {
        this(new org.jbox2d.collision.shapes.PolygonShape());
    }

    PolygonShape(org.jbox2d.collision.shapes.PolygonShape polygon) {
        super(polygon);
        this.polygon = polygon;
    }

    public void setAsBox(float hx, float hy) {
        polygon.setAsBox(hx, hy);
    }

    public void setAsBox(float hx, float hy, Vector2 center, float angle) {
        polygon.setAsBox(hx, hy, Body.vec(center), angle);
    }

    /** jbox2d takes the convex hull, so the vertices may come back starting at another corner. */
    public void set(Vector2[] vertices) {
        Vec2[] points = new Vec2[vertices.length];
        for (int i = 0; i < vertices.length; i++)
            points[i] = Body.vec(vertices[i]);
        polygon.set(points, points.length);
    }

    public int getVertexCount() {
        return polygon.getVertexCount();
    }

    public void getVertex(int index, Vector2 vertex) {
        Vec2 v = polygon.getVertex(index);
        vertex.set(v.x, v.y);
    }
}
