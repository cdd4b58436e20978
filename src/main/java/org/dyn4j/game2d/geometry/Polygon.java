/*
 * A polygon stored as local vertices with a local center and public axis-aligned bounds. Point
 * tests move the point into local space with the inverse transform and compare cross-product signs
 * along the edges. getFarthestPoint turns the axis into local space, picks the vertex with the
 * largest projection from the center, then transforms that vertex into world space. The bounds
 * change only through initAABB or resetAABB, so they must be refreshed after the vertices change.
 */
package org.dyn4j.game2d.geometry;

/**
 * 多边形
 */
public class Polygon extends Shape {

	protected Vector2[] vertices;

	protected Vector2 center = null;

	public float left = 0;

	public float right = 0;

	public float bottom = 0;

	public float top = 0;

	public Polygon() {
		super();
		center = Vector2Pool.directorInstance();
	}

	/**
	 * This is the cross product of (e - s) and (point - s): with s=(0,0) and e=(1,0), the point
	 * (0,1) gives 1 and (0,-1) gives -1, so the sign tells which side of the edge the point is on.
	 */
	public static double getLocation(Vector2 point, Vector2 s, Vector2 e) {
		return (e.x - s.x) * (point.y - s.y) - (point.x - s.x) * (e.y - s.y);
	}

	@Override
	public boolean contains(float x, float y, Transform transform) {
		Vector2 location = Vector2Pool.createVector(x, y);
		boolean result = contains(location, transform);
		Vector2Pool.releaseVector(location);
		return result;
	}

	@Override
	public boolean contains(Vector2 point, Transform transform) {
		// The point is taken into local space so the vertices need no transform. This needs at
		// least two vertices. Every later edge must keep the sign of the first nonzero product,
		// and a zero product counts as inside.
		Vector2 relPoint = transform.getInverseTransformed(point);
		Vector2 p1 = vertices[0];
		Vector2 p2 = vertices[1];
		double firstSide = getLocation(relPoint, p1, p2);
		int count = vertices.length;
		for (int i = 1; i < count; i++) {
			p1 = p2;
			// The last pass wraps back to vertex 0 to close the loop: with 4 vertices, i=3 checks
			// the edge from vertex 3 to vertex 0.
			p2 = vertices[(i + 1) == count ? 0 : (i + 1)];
			// A point equal to a vertex is inside at once; relPoint goes back to the pool on each
			// return path.
			if (relPoint.equals(p1)) {
				Vector2Pool.releaseVector(relPoint);
				return true;
			}
			double location = getLocation(relPoint, p1, p2);
			if (location * firstSide < 0.0) {
				Vector2Pool.releaseVector(relPoint);
				return false;
			}
			if (firstSide == 0.0) {
				firstSide = location;
			}
		}
		Vector2Pool.releaseVector(relPoint);
		return true;
	}

	@Override
	public Vector2 getCenter() {
		return center;
	}

	@Override
	public Vector2 getFarthestPoint(Vector2 axis, Transform transform) {
		// Moving the axis into local space saves transforming every vertex, and because every
		// projection is taken from the same center, the ranking matches a projection from the
		// origin.
		Vector2 naxis = transform.getInverseTransformedR(axis);
		Vector2 vbest = Vector2Pool.createVector();
		Vector2 cc = center;
		vbest.set(vertices[0]);
		Vector2 vdiff = cc.to(vbest);
		double current = naxis.dot(vdiff);
		Vector2Pool.releaseVector(vdiff);
		for (int i = 1, count = vertices.length; i < count; i++) {
			vdiff = cc.to(vertices[i]);
			double projection = naxis.dot(vdiff);
			Vector2Pool.releaseVector(vdiff);
			// The strict comparison keeps the earlier vertex on ties.
			if (projection > current) {
				current = projection;
				vbest.set(vertices[i]);
			}
		}
		Vector2Pool.releaseVector(naxis);
		// vbest comes from the pool and is transformed in place, and the caller receives that
		// pooled vector.
		transform.transform(vbest);
		return vbest;
	}

	@Override
	public int getType() {
		return Shape.TYPE_POLYGON;
	}

	public Vector2[] getVertices() {
		return vertices;
	}

	public void initAABB() {
		int count = vertices.length;
		// These extreme starting values let the first vertex set all four bounds; with an empty
		// array they stay reversed, left at MAX and right at -MAX.
		bottom = Float.MAX_VALUE;
		left = Float.MAX_VALUE;
		top = -Float.MAX_VALUE;
		right = -Float.MAX_VALUE;
		for (int i = 0; i < count; i++) {
			if (vertices[i].x < left)
				left = vertices[i].x;
			if (vertices[i].x > right)
				right = vertices[i].x;
			if (vertices[i].y < bottom)
				bottom = vertices[i].y;
			if (vertices[i].y > top)
				top = vertices[i].y;
		}
	}

	@Override
	public boolean isType(int type) {
		return (Shape.TYPE_POLYGON == type);
	}

	/**
	 * These values are written directly and are not checked against the vertices.
	 */
	public void resetAABB(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public void setVertices(Vector2[] verts) {
		// The given array itself is kept, so later writes to it change this polygon.
		this.vertices = verts;
	}

}
