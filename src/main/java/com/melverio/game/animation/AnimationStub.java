/*
 * Holds the per-stub state that an Animation reads and changes: its status, a step counter that
 * starts at 1, an optional delay, and fieldIndex, which maps the animation's parameters to fields
 * of the context. executeAnima uses up the delay first and then calls animaref.execute. recycle
 * puts every field back to its construction default so the stub can be reused, while reset keeps
 * the animation, mapping, stepmax and aspect.
 */
package com.melverio.game.animation;

import com.melverio.game.cache.ICacheable;

public class AnimationStub implements ICacheable {
	public static final int ANIMA_STAT_STOP = -1;
	public static final int ANIMA_STAT_HANGON = 0;
	public static final int ANIMA_STAT_RUNNING = 1;
	public static final int ANIMA_STAT_REMOVE = -2;

	protected int steps = 1;
	protected int stepmax = 0;
	protected int aspect = 0;
	protected boolean keepRunning = true;
	protected int[] fieldIndex = null;
	protected Animation animaref = null;
	protected int stat = ANIMA_STAT_STOP;
	/**
	 * Counted down by the stride in executeAnima; the animation runs only once the delay reaches
	 * zero.
	 */
	protected float delay = 0f;

	public AnimationStub() {

	}

	public AnimationStub(int stepmax) {
		this.stepmax = stepmax;
	}

	public int getStepmax() {
		return stepmax;
	}

	public void setStepmax(int stepmax) {
		this.stepmax = stepmax;
	}

	protected void stepPass(int count) {
		this.steps += count;
	}

	public void stepPass() {
		stepPass(1);
	}

	public int getSteps() {
		return steps;
	}

	public void setSteps(int stepcount) {
		this.steps = stepcount;
	}

	public int getStat() {
		return stat;
	}

	public void setStat(int stat) {
		this.stat = stat;
	}

	/**
	 * With keepRunning true, the default, this is never true. Otherwise, with stepmax 3, steps
	 * goes 1, 2, 3, 4, so the stub is finished after three passes.
	 */
	public boolean isFinished() {
		return keepRunning ? false : getSteps() > getStepmax();
	}

	@Override
	public void recycle() {
		animaref = null;
		aspect = 0;
		this.delay = 0f;
		fieldIndex = null;
		keepRunning = true;
		stat = ANIMA_STAT_STOP;
		stepmax = 0;
		steps = 1;
	}

	public void reset() {
		// Leaves the stub hung on, so it is not run until start is called.
		setSteps(1);
		setStat(ANIMA_STAT_HANGON);
		delay = 0;
	}

	public void restart() {
		reset();
		start();
	}

	public void start() {
		setStat(ANIMA_STAT_RUNNING);
	}

	public void stop() {
		setStat(ANIMA_STAT_STOP);
	}

	public void executeAnima(AnimationContext frame, Step step) {
		// With delay 2.5 and stride 1, the first two calls leave 1.5 and then 0.5 and return. The
		// third drops the delay to -0.5, sets it to 0 and executes in the same call. The result of
		// execute is discarded.
		if (delay > 0) {
			delay -= step.getStride();
			if (delay > 0) {
				return;
			} else {
				delay = 0;
			}
		}
		animaref.execute(this, frame, step);
	}

	public void hangon() {
		setStat(ANIMA_STAT_HANGON);
	}

	public boolean isRunning() {
		return getStat() == ANIMA_STAT_RUNNING;
	}

	public Animation getAnimaref() {
		return animaref;
	}

	public void setAnimaRef(Animation animaref) {
		this.animaref = animaref;
	}

	public float getDelay() {
		return delay;
	}

	public void setDelay(float delay) {
		this.delay = delay;
	}

	public void setFieldIndex(int[] index) {
		this.fieldIndex = index;
	}

	public int[] getFieldIndex() {
		return this.fieldIndex;
	}

	public int getAspect() {
		return this.aspect;
	}

	public void setAspect(int type) {
		this.aspect = type;
	}
}
