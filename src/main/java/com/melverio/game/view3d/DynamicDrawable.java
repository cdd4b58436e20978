package com.melverio.game.view3d;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Geometry built at run time: vertices, texture coordinates and indices are written into the
 * arrays, counted by the three indexes, and copied into the buffers before drawing.
 */
public abstract class DynamicDrawable implements IDrawAble {

	protected int texture;

	protected FloatBuffer verticesBuffer;
	protected FloatBuffer textureBuffer;
	protected ShortBuffer indicesBuffer;

	protected float[] vertexeArray;
	protected float[] textureArray;
	protected short[] indexArray;

	protected short vertexesIndex;
	protected int textureIndex;
	protected int indexIndex;
}
