package com.melverio.game.ui;

import com.melverio.game.view.GLPerspective;

/**
 * Root of every frame: position, scale, rotation in degrees around z, alpha and visibility, plus
 * an offset of the quad from its anchor and its size.
 */
public abstract class AbstractDrawable {

	public float x;
	public float y;
	public float z;
	public float scale = 1f;
	public float degree;
	public float _alpha = 1f;
	public boolean visiable = true;

	protected float offsetx;
	protected float offsety;
	protected float width;
	protected float height;

	public abstract void drawing(GLPerspective perspective);

	public float getHeight() {
		return height;
	}

	public float getWidth() {
		return width;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public void setOffset(float offsetx, float offsety) {
		this.offsetx = offsetx;
		this.offsety = offsety;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setWidth(float width) {
		this.width = width;
	}
}
