/*
 * Builds a textured ribbon of triangles along a path, using arrays allocated once. startLine adds
 * a start cap, each addLine adds two edge vertices and two triangles joining them to the previous
 * pair, and endLine closes the ribbon with a tip. update then copies the arrays into the native
 * buffers, and drawing renders the indexed triangles. reset rewinds the counters so the same
 * storage is reused. Adding more vertices or indices than the construction capacity throws
 * ArrayIndexOutOfBoundsException.
 */
package com.melverio.game.view3d;

import android.util.FloatMath;

import com.melverio.game.utils.ByteUtil;
import com.melverio.game.utils.MathUtil;
import com.melverio.game.view.GLPerspective;

import javax.microedition.khronos.opengles.GL10;

public class DynamicLine extends DynamicDrawable {
	

	public static final int TEXTURE_SIZE = 2;
	public static final int POINT_SIZE = 3;

	/**
	 * Indices of the latest edge pair; they stay -1 until startLine or addLine sets them.
	 */
	protected short left = -1, right= -1;
	
	protected int maxpoint = -1;
	protected float lastRadius = 0;

	/**
	 * n is the vertex capacity, raised to at least 8; the index array holds 3n shorts, which is n
	 * triangles.
	 */
	public DynamicLine(int texture, int n) {
		if (n < 8)
			n = 8;
		this.texture = texture;
		verticesBuffer = ByteUtil.floatBuffer(n * POINT_SIZE);
		verticesBuffer.position(0);
		
		textureBuffer = ByteUtil.floatBuffer(n * TEXTURE_SIZE);
		textureBuffer.position(0);

		indicesBuffer = ByteUtil.shortBuffer(n * 3);
		indicesBuffer.position(0);
		
		vertexeArray = new float[n * POINT_SIZE];
		textureArray = new float[n * TEXTURE_SIZE];
		indexArray = new short[n * 3];

		maxpoint = n;
	}
	
	/**
	 * radius is an angle in radians and w the half-width; the new vertices sit at (x,y) ± w·(cos,
	 * sin). Example: radius 0, w 4 at (10,0) gives (14,0) with u=1 and (6,0) with u=0, both with
	 * v=ypercent.
	 */
	public void addLine(float x, float y, float radius, float w,
			float ypercent) {
		float cos = FloatMath.cos(radius);
		float sin = FloatMath.sin(radius);
		float dx = w * cos;
		float dy = w * sin;
		short t1 = addPoint(x + dx, y + dy, 0, 1, ypercent);
		short t2 = addPoint(x - dx, y - dy, 0, 0, ypercent);

		// When MathUtil's angle between the previous and current radius is more than π/2 in size,
		// the quad is split along the other diagonal (right–t1 instead of left–t1).
		if (Math.abs(MathUtil.getIntersecAngleR(lastRadius, radius)) > Math.PI / 2) {
			addTri(left, t1, right);	
			addTri(right, t1, t2);	
		} else {
			addTri(right, t1, left);	
			addTri(left, t1, t2);
		}
		// The new pair becomes the previous pair for the next segment.
		left = t2;
		right = t1;	
		lastRadius = radius;
	}

	public short addPoint(float x, float y, float z, float xpercent,
			float ypercent) {
		int offset = vertexesIndex * POINT_SIZE;
		vertexeArray[offset++] = x;
		vertexeArray[offset++] = y;
		vertexeArray[offset] = z;

		offset = textureIndex * TEXTURE_SIZE;
		textureArray[offset++] = xpercent;
		textureArray[offset] = ypercent;
		// The two counters advance together, and reset zeroes both, so each vertex has exactly one
		// texture coordinate.
		textureIndex++;
		short index = vertexesIndex;
		vertexesIndex++;
		return index;
	}

	public void addTri(short t1, short t2, short t3) {		
		indexArray[indexIndex] = t1;
		indexArray[indexIndex + 1] = t2;
		indexArray[indexIndex + 2] = t3;
		indexIndex += 3;
	}

	@Override
	public void drawing(GLPerspective gl) {
		GL10 gl10 = gl.gl;
		gl.bindTexture(texture);
		gl10.glPushMatrix();
		gl10.glTexCoordPointer(TEXTURE_SIZE, GL10.GL_FLOAT, 0, textureBuffer);
		gl10.glVertexPointer(POINT_SIZE, GL10.GL_FLOAT, 0, verticesBuffer);
		// indexIndex counts indices, not triangles. The buffers hold whatever the last update
		// copied.
		gl10.glDrawElements(GL10.GL_TRIANGLES, indexIndex, GL10.GL_UNSIGNED_SHORT,
				indicesBuffer);
		gl10.glPopMatrix();
	}

	/**
	 * Adds a tip vertex at texture centre u=0.5 and one triangle closing it against the last edge
	 * pair.
	 */
	public void endLine(float x, float y, float ypercent) {
		short t1 = addPoint(x, y, 0, 0.5f, ypercent);
		addTri(right, t1, left);
	}

	/**
	 * Only the counters are rewound; old data is overwritten by later calls.
	 */
	public void reset() {
		left = -1;
		right = -1;
		lastRadius = 0;
		textureIndex = 0;
		vertexesIndex = 0;
		indexIndex = 0;
	}

	public void setTexture(int texture) {
		this.texture = texture;
	}

	/**
	 * The cap point is offset by startw against the normal (-sin, cos). Example: radius 0 and
	 * startw 5 at (0,0) place it at (0,-5) with v=0.
	 */
	public void startLine(float x, float y, float radius, float w, float startw,
			float ypercent) {
		float cos = FloatMath.cos(radius);
		float sin = FloatMath.sin(radius);
		float nx = -sin;
		float ny = cos;
		float middleX = x - nx * startw;
		float middleY = y - ny * startw;
		short middle = addPoint(middleX, middleY, 0, 0.5f, 0);

		float dx = w * cos;
		float dy = w * sin;
		right = addPoint(x + dx, y + dy, 0, 1, ypercent);
		left = addPoint(x - dx, y - dy, 0, 0, ypercent);
		addTri(middle, right, left);
		lastRadius = radius;
	}

	public void update() {
		// Each buffer is rewound after its put, so the next update writes from the start again.
		verticesBuffer.put(vertexeArray, 0, vertexesIndex * POINT_SIZE);
		verticesBuffer.position(0);
		textureBuffer.put(textureArray, 0, textureIndex * TEXTURE_SIZE);
		textureBuffer.position(0);
		indicesBuffer.put(indexArray, 0, indexIndex);
		indicesBuffer.position(0);
	}
}
