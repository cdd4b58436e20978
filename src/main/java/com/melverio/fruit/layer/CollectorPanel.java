/*
 * A layer whose draw, update and reset hooks are all empty, so it renders nothing. It holds a
 * target position, a public scale, an array of FruitCount records with their own count, and a
 * number frame.
 */
package com.melverio.fruit.layer;

import com.melverio.fruit.GameContext;
import com.melverio.game.ui.Frame;
import com.melverio.game.ui.frames.NumberFrames;
import com.melverio.game.view.GLPerspective;
import com.melverio.game.view.Layer;

public class CollectorPanel extends Layer {

	private float targetx;
	private float targety;
	public float scale = 1.0f;

	private FruitCount[] target;
	private int targetcount;

	private NumberFrames countnumber;

	public CollectorPanel(GameContext context) {
		super(context);
	}

	@Override
	public void onDrawFrame(GLPerspective perspective) {
	}

	/**
	 * Per-fruit record pairing an icon frame with a maximum and a current count.
	 */
	class FruitCount {
		public Frame icon;
		public int max;
		public int count;
	}

	@Override
	public void reset() {
	}

	@Override
	public void update(GameContext context) {
	}

}
