// Stand-in for jinngine's jinngine.math.Transforms (not served; mergetRotate from its caller): own code.
package jinngine.math;

public class Transforms {

	/**
	 * Adds two spins, speed about axis and extraSpeed about extraAxis (unit axes, degrees per
	 * stride), as angular velocities. Writes the axis of the sum to out and returns its speed; a
	 * zero sum gives axis and 0.
	 */
	public static float mergetRotate(Vector3 axis, float speed, Vector3 extraAxis, float extraSpeed,
			Vector3 out) {
		double w1 = axis.a1 * speed + extraAxis.a1 * extraSpeed;
		double w2 = axis.a2 * speed + extraAxis.a2 * extraSpeed;
		double w3 = axis.a3 * speed + extraAxis.a3 * extraSpeed;
		double n = Math.sqrt(w1 * w1 + w2 * w2 + w3 * w3);
		if (n == 0) {
			out.set(axis.a1, axis.a2, axis.a3);
			return 0;
		}
		out.set(w1 / n, w2 / n, w3 / n);
		return (float) n;
	}
}
