// Stand-in for old dyn4j's org.dyn4j.game2d.geometry.Vector2 (not served; float and pooled here): own code from its callers.
package org.dyn4j.game2d.geometry;

/**
 * A mutable float vector handed out by Vector2Pool. getNormalized and to return pooled vectors
 * that the caller releases.
 */
public class Vector2 {

	public float x;
	public float y;

	/**
	 * True while handed out by the pool.
	 */
	public boolean active;

	protected Vector2() {
	}

	static Vector2 getInstance(Vector2Pool pool) {
		return new Vector2();
	}

	public Vector2 set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public Vector2 set(Vector2 v) {
		x = v.x;
		y = v.y;
		return this;
	}

	public Vector2 add(float x, float y) {
		this.x += x;
		this.y += y;
		return this;
	}

	public Vector2 subtract(Vector2 v) {
		x -= v.x;
		y -= v.y;
		return this;
	}

	public double dot(Vector2 v) {
		return x * v.x + y * v.y;
	}

	public double getMagnitudeSquared() {
		return x * x + y * y;
	}

	/**
	 * The zero vector normalises to (0,0).
	 */
	public Vector2 getNormalized() {
		float magnitude = (float) Math.sqrt(x * x + y * y);
		if (magnitude == 0) {
			return Vector2Pool.createVector(0, 0);
		}
		return Vector2Pool.createVector(x / magnitude, y / magnitude);
	}

	/**
	 * @return v minus this
	 */
	public Vector2 to(Vector2 v) {
		return Vector2Pool.createVector(v.x - x, v.y - y);
	}

	public boolean equals(Vector2 v) {
		return v != null && x == v.x && y == v.y;
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
