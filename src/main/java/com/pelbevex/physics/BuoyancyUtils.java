package com.pelbevex.physics;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Transform;

/**
 * Area of a shape below the fluid surface, the line dot(normal, p) = offset, and the centroid of
 * that part in world coordinates.
 */
public final class BuoyancyUtils {

    private static final Vector2 point = new Vector2();
    // A polygon has at most 8 vertices, and clipping it by one line adds at most one.
    private static final float[] xs = new float[9];
    private static final float[] ys = new float[9];

    private BuoyancyUtils() {
    }

    public static float computeCircleSubmergedArea(CircleShape shape, Vector2 normal, float offset, Transform xf, Vector2 centroid) {
        Vector2 p = xf.mul(point.set(shape.getPosition()));
        float r = shape.getRadius();
        // Depth of the centre below the surface.
        float l = offset - (normal.x * p.x + normal.y * p.y);
        if (l <= -r) return 0f;
        if (l >= r) {
            centroid.set(p);
            return MathUtils.PI * r * r;
        }
        float r2 = r * r, l2 = l * l;
        float area = r2 * ((float) Math.asin(l / r) + MathUtils.PI / 2) + l * (float) Math.sqrt(r2 - l2);
        // The segment's centroid lies this far from the centre along the normal.
        float com = -2f / 3f * (float) Math.pow(r2 - l2, 1.5) / area;
        centroid.set(p.x + normal.x * com, p.y + normal.y * com);
        return area;
    }

    public static float computeEdgeSubmergedArea() {
        return 0f;
    }

    public static float computeChainSubmergedArea() {
        return 0f;
    }

    public static float computePolygonSubmergedArea(PolygonShape shape, Vector2 normal, float offset, Transform xf, Vector2 centroid) {
        int n = shape.getVertexCount(), count = 0;
        shape.getVertex(n - 1, point);
        xf.mul(point);
        float px = point.x, py = point.y, pd = offset - (normal.x * px + normal.y * py);
        // Keep the submerged vertices, and the points where an edge crosses the surface.
        for (int i = 0; i < n; i++) {
            shape.getVertex(i, point);
            xf.mul(point);
            float d = offset - (normal.x * point.x + normal.y * point.y);
            if ((pd > 0) != (d > 0)) {
                float t = pd / (pd - d);
                xs[count] = px + t * (point.x - px);
                ys[count++] = py + t * (point.y - py);
            }
            if (d > 0) {
                xs[count] = point.x;
                ys[count++] = point.y;
            }
            px = point.x;
            py = point.y;
            pd = d;
        }
        // Triangle fan from the first kept point.
        float area = 0f, cx = 0f, cy = 0f;
        for (int i = 1; i + 1 < count; i++) {
            float a = ((xs[i] - xs[0]) * (ys[i + 1] - ys[0]) - (xs[i + 1] - xs[0]) * (ys[i] - ys[0])) / 2;
            area += a;
            cx += a * (xs[0] + xs[i] + xs[i + 1]) / 3;
            cy += a * (ys[0] + ys[i] + ys[i + 1]) / 3;
        }
        if (area > 0) centroid.set(cx / area, cy / area);
        return area;
    }
}
