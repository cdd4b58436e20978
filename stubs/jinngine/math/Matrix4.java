// Stand-in for jinngine's jinngine.math.Matrix4 (not served; this API from its callers): own code.
package jinngine.math;

/**
 * A 4x4 matrix kept column-major, as GL's glMultMatrixf reads it: element (row r, column c) is
 * m[c * 4 + r].
 */
public class Matrix4 {

	public final double[] m = new double[16];

	public Matrix4() {
		identity();
	}

	public void identity() {
		for (int i = 0; i < 16; i++) {
			m[i] = (i % 5 == 0) ? 1 : 0;
		}
	}

	/**
	 * Loads M from the column-major array src.
	 */
	public static void set(Matrix4 M, double[] src) {
		System.arraycopy(src, 0, M.m, 0, 16);
	}

	/**
	 * Writes M, column-major, into dst.
	 */
	public static void pack(Matrix4 M, double[] dst) {
		System.arraycopy(M.m, 0, dst, 0, 16);
	}

	public static void pack(Matrix4 M, float[] dst) {
		for (int i = 0; i < 16; i++) {
			dst[i] = (float) M.m[i];
		}
	}

	/**
	 * r = A·(v, 1); r may be v.
	 */
	public static void multiply(Matrix4 A, Vector3 v, Vector3 r) {
		double[] m = A.m;
		double x = v.a1, y = v.a2, z = v.a3;
		r.a1 = m[0] * x + m[4] * y + m[8] * z + m[12];
		r.a2 = m[1] * x + m[5] * y + m[9] * z + m[13];
		r.a3 = m[2] * x + m[6] * y + m[10] * z + m[14];
	}
}
