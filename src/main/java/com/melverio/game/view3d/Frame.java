/*
 * Draws a textured quad centred on its Model3d position, sized by width and height, rotated about
 * the z axis and scaled uniformly. Scale, scale speed, degree, rotate speed and alpha live in
 * Model3d's float slots after the parent's own fields, located through offset. Setters that change
 * the size mark the quad dirty. drawing calls update first, so the vertex buffer is rebuilt from
 * the unit corners before the GL draw.
 */
package com.melverio.game.view3d;

import com.melverio.fruit.model3d.GLTextures;
import com.melverio.game.utils.ByteUtil;

import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL10;

public class Frame extends DrawableContext {
	private static final long serialVersionUID = -735702170625067996L;

	/**
	 * Slot positions relative to offset; FIELD_COUNT is how many slots this class adds after the
	 * parent's.
	 */
	public static final int SCALE = 0;

	public static final int SCALESPEED = 1;

	public static final int DEGREE = 2;

	public static final int ROTATESPEED = 3;

	public static final int ALPHA = 4;

	public static final int FIELD_COUNT = 5;

	/**
	 * Unit square corners as x, y, z in the order top-left, bottom-left, bottom-right, top-right;
	 * update scales x and y by half the size.
	 */
	protected static float[] vertexes = new float[] { -1, 1, 0.0f, -1, -1,
			0.0f, 1, -1, 0.0f, 1, 1, 0.0f, };

	protected static float[] textureArray = new float[] { 0.0f, 0.0f, 0.0f,
			1.0f, 1.0f, 1.0f, 1.0f, 0.0f };

	/**
	 * Two triangles sharing the diagonal from corner 1 to corner 3.
	 */
	protected static short[] indeies = new short[] { 0, 1, 3, 1, 2, 3 };

	/**
	 * Base slot of this class's fields; it stays 0 until getFiledCount runs, so before that call
	 * the accessors use slots 0 to 4.
	 */
	private int offset = 0;

	protected float width = 0;
	
	protected float height = 0;
	
	protected float cellWidth = 0;
	
	protected float cellHeight = 0;
	public boolean finish = false;
	
	public boolean visiable = true;

	public Frame() {
		// Only allocated here; the positions are written by update because they depend on width
		// and height.
		verticesBuffer = ByteUtil.floatBuffer(vertexes.length);

		textureBuffer = ByteUtil.floatBuffer(textureArray.length);
		// Rewinding after put lets GL read the coordinates from the first element.
		textureBuffer.put(textureArray);
		((Buffer) textureBuffer).position(0);

		indicesBuffer = ByteUtil.shortBuffer(indeies.length);
		indicesBuffer.put(indeies);
		((Buffer) indicesBuffer).position(0);

		indexNumber = indeies.length;
		dirty = true;
	}

	public Frame(int texture) {
		this.texture = texture;
		GLTextures.instance.initSize(this, texture);
		GLTextures.instance.initCellSize(this, texture);

		verticesBuffer = ByteUtil.floatBuffer(vertexes.length);

		textureBuffer = ByteUtil.floatBuffer(textureArray.length);
		textureBuffer.put(textureArray);
		((Buffer) textureBuffer).position(0);

		indicesBuffer = ByteUtil.shortBuffer(indeies.length);
		indicesBuffer.put(indeies);
		((Buffer) indicesBuffer).position(0);

		indexNumber = indeies.length;
		dirty = true;
	}

	public Frame(int texture, float width, float height) {
		this.texture = texture;
		this.width = width;
		this.height = height;
		// Size comes from the arguments, so only the cell size is looked up for the texture.
		GLTextures.instance.initCellSize(this, texture);

		verticesBuffer = ByteUtil.floatBuffer(vertexes.length);

		textureBuffer = ByteUtil.floatBuffer(textureArray.length);
		textureBuffer.put(textureArray);
		((Buffer) textureBuffer).position(0);

		indicesBuffer = ByteUtil.shortBuffer(indeies.length);
		indicesBuffer.put(indeies);
		((Buffer) indicesBuffer).position(0);

		indexNumber = indeies.length;
		dirty = true;
	}

	public float getScale() {
		return getFloat(offset + SCALE);
	}

	public void setScale(float scale) {
		setFloat(offset + SCALE, scale);
	}

	public float getScaleSpeed() {
		return getFloat(offset + SCALESPEED);
	}

	public void setScaleSpeed(float scaleSpeed) {
		setFloat(offset + SCALESPEED, scaleSpeed);
	}

	public float getDegree() {
		return getFloat(offset + DEGREE);
	}

	public void setDegree(float degree) {
		setFloat(offset + DEGREE, degree);
	}

	public float getRotateSpeed() {
		return getFloat(offset + ROTATESPEED);
	}

	public void setRotateSpeed(float rotateSpeed) {
		setFloat(offset + ROTATESPEED, rotateSpeed);
	}

	public float getAlpha() {
		return getFloat(offset + ALPHA);
	}

	public void setAlpha(float alpha) {
		setFloat(offset + ALPHA, alpha);
	}

	/**
	 * Records the parent's field count as this class's base; e.g. a parent with 3 slots puts scale
	 * at 3 and alpha at 7, and this returns 8.
	 */
	public int getFiledCount() {
		offset = super.getFiledCount();
		return offset + FIELD_COUNT;
	}

	public void resetTexture(int texture) {
		this.texture = texture;
		GLTextures.instance.initSize(this, texture);
		GLTextures.instance.initCellSize(this, texture);
		dirty = true;
	}

	public void setCellSize(float width, float height) {
		this.cellWidth = width;
		this.cellHeight = height;
	}

	/**
	 * Unlike setRect this does not mark the quad dirty, so the vertex buffer keeps the old size
	 * until something else sets dirty.
	 */
	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public void setRect(float width, float height) {
		this.width = width;
		this.height = height;
		dirty = true;
	}

	public void setWidth(float width) {
		this.width = width;
		dirty = true;
	}

	public void setHeight(float height) {
		this.height = height;
		dirty = true;
	}

	public void setPosition(float x, float y, float z) {
		setX(x);
		setY(y);
		setZ(z);
	}

	public void setPosition(float x, float y) {
		setX(x);
		setY(y);
	}

	/**
	 * Rebuilds the vertices only when dirty; with width 4 and height 2 the corner (-1, 1) becomes
	 * (-2, 1), and z is always 0.
	 */
	public void update() {

		if (dirty) {
			dirty = false;

			((Buffer) verticesBuffer).position(0);
			float w2 = width / 2;
			float h2 = height / 2;
			for (int i = 0; i < vertexes.length; i += 3) {
				verticesBuffer.put(i, vertexes[i] * w2);
				verticesBuffer.put(i + 1, vertexes[i + 1] * h2);
				verticesBuffer.put(i + 2, 0);
			}
			((Buffer) verticesBuffer).position(0);
		}
	}

	@Override
	public void drawing(GL10 gl, GLTextures texture) {

		update();

		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.getGlTexture(this.texture));
		// Push and pop confine the translate, rotate and scale to this quad.
		gl.glPushMatrix();
		{
			gl.glTranslatef(getX(), getY(), getZ());
			
			float degree = getDegree();
			// A zero degree skips the rotation call; the angle is about the z axis.
			if (degree != 0) {
				gl.glRotatef(getDegree(), 0, 0, 1);
			}
			float scale = getScale();
			gl.glScalef(scale, scale, scale);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBuffer);
			// Draws all six indices, the two triangles of the quad.
			gl.glDrawElements(GL10.GL_TRIANGLES, indicesBuffer.capacity(),
					GL10.GL_UNSIGNED_SHORT, indicesBuffer);

		}
		gl.glPopMatrix();
	}

}
