/*
 * Base for textured quads drawn with OpenGL ES 1.x client arrays. drawing binds the texture,
 * applies position, scale, z-rotation and offset inside a push/pop matrix, then draws indexNumber
 * indices as triangles. Subclasses fill the byte buffers, and dirty marks when geometry needs
 * rewriting.
 */
package com.melverio.game.ui;

import com.melverio.game.model3d.Texture;
import com.melverio.game.view.GLPerspective;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

public abstract class CommonDrawable extends AbstractDrawable {

	/**
	 * indicesBytes always in order to create a rect.
	 */
	protected ByteBuffer indicesBytes = null;
	/**
	 * Number of indices drawn; six per quad.
	 */
	protected int indexNumber = 0;

	protected ByteBuffer verticesBytes = null;
	protected ByteBuffer normalsBytes = null;
	protected ByteBuffer textureBytes = null;

	protected Texture _texture;

	protected boolean dirty = true;

	public boolean finish = false;

	@Override
	public void drawing(GLPerspective perspective) {
		if (!visiable) {
			return;
		}
		GL10 gl = perspective.gl;

		boolean setColors = false;
		// All four channels get alpha, so the color darkens along with opacity; the color is reset
		// to opaque white afterwards so later draws are unaffected.
		if (_alpha != 1f) {
			setColors = true;
			gl.glColor4f(_alpha, _alpha, _alpha, _alpha);
		}

		perspective.bindTexture(_texture);
		// Push and pop keep these transforms from leaking into later drawables.
		gl.glPushMatrix();
		gl.glTranslatef(x, y, z);

		if (scale != 1) {
			gl.glScalef(scale, scale, scale);
		}

		if (degree != 0) {
			gl.glRotatef(degree, 0.0f, 0.0f, 1.0f);
		}

		// The offset comes after scale and rotation, so it is in scaled local units and rotation
		// pivots around x, y.
		gl.glTranslatef(offsetx, offsety, 0);

		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, (textureBytes));
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, (verticesBytes));

		// Indices are read as unsigned shorts, so indicesBytes needs 2 bytes per index.
		gl.glDrawElements(GL10.GL_TRIANGLES, indexNumber, GL10.GL_UNSIGNED_SHORT, indicesBytes);

		gl.glPopMatrix();

		if (setColors) {
			gl.glColor4f(1f, 1f, 1f, 1f);
		}
	}

	public int getIndexNumber() {
		return indexNumber;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean refreshVertex) {
		this.dirty = refreshVertex;
	}

	public void setIndexNumber(int indexNumber) {
		this.indexNumber = indexNumber;
	}

}
