/*
 * Each step, pushes up every registered body's fixtures in proportion to their area below a water
 * line, and slows them with linear and angular drag. update walks each body and each of its
 * fixtures. It gets the submerged area and its centroid from BuoyancyUtils, then applies forces at
 * that centroid. The four temporary vectors are reused on every pass, so the class does not
 * allocate during update.
 */
package com.pelbevex.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

import java.util.ArrayList;

public class BuoyancyController extends PhysicsController {

    public float density = 2;
    public float linearDrag = 5;
    public float angularDrag = 2;
    public boolean useFixtureDensity = false;
    public Vector2 surfaceNormal = new Vector2(0.0f, 1.0f);
    public Vector2 flowVelocity = new Vector2(0.0f, 0.0f);
    public Vector2 gravity = new Vector2(0.0f, -9.8f);
    public float waterLevel;
    private Vector2 tmpForce;
    private Vector2 tmpPoint;
    private Vector2 tmpCentroid;
    private Vector2 tmpCenter;


    public BuoyancyController() {
        mode       = 1;
        tmpForce   = new Vector2();
        tmpPoint   = new Vector2();
        tmpCentroid= new Vector2();
        tmpCenter  = new Vector2();
    }

    @Override
    public final void update() {
        float area, totalArea, buoyancy, totalBuoyancy, fluidDensity;
        Fixture fixture;
        Body body;
        ArrayList<Fixture> fixtureList;

        if (bodies == null) return;

        for (int i=0; i<bodies.size; i++) {
            fixtureList = bodies.get(i).getFixtureList();

            for (int j=0; j<fixtureList.size(); j++) {
                fixture = fixtureList.get(j);
                body = fixture.getBody();

                // Totals and centres are reset for every fixture, so each fixture gets its own
                // forces rather than one sum per body.
                totalArea = 0.0f;
                totalBuoyancy = 0.0f;
                tmpCentroid.set(0,0);
                tmpCenter.set(0,0);
                Shape shape = fixture.getShape();
                tmpPoint.set(0,0);
                // Each case returns the submerged area and leaves that area's centroid in
                // tmpPoint. Shape types not listed count as fully dry.
                switch (shape.getType()) {
                    case Circle: {
                        area = BuoyancyUtils.computeCircleSubmergedArea(
                                (CircleShape)shape,
                                surfaceNormal, waterLevel,
                                body.getTransform(), tmpPoint);
                    }break;
                    case Edge: {
                        area = BuoyancyUtils.computeEdgeSubmergedArea();
                    }break;
                    case Chain: {
                        area = BuoyancyUtils.computeChainSubmergedArea();
                    }break;
                    case Polygon: {
                        area = BuoyancyUtils.computePolygonSubmergedArea(
                                (PolygonShape)shape,
                                surfaceNormal, waterLevel,
                                body.getTransform(), tmpPoint);

                    }break;
                    default: area = 0f;
                }
                totalArea += area;
                // tmpCentroid is weighted by area and tmpCenter by area times density. With a
                // single fixture, both divide back down to tmpPoint.
                tmpCentroid.x += area * tmpPoint.x;
                tmpCentroid.y += area * tmpPoint.y;

                fluidDensity = useFixtureDensity ? fixture.getDensity() : density;
                buoyancy = area * fluidDensity;
                totalBuoyancy += buoyancy;
                tmpCenter.x += area * tmpPoint.x * fluidDensity;
                tmpCenter.y += area * tmpPoint.y * fluidDensity;

                // With zero area these divisions yield NaN, but the check below skips the fixture
                // before those values are used.
                tmpCentroid.x /= totalArea;
                tmpCentroid.y /= totalArea;
                tmpCenter.x /= totalBuoyancy;
                tmpCenter.y /= totalBuoyancy;

                // A dry fixture gets no force or torque. Otherwise lift is gravity times -density
                // times area: area 0.5 with the defaults gives (0, 9.8).
                if (totalArea < Float.MIN_VALUE)
                    continue;

                // Buoyancy acts at the center of buoyancy, drag at the submerged centroid
                body.applyForce(tmpForce.set(gravity).mul(-density * totalArea), tmpCenter);
                // Drag opposes the velocity of the submerged centroid relative to the flow. For
                // example, area 2, linearDrag 5 and relative velocity (1, 0) give a force of (-10,
                // 0).
                body.applyForce(body.getLinearVelocityFromWorldPoint(tmpCentroid).sub(flowVelocity).mul(-linearDrag * totalArea), tmpCentroid);

                // Angular drag opposes the spin, scaled by inertia per unit mass, submerged area
                // and angularDrag.
                body.applyTorque(-body.getInertia()/body.getMass()*totalArea*body.getAngularVelocity() * angularDrag);
            }
        }
    }

}
