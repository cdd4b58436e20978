// Stand-in for jinngine's jinngine.math.Vector3 (not served; this API from its callers): own code.
package jinngine.math;

import com.melverio.game.geometry3d.Cache3d;

/**
 * A mutable 3D vector. normalize() and cross return vectors from Cache3d, which callers free there.
 */
public class Vector3 {

	public double a1, a2, a3;

	public Vector3() {
	}

	public Vector3(double a1, double a2, double a3) {
		this.a1 = a1;
		this.a2 = a2;
		this.a3 = a3;
	}

	public Vector3 set(double a1, double a2, double a3) {
		this.a1 = a1;
		this.a2 = a2;
		this.a3 = a3;
		return this;
	}

	public static void multiply(Vector3 v, double s) {
		v.a1 *= s;
		v.a2 *= s;
		v.a3 *= s;
	}

	/**
	 * Scales v to unit length in place; the zero vector stays zero.
	 */
	public static void normalize(Vector3 v) {
		double n = v.norm();
		if (n > 0) {
			multiply(v, 1 / n);
		}
	}

	public Vector3 normalize() {
		Vector3 v = Cache3d.instance.newVector(a1, a2, a3);
		normalize(v);
		return v;
	}

	/**
	 * @return this × v
	 */
	public Vector3 cross(Vector3 v) {
		return Cache3d.instance.newVector(a2 * v.a3 - a3 * v.a2, a3 * v.a1 - a1 * v.a3,
				a1 * v.a2 - a2 * v.a1);
	}

	public double dot(Vector3 v) {
		return a1 * v.a1 + a2 * v.a2 + a3 * v.a3;
	}

	public double norm() {
		return Math.sqrt(dot(this));
	}
}
