package com.melverio.fruit.model3d;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * One mesh, with direct native-order buffers filled by AbstractGLModels.loadModel.
 */
public class Model {

	/** Indices Buffer **/
	public ByteBuffer indicesBuffer;
	/** Vertex Buffer **/
	public ByteBuffer verticesBuffer;
	/** Texture coordinate-Buffer **/
	public ByteBuffer textureBuffer;
	/** Normals Buffer **/
	public ByteBuffer normalsBuffer;

	public boolean exist = false;
	public int indexNumber = 0;

	public int textureId = -1;

	public Model() {
	}

	/**
	 * Uses 2 texture floats and 3 position floats per vertex and draws indexNumber vertices in
	 * order as triangles, so indexNumber should be a multiple of 3. The caller must enable the
	 * vertex and texture coordinate arrays.
	 */
	public void draw(GL10 gl) {
		// Point to our buffers
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);

		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBuffer);

		// Draw the vertices as triangles
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, indexNumber);
	}
}
