// Stand-in for old dyn4j's org.dyn4j.game2d.collision.narrowphase.Gjk (not served for these shapes): own code from its callers.
package org.dyn4j.game2d.collision.narrowphase;

import org.dyn4j.game2d.geometry.Shape;
import org.dyn4j.game2d.geometry.Transform;
import org.dyn4j.game2d.geometry.Vector2;
import org.dyn4j.game2d.geometry.Vector2Pool;

/**
 * GJK overlap test for two convex shapes: it grows a simplex of points of the Minkowski difference
 * s1 - s2 until the simplex holds the origin (a hit) or a direction shows the origin lies outside.
 * Touching counts as a hit. Keeps scratch state, so one instance serves one thread.
 */
public class Gjk {

	private static final int MAX_ITERATIONS = 32;

	/** Search direction and its negation, handed to getFarthestPoint. */
	private final Vector2 direction = Vector2Pool.directorInstance();
	private final Vector2 negDirection = Vector2Pool.directorInstance();

	/** Simplex points; a is the newest. */
	private double ax, ay, bx, by, cx, cy;
	private double sx, sy;

	/**
	 * Sets (sx, sy) to the support point of s1 - s2 along (dx, dy). The shapes' points are pooled
	 * and released here.
	 */
	private void support(Shape s1, Transform t1, Shape s2, Transform t2, double dx, double dy) {
		direction.set((float) dx, (float) dy);
		negDirection.set((float) -dx, (float) -dy);
		Vector2 p1 = s1.getFarthestPoint(direction, t1);
		Vector2 p2 = s2.getFarthestPoint(negDirection, t2);
		sx = p1.x - p2.x;
		sy = p1.y - p2.y;
		Vector2Pool.releaseVector(p1);
		Vector2Pool.releaseVector(p2);
	}

	public boolean detect(Shape s1, Transform t1, Shape s2, Transform t2) {
		support(s1, t1, s2, t2, 1, 0);
		ax = sx;
		ay = sy;
		double dx = -ax, dy = -ay;
		int n = 1;
		for (int i = 0; i < MAX_ITERATIONS; i++) {
			if (dx == 0 && dy == 0) {
				// the origin lies on the simplex
				return true;
			}
			support(s1, t1, s2, t2, dx, dy);
			if (sx * dx + sy * dy < 0) {
				// the farthest point along d does not reach the origin
				return false;
			}
			cx = bx; cy = by;
			bx = ax; by = ay;
			ax = sx; ay = sy;
			n++;
			double aox = -ax, aoy = -ay;
			double abx = bx - ax, aby = by - ay;
			if (n == 2) {
				if (abx * aox + aby * aoy > 0) {
					// towards the origin, across the segment
					double ab2 = abx * abx + aby * aby;
					double abo = abx * aox + aby * aoy;
					dx = aox * ab2 - abx * abo;
					dy = aoy * ab2 - aby * abo;
				} else {
					n = 1;
					dx = aox;
					dy = aoy;
				}
				continue;
			}
			// triangle: drop the vertex opposite an edge that has the origin outside it
			double acx = cx - ax, acy = cy - ay;
			double abPx = abx * (acx * abx + acy * aby) - acx * (abx * abx + aby * aby);
			double abPy = aby * (acx * abx + acy * aby) - acy * (abx * abx + aby * aby);
			if (abPx * aox + abPy * aoy > 0) {
				n = 2;
				dx = abPx;
				dy = abPy;
				continue;
			}
			double acPx = acx * (abx * acx + aby * acy) - abx * (acx * acx + acy * acy);
			double acPy = acy * (abx * acx + aby * acy) - aby * (acx * acx + acy * acy);
			if (acPx * aox + acPy * aoy > 0) {
				n = 2;
				bx = cx;
				by = cy;
				dx = acPx;
				dy = acPy;
				continue;
			}
			return true;
		}
		// no separating direction found: the shapes touch within rounding
		return true;
	}
}
