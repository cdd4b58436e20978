package com.melverio.fruit;

import android.content.res.Resources;

import com.melverio.game.model3d.Texture;

/**
 * The same textures for the 800x480 image set: 1.5 pixels per game unit, so the padded image
 * sizes in units are their powers of two in pixels times 2/3 (as LoadingAdapter's own images).
 */
public class GLTextures800 extends GLTextures {

	public GLTextures800(Resources res, String imagePath, int texturesLength) {
		super(res, imagePath, texturesLength);
	}

	@Override
	protected Texture newTexture(String name, float width, float height, int row, int col) {
		float wrapWidth = pot(width * 1.5f) / 1.5f;
		float wrapHeight = pot(height * 1.5f) / 1.5f;
		if (row * col > 1) {
			return new Texture(name, width, height, wrapWidth, wrapHeight, row, col);
		}
		return new Texture(name, width, height, wrapWidth, wrapHeight);
	}
}
