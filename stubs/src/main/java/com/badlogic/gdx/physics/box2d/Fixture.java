// Stand-in for libGDX's Box2D Fixture that wraps jbox2d.
package com.badlogic.gdx.physics.box2d;

public class Fixture {
    private final Body body;
    private final org.jbox2d.dynamics.Fixture fixture;
    private Shape shape;

    Fixture(Body body, org.jbox2d.dynamics.Fixture fixture) {
        this.body = body;
        this.fixture = fixture;
        fixture.setUserData(this);
    }

    public Body getBody() {
        return body;
    }

    public Shape getShape() {
        if (shape == null) {
            org.jbox2d.collision.shapes.Shape s = fixture.getShape();
            // Any shape that is not a circle is cast as a polygon, so an edge or chain shape
            // throws here; libGDX wraps those types as well.
            if (s instanceof org.jbox2d.collision.shapes.CircleShape)
                shape = new CircleShape((org.jbox2d.collision.shapes.CircleShape) s);
            else
                shape = new PolygonShape((org.jbox2d.collision.shapes.PolygonShape) s);
        }
        return shape;
    }

    public Shape.Type getType() {
        return Shape.Type.values()[fixture.getType().ordinal()];
    }

    public float getDensity() {
        return fixture.getDensity();
    }

    public void setFriction(float friction) {
        fixture.setFriction(friction);
    }

    public void setRestitution(float restitution) {
        fixture.setRestitution(restitution);
    }

    public void setSensor(boolean sensor) {
        fixture.setSensor(sensor);
    }

    public boolean isSensor() {
        return fixture.isSensor();
    }

    /** Returns a copy; changes take effect through setFilterData. */
    public Filter getFilterData() {
        org.jbox2d.dynamics.Filter data = fixture.getFilterData();
        Filter filter = new Filter();
        filter.categoryBits = (short) data.categoryBits;
        filter.maskBits = (short) data.maskBits;
        return filter;
    }

    public void setFilterData(Filter filter) {
        // Starts from a new jbox2d filter, so the fixture's group index goes back to 0; libGDX's
        // Filter also carries groupIndex and sets it.
        org.jbox2d.dynamics.Filter data = new org.jbox2d.dynamics.Filter();
        data.categoryBits = filter.categoryBits & 0xFFFF;
        data.maskBits = filter.maskBits & 0xFFFF;
        fixture.setFilterData(data);
    }
}
