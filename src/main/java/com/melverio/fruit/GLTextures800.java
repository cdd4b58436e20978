package com.melverio.fruit;

import android.content.res.Resources;

/**
 * The same textures for the 800x480 image set: 1.5 pixels per game unit, so the padded image
 * sizes in units are their powers of two in pixels times 2/3 (as LoadingAdapter's own images).
 */
public class GLTextures800 extends GLTextures {

	public GLTextures800(Resources res, String imagePath, int texturesLength) {
		super(res, imagePath, texturesLength);
	}

	@Override
	protected float padded(float size) {
		return super.padded(size * 1.5f) / 1.5f;
	}
}
