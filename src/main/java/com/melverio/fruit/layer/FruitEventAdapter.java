/*
 * Turns a run of fruit touches into combos. Each touch stores its position and appends a zeroed
 * timer. checkCombo adds the frame stride to the newest timer, and once that timer passes 3.0 it
 * calls sendCombo, which reports runs of two or more touches through doFindCombo and clears the
 * queue. The do* hooks are empty here for subclasses to fill in.
 */
package com.melverio.fruit.layer;

import com.melverio.fruit.GameContext;
import com.melverio.fruit.view3d.FruitDrawable;

public class FruitEventAdapter implements TouchLayer.FruitTouchListener,
		FruitLayer.FruitListener {

	public static final FruitEventAdapter instance = new FruitEventAdapter();

	protected float lastFruitX = 0;
	protected float lastFruitY = 0;
	protected float[] touchQueue = null;
	protected int touchCount = 0;

	protected int maxTouchQueue = 64;

	public FruitEventAdapter() {
		touchQueue = new float[maxTouchQueue];
	}

	@Override
	public void checkCombo(GameContext context) {
		try {
			if (touchCount > 0) {
				// A new touch zeroes its own slot, so this timer measures time since the last
				// touch. With a stride of 1, the fourth check after a touch reaches 4.0 and ends
				// the run.
				touchQueue[touchCount - 1] += context.getStride();
				if (touchQueue[touchCount - 1] > 3.0f) {
					sendCombo(touchCount);
				}
			}
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	public void clearCombo() {
		touchCount = 0;
		touchQueue[0] = 0f;
	}

	protected void doFindCombo(int count, float lastFruitX, float lastFruitY) {
	}

	protected void doFruitTouch(FruitDrawable fruit, TouchPoint point) {
	}

	protected void doTouchStat(FruitDrawable fruit, TouchPoint point) {
		lastFruitX = fruit.getX();
		lastFruitY = fruit.getY();
		// When the queue is full, a combo of 64 is sent before storing the new touch, which keeps
		// the index inside the array.
		if (touchCount >= maxTouchQueue) {
			sendCombo(touchCount);
		}
		touchQueue[touchCount] = 0f;
		touchCount++;
	}

	// fruit listeners

	@Override
	public void fruitFallOut(FruitDrawable fruit) {
		// do nothing
	}

	@Override
	public void fruitTouched(FruitDrawable fruit, TouchPoint point) {
		doFruitTouch(fruit, point);
		doTouchStat(fruit, point);
	}

	@Override
	public boolean isSkipTouch(FruitDrawable fruit) {
		return false;
	}

	/**
	 * A single touch is never reported, but the count is reset either way.
	 */
	protected void sendCombo(int combo) {

		if (combo > 1) {
			doFindCombo(combo, lastFruitX, lastFruitY);
		}

		touchCount = 0;
		touchQueue[0] = 0f;
	}

}
