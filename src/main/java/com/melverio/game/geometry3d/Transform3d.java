package com.melverio.game.geometry3d;

import java.util.ArrayList;

import jinngine.math.Matrix4;
import jinngine.math.Vector3;

/**
 * A 3D rotation built up like GL's model-view matrix, with a push/pop stack. Each rotation
 * pre-multiplies (current = R·current), so it acts after the earlier ones, about world axes.
 */
public class Transform3d {

	private final Matrix4 current = new Matrix4();
	private final ArrayList<double[]> stack = new ArrayList<double[]>();
	private int depth = 0;
	private final double[] tmp = new double[12];

	public void loadIdentity() {
		current.identity();
	}

	/**
	 * The live matrix: writing into it changes this transform.
	 */
	public Matrix4 currentMatirx() {
		return current;
	}

	public void pushMatrix() {
		if (depth == stack.size()) {
			stack.add(new double[16]);
		}
		Matrix4.pack(current, stack.get(depth++));
	}

	public void popMatrix() {
		Matrix4.set(current, stack.get(--depth));
	}

	/**
	 * Right-handed rotation by degrees about axis, like glRotatef.
	 */
	public void rotate(float degrees, Vector3 axis) {
		rotateR((float) Math.toRadians(degrees), axis);
	}

	public void rotateR(float radians, Vector3 axis) {
		double n = axis.norm();
		if (n == 0) {
			return;
		}
		double x = axis.a1 / n, y = axis.a2 / n, z = axis.a3 / n;
		double c = Math.cos(radians), s = Math.sin(radians), t = 1 - c;
		double[] r = {
				c + x * x * t, x * y * t - z * s, x * z * t + y * s,
				y * x * t + z * s, c + y * y * t, y * z * t - x * s,
				z * x * t - y * s, z * y * t + x * s, c + z * z * t };
		double[] m = current.m;
		// rows 0..2 of R·M; row 3 of M is unchanged
		for (int col = 0; col < 4; col++) {
			for (int row = 0; row < 3; row++) {
				tmp[col * 3 + row] = r[row * 3] * m[col * 4] + r[row * 3 + 1] * m[col * 4 + 1]
						+ r[row * 3 + 2] * m[col * 4 + 2];
			}
		}
		for (int col = 0; col < 4; col++) {
			for (int row = 0; row < 3; row++) {
				m[col * 4 + row] = tmp[col * 3 + row];
			}
		}
	}

	/**
	 * @return a vector from Cache3d holding current·(v, 1)
	 */
	public Vector3 tranform(Vector3 v) {
		Vector3 r = Cache3d.instance.newVector();
		Matrix4.multiply(current, v, r);
		return r;
	}

	public Vector3 tranform(Vector3 v, Vector3 out) {
		Matrix4.multiply(current, v, out);
		return out;
	}
}
