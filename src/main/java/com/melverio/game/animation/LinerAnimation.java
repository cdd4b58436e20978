/*
 * Moves a position without bound: on each step it adds speed times stride and never stops the stub
 * itself. start writes the position and speed and marks the stub running, and vaildate checks
 * nothing.
 */
package com.melverio.game.animation;

public class LinerAnimation extends Animation {
	public static final int PARAM_POSITION = 0;
	public static final int PARAM_SPEED = 1;

	@Override
	public int execute(AnimationStub anima, AnimationContext cell, Step step) {
		int[] fieldIndex = anima.getFieldIndex();
		float speed = cell.getFloat(fieldIndex[PARAM_SPEED]);
		float value = cell.getFloat(fieldIndex[PARAM_POSITION]);
		// With speed 2 and stride 3, the position grows by 6.
		float detal = speed * step.getStride();
		cell.setFloat(fieldIndex[PARAM_POSITION], value + detal);

		return ANIMA_ACT_OK;
	}

	public static void reset(float v, float p) {

	}

	@Override
	public void vaildate(AnimationStub anima, AnimationContext cell) {

	}

	public static void start(AnimationContext context, int anima, float position, float speed) {
		AnimationStub stub = context.getAnima(anima);
		int[] fieldIndex = stub.getFieldIndex();
		context.setFloat(fieldIndex[PARAM_POSITION], position);
		context.setFloat(fieldIndex[PARAM_SPEED], speed);

		stub.start();

	}
}
