/*
 * A Frame that also carries a public keepshowing value; it adds no behaviour of its own.
 */
package com.melverio.game.ui;

import com.melverio.fruit.GLTextures;
import com.melverio.game.model3d.Texture;

public class FadeFrame extends Frame {

	public float keepshowing = 0f;

	public FadeFrame(GLTextures textures, int index) {
		super(textures, index);
	}

	public FadeFrame(Texture texture) {
		super(texture);
	}
}
