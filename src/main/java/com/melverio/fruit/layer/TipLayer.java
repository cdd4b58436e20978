/*
 * Animates a tutorial hand that swipes across a bound button at fixed intervals. Each update adds
 * the stride to running, and every showRange units startTip begins a cycle if none is playing. A
 * cycle moves through the states fade in, moving, fade out and stop. disable halts updates and
 * resets status to STATUS_STOP, which also stops onDrawFrame from drawing the hand.
 */
package com.melverio.fruit.layer;

import android.util.FloatMath;

import com.melverio.fruit.GameContext;
import com.melverio.game.ui.TipFrame;
import com.melverio.game.view.GLPerspective;
import com.melverio.game.view.Layer;

public class TipLayer extends Layer {

	public static final int STATUS_FADEIN = 0;
	public static final int STATUS_MOVING = 1;
	public static final int STATUS_FADEOUT = 2;
	public static final int STATUS_STOP = 3;

	protected boolean disable = false;

	public float buttonx = 0;
	public float buttony = -100;

	public int TIP_UP = 0;
	public int TIP_DOWN = 1;

	public int tipDirection = TIP_DOWN;

	protected TipFrame hand = null;

	public float moved = 0f;
	public float maxMove = 0f;
	public float maxRange = 0f;
	public float maxSpeed = 0f;

	public float speedx = 0;
	public float speedy = 0;
	public int status = STATUS_STOP;
	public float running = 0;
	public float showRange = 300;

	private float maxFade = 0;
	private float fadeSpeed = 0;

	public TipLayer(GameContext context) {
		super(context);

		hand = new TipFrame(context.textures, 165);
		hand.setOffset(-66, 5 - hand.getHeight());
		maxFade = 7;
		maxMove = 15;
		maxRange = 150f;
		showRange = 200f;
		// 150 / 15 = 10 units per stride unit, so a full move covers 150 units.
		maxSpeed = maxRange / maxMove;
		// Alpha changes by 1/7 on each update call whatever the stride, so fading takes about 7
		// calls.
		fadeSpeed = 1 / maxFade;

		moved = 0;
		status = STATUS_STOP;
	}

	public void bindButton(float x, float y) {
		buttonx = x;
		buttony = y;
	}

	public void disable() {
		disable = true;
		status = STATUS_STOP;
	}

	public void enable() {
		disable = false;
		status = STATUS_STOP;
	}

	public boolean finishShowing() {
		return true;
	}

	@Override
	public void onDrawFrame(GLPerspective perspective) {
		if (status != STATUS_STOP) {
			hand.drawing(perspective);
		}
	}

	@Override
	public void reset() {
	}

	public synchronized void startTip() {
		if (status == STATUS_STOP) {
			if (tipDirection == TIP_DOWN) {
				// An angle of pi + pi/30 points left and slightly down. The hand starts half the
				// range ahead of the button: cos is about -0.9945, so x starts near buttonx + 74.6
				// and ends near buttonx - 74.6, keeping the swipe centred on the button. Only
				// TIP_DOWN sets a position; otherwise the previous one is kept.
				float degree = (float) (Math.PI + (float) Math.PI / 30f);
				float cosin = FloatMath.cos(degree);
				float sin = FloatMath.sin(degree);
				hand.x = -maxRange * cosin / 2f + buttonx;
				hand.y = -maxRange * sin / 2f + buttony;

				speedx = maxSpeed * cosin;
				speedy = maxSpeed * sin;
				hand.scale = 1f;
				hand.scaley = 1f;

			}
			hand._alpha = 0f;
			moved = 0;
			running = 0;
			status = STATUS_FADEIN;
		}
	}

	@Override
	public void update(GameContext context) {
		if (disable)
			return;

		float stride = context.getStride();
		
		running += stride;
		if (running > showRange) {
			startTip();
			// Subtracting keeps the leftover stride, so the cycles stay showRange apart.
			running = running - showRange;
		}

		float alpha = 0;
		switch (status) {
		case STATUS_FADEIN:
			if (hand._alpha < 1f) {
				alpha = hand._alpha + fadeSpeed;
				if (alpha < 1f) {
					hand._alpha = alpha;
				} else {
					hand._alpha = 1f;
					status = STATUS_MOVING;
				}
			}
			break;

		case STATUS_MOVING:
			// The last step is clipped so the total move is exactly maxMove. For example, with
			// moved = 14 and stride = 2, the step becomes 1 and fade-out begins.
			if (moved + stride > maxMove) {
				stride = maxMove - moved;
				status = STATUS_FADEOUT;
			} else {
				moved = moved + stride;
			}
			hand.x += speedx * stride;
			hand.y += speedy * stride;
			break;

		case STATUS_FADEOUT:
			alpha = hand._alpha - fadeSpeed;
			if (alpha < 0f) {
				hand._alpha = 0;
				status = STATUS_STOP;

			} else {
				hand._alpha = alpha;
			}
			break;
		}

	}

}
