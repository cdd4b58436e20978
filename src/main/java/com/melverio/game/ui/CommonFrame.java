/*
 * Builds one rectangle from two triangles over four vertices, or reserves buffer room for several.
 * Vertex positions are kept in rectVectexes and texture coordinates in tectVectexes. The size
 * setters and initTexture fill those arrays and set dirty, and the aline methods set the drawing
 * offset as a fraction of size. update() runs at the start of each draw and is empty here; the
 * drawing sequence otherwise matches CommonDrawable.
 */
package com.melverio.game.ui;

import com.melverio.game.model3d.Texture;
import com.melverio.game.utils.ByteUtil;
import com.melverio.game.view.GLPerspective;

import javax.microedition.khronos.opengles.GL10;

public abstract class CommonFrame extends CommonDrawable {

	public static final int FLOAT_TO_BYTES = 4;
	public static final int SHORT_TO_BYTES = 2;
	/**
	 * Four corners of 3 floats each give 12 floats, 48 bytes.
	 */
	public static final int FRAME_POINTS = 4;// no dup vector
	public static final int FRAME_POINT_FLOATS = FRAME_POINTS * 3;
	public static final int FRAME_POINT_BYTES = FRAME_POINT_FLOATS * FLOAT_TO_BYTES;
	/**
	 * Two triangles of 3 indices, at 2 bytes each, give 12 bytes.
	 */
	public static final int FRAME_INDEXES = 6;//no dup vector
	public static final int FRAME_INDEXE_BYTES = FRAME_INDEXES * SHORT_TO_BYTES;
	public static final int FRAME_TEXTURE_FLOATS = FRAME_POINTS * 2;
	public static final int FRAME_TEXTURE_BYTES = FRAME_TEXTURE_FLOATS * FLOAT_TO_BYTES;
	/**
	 * Triangles 0-1-3 and 1-2-3 share the diagonal between vertices 1 and 3.
	 */
	protected static short[] INDEIE_ARRAY = new short[] { 0, 1, 3, 1, 2, 3 };

	protected static float[] TEXTURE_ARRAY = new float[] { 0, 0, // left - bottom
			0, 1, // left - top
			1, 1, // right - top
			1, 0,// right - bottom
	};

	protected static float[] COLORS_ARRAY = new float[] { 1.0f, 1.0f, 1.0f,
			1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f,
			1.0f, 1.0f };

	protected float texturex = 0;
	protected float texturey = 0;

	public float[] rectVectexes = null;
	public float[] tectVectexes = null;

	public CommonFrame() {
		rectVectexes = new float[FRAME_POINT_FLOATS];
		tectVectexes = new float[FRAME_TEXTURE_FLOATS];
		indexNumber = FRAME_INDEXES;
	}

	/**
	 * Example: alineCenter on a 100 by 40 quad gives offset (-50, -20), centering it on x, y.
	 */
	public void aline(float xRatio, float yRatio) {
		offsetx = width * xRatio;
		offsety = height * yRatio;
	}

	/**
	 * Example: xRatio 0.5, x 10, width 100 gives offsetx -40.
	 */
	public void aline(float xRatio, float yRatio, float x, float y) {
		offsetx = x - width * xRatio;
		offsety = y - height * yRatio;
	}

	public void alineCenter() {
		aline(-0.5f, -0.5f);
	}

	public void alineCorner() {
		aline(0f, 0f);
	}

	/**
	 * xStart goes to the u of vertices 0 and 1, xEnd to vertices 2 and 3; initTexture passes
	 * texturex as the end so only the image part of a padded texture shows.
	 */
	protected void alineTextureX(float xStart, float xEnd) {
		tectVectexes[0] = tectVectexes[2] = xStart;
		tectVectexes[4] = tectVectexes[6] = xEnd;
	}

	protected void alineTextureY(float yStart, float yEnd) {
		tectVectexes[1] = tectVectexes[7] = yStart;
		tectVectexes[3] = tectVectexes[5] = yEnd;
	}

	/**
	 * xStart goes to vertices 0 and 1, xEnd to vertices 2 and 3, matching the texture u layout.
	 */
	protected void alineX(float xStart, float xEnd) {
		rectVectexes[0] = rectVectexes[3] = xStart;
		rectVectexes[6] = rectVectexes[9] = xEnd;
	}

	/**
	 * yStart goes to vertices 0 and 3, yEnd to vertices 1 and 2; setSize passes (height, 0), so
	 * the vertices with v 0 sit at y height.
	 */
	protected void alineY(float yStart, float yEnd) {
		rectVectexes[1] = rectVectexes[10] = yStart;
		rectVectexes[4] = rectVectexes[7] = yEnd;
	}

	@Override
	public void drawing(GLPerspective perspective) {
		if (!visiable) {
			return;
		}

		// update runs before any GL call so subclasses can refresh their buffers for this frame.
		update();

		GL10 gl = perspective.gl;

		boolean setColors = false;
		if (_alpha != 1f) {
			setColors = true;
			gl.glColor4f(_alpha, _alpha, _alpha, _alpha);
		}

		perspective.bindTexture(_texture);
		gl.glPushMatrix();
		gl.glTranslatef(x, y, z);

		if (scale != 1) {
			gl.glScalef(scale, scale, scale);
		}

		if (degree != 0) {
			gl.glRotatef(degree, 0.0f, 0.0f, 1.0f);
		}

		gl.glTranslatef(offsetx, offsety, 0);

		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, (textureBytes));
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, (verticesBytes));

		gl.glDrawElements(GL10.GL_TRIANGLES, indexNumber, GL10.GL_UNSIGNED_SHORT, indicesBytes);

		gl.glPopMatrix();

		if (setColors) {
			gl.glColor4f(1f, 1f, 1f, 1f);
		}
	}

	/**
	 * Negates every third float from index 0, mirroring the quad about local x 0; a later setSize
	 * or setWidth rewrites x and undoes it.
	 */
	public void flipx() {
		for (int k = 0; k < FRAME_POINT_FLOATS; k += 3) {
			rectVectexes[k] = -rectVectexes[k];
		}

		dirty = true;
	}

	public void flipy() {
		for (int k = 1; k < FRAME_POINT_FLOATS; k += 3) {
			rectVectexes[k] = -rectVectexes[k];
		}

		dirty = true;
	}

	@Override
	public float getHeight() {
		return height;
	}

	@Override
	public float getWidth() {
		return width;
	}

	/**
	 * Sizes each buffer for maxFrames quads: 3 frames gives 96 texture, 144 vertex and 36 index
	 * bytes.
	 */
	public void initAsMultyFrames(int maxFrames) {

		textureBytes = ByteUtil.byteBuffer(FRAME_TEXTURE_BYTES * maxFrames);
		verticesBytes = ByteUtil.byteBuffer(FRAME_POINT_BYTES * maxFrames);
		indicesBytes = ByteUtil.byteBuffer(FRAME_INDEXE_BYTES * maxFrames);
	}

	/**
	 * One quad needs 32 texture, 48 vertex and 12 index bytes.
	 */
	public void initAsSingleFrame() {
		textureBytes = ByteUtil.byteBuffer(FRAME_TEXTURE_BYTES);
		verticesBytes = ByteUtil.byteBuffer(FRAME_POINT_BYTES);
		indicesBytes = ByteUtil.byteBuffer(FRAME_INDEXE_BYTES);

	}

	public void initTexture(Texture texture) {

		_texture = texture;
		texturex = texture.texturex;
		texturey = texture.texturey;

		alineTextureX(0f, texturex);
		alineTextureY(0f, texturey);

		dirty = true;
	}

	/**
	 * Only the y coordinates are rewritten; width and the x coordinates keep their values.
	 */
	@Override
	public void setHeight(float height) {
		this.height = height;
		alineY(this.height, 0);
		dirty = true;
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
		alineX(0, this.width);
		alineY(this.height, 0);
		dirty = true;
	}

	@Override
	public void setWidth(float width) {
		this.width = width;
		alineX(0, this.width);
		dirty = true;
	}

	/**
	 * Empty hook called by drawing before each draw.
	 */
	protected void update() {

	}

}
