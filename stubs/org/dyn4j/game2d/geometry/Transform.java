// Stand-in for old dyn4j's org.dyn4j.game2d.geometry.Transform (not served; float, pooled results): own code, after Transform2d.
package org.dyn4j.game2d.geometry;

/**
 * Affine transform [m00 m01 x; m10 m11 y] applied as M·v + (x,y). rotate and translate compose
 * onto the current transform. The get* methods return pooled vectors that the caller releases.
 */
public class Transform {
	protected float m00 = 1;
	protected float m01 = 0;
	protected float m10 = 0;
	protected float m11 = 1;
	protected float x = 0;
	protected float y = 0;

	public void identity() {
		m00 = 1; m01 = 0; x = 0;
		m10 = 0; m11 = 1; y = 0;
	}

	/**
	 * Rotates by theta radians about the origin, after the current transform.
	 */
	public void rotate(float theta) {
		float cos = (float) Math.cos(theta);
		float sin = (float) Math.sin(theta);
		float m00_ = m00 * cos - m10 * sin;
		float m01_ = m01 * cos - m11 * sin;
		float m10_ = m00 * sin + m10 * cos;
		float m11_ = m01 * sin + m11 * cos;
		float x_ = x * cos - y * sin;
		float y_ = x * sin + y * cos;
		m00 = m00_; m01 = m01_; m10 = m10_; m11 = m11_; x = x_; y = y_;
	}

	public void translate(float x, float y) {
		this.x += x;
		this.y += y;
	}

	public void transform(Vector2 vector) {
		float vx = vector.x;
		float vy = vector.y;
		vector.x = m00 * vx + m01 * vy + x;
		vector.y = m10 * vx + m11 * vy + y;
	}

	public Vector2 getTransformed(Vector2 vector) {
		Vector2 tv = Vector2Pool.createVector(vector);
		transform(tv);
		return tv;
	}

	/**
	 * Uses the transpose of the 2x2 part, exact while it stays a rotation.
	 */
	public Vector2 getInverseTransformed(Vector2 vector) {
		float tx = vector.x - x;
		float ty = vector.y - y;
		return Vector2Pool.createVector(m00 * tx + m10 * ty, m01 * tx + m11 * ty);
	}

	/**
	 * As getInverseTransformed without the translation, for directions.
	 */
	public Vector2 getInverseTransformedR(Vector2 vector) {
		float vx = vector.x;
		float vy = vector.y;
		return Vector2Pool.createVector(m00 * vx + m10 * vy, m01 * vx + m11 * vy);
	}
}
