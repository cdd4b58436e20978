/*
 * A circle given by a local center and a radius, tested against points and asked for its farthest
 * point along an axis, both in world space through a Transform. Temporary vectors come from
 * Vector2Pool and are handed back with releaseVector once used.
 */
package org.dyn4j.game2d.geometry;

/**
 * 圆
 */
public class Circle extends Shape {

	/**
	 * 圆心
	 */
	protected Vector2 center;

	/**
	 * 圆半径
	 */
	protected float radius;

	public Circle() {
		super();
		// The center is taken from the pool and starts wherever that instance starts; radius stays
		// 0 until it is set.
		center = Vector2Pool.directorInstance();
	}

	public Circle(float radius) {
		this();
		this.radius = radius;
	}

	@Override
	public boolean contains(float x, float y, Transform transform) {
		Vector2 location = Vector2Pool.createVector(x, y);
		boolean result = contains(location, transform);
		Vector2Pool.releaseVector(location);
		return result;
	}

	@Override
	public boolean contains(Vector2 vector, Transform transform) {
		Vector2 wcenter = transform.getTransformed(center);
		// Squared distances are compared so no square root is needed: radius 2, world center
		// (0,0), point (1,1) gives 2 <= 4, so the point is inside, and a point exactly on the rim
		// counts as inside.
		double radiusSqr = radius * radius;
		wcenter.subtract(vector);
		return wcenter.getMagnitudeSquared() <= radiusSqr;
	}

	public Vector2 getCenter() {
		return center;
	}

	public Vector2 getFarthestPoint(Vector2 axis, Transform transform) {
		Vector2 naxis = axis.getNormalized();
		Vector2 wcenter = transform.getTransformed(center);
		// The world center moves along the unit axis by radius: axis (3,0) normalizes to (1,0), so
		// center (5,5) with radius 2 gives (7,5).
		wcenter.add(naxis.x * radius, naxis.y * radius);
		Vector2Pool.releaseVector(naxis);
		return wcenter;
	}

	public double getRadius() {
		return radius;
	}

	@Override
	public int getType() {
		return Shape.TYPE_CIRCLE;
	}

	@Override
	public boolean isType(int type) {
		return Shape.TYPE_CIRCLE == type;
	}

	public void setCenter(float x, float y) {
		center.set(x, y);
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("CIRCLE[").append(super.toString()).append("|").append(radius)
				.append("]");
		return buf.toString();
	}
}
