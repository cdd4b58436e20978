package com.melverio.game.ui;

import com.melverio.game.model3d.Texture;

/**
 * A combo popup that stays on screen while lasting, in stride units, is above zero.
 */
public class ComboFrame extends Frame {

	public float lasting;

	public ComboFrame(Texture texture) {
		super(texture);
	}
}
