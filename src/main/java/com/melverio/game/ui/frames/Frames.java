/*
 * Groups several Frame objects and draws one of them at a time under a shared position, scale and
 * rotation. The start..end window selects the frames that alignment and flipping apply to.
 * drawing(index) picks framearr[start + index], and drawing(gl) uses frameindex as set by
 * setIndex. The frames are either supplied as an array or loaded one per resource id from
 * GLTextures.
 */
package com.melverio.game.ui.frames;

import com.melverio.fruit.GLTextures;
import com.melverio.game.ui.AbstractDrawable;
import com.melverio.game.ui.Frame;
import com.melverio.game.ui.IFrames;
import com.melverio.game.view.GLPerspective;
import com.melverio.game.view3d.IDrawAble;

import javax.microedition.khronos.opengles.GL10;

public class Frames extends AbstractDrawable implements IDrawAble, IFrames {

	public Frame[] framearr = null;

	public int frameindex = 0;

	public int start = 0;
	public int end = 0;
	protected int length = 0;

	public Frames(Frame[] frameArray) {
		this.framearr = frameArray;
		this.start = 0;
		// Chained assignment: length and end both get the array size.
		this.end = length = this.framearr.length;
	}

	public Frames(GLTextures textures, int[] resIDs) {
		Frame[] frames = new Frame[resIDs.length];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = new Frame(textures.getGLTexture(resIDs[i]));
		}
		this.framearr = frames;
		this.start = 0;
		this.end = length = this.framearr.length;

	}

	public Frames(Frame[] frameArray, int start, int len) {
		this.framearr = frameArray;
		this.start = start;
		this.length = len;
		// start + len must not exceed the array length, because the aline and flip loops index
		// start..end directly.
		this.end = len + start;
	}

	public void aline(float percentX, float percentY) {
		for (int i = start; i < end; i++) {
			framearr[i].aline(percentX, percentY);
		}
	}

	public void aline(float left, float top, float right, float bottom) {
		for (int i = start; i < end; i++) {
			framearr[i].aline(left, top, right, bottom);
		}
	}

	public void alineCenter() {
		aline(-0.5f, -0.5f);
	}

	/**
	 * Transforms apply as translate, then scale, then rotate about z, so scale and rotation act
	 * about the group's position.
	 */
	public void drawing(int index, GLPerspective gl) {
		GL10 gl2 = gl.gl;
		gl2.glPushMatrix();
		gl2.glTranslatef(x, y, 0);
		if (scale != 1)
			gl2.glScalef(scale, scale, scale);
		if (degree != 0)
			gl2.glRotatef(degree, 0, 0, 1);
		// index counts from start, so index 0 draws framearr[start].
		framearr[start + index].drawing(gl);
		gl2.glPopMatrix();
	}

	public void drawing(GLPerspective gl) {
		drawing(frameindex, gl);
	}

	public void flipx() {
		for (int i = start; i < end; i++) {
			framearr[i].flipx();
		}
	}

	public void flipy() {
		for (int i = start; i < end; i++) {
			framearr[i].flipy();
		}
	}

	public int length() {
		return length;
	}

	public void setIndex(int index) {
		this.frameindex = index;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
