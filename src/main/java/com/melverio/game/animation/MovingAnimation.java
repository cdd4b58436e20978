/*
 * Moves two positions on their own axes: each step adds that axis's speed times stride to its
 * position, with no bound and no stop. Each axis stores its speed before its position, which is
 * the reverse of LinerAnimation. vaildate checks nothing.
 */
package com.melverio.game.animation;

public class MovingAnimation extends Animation {
	public static final int PARAM_SPEED_0 = 0;
	public static final int PARAM_POSITION_0 = 1;
	public static final int PARAM_SPEED_1 = 2;
	public static final int PARAM_POSITION_1 = 3;

	@Override
	public int execute(AnimationStub anima, AnimationContext cell, Step step) {
		int[] fieldIndex = anima.getFieldIndex();
		float speed = cell.getFloat(fieldIndex[PARAM_SPEED_0]);
		float value = cell.getFloat(fieldIndex[PARAM_POSITION_0]);
		float detal = speed * step.getStride();
		cell.setFloat(fieldIndex[PARAM_POSITION_0], value + detal);

		speed = cell.getFloat(fieldIndex[PARAM_SPEED_1]);
		value = cell.getFloat(fieldIndex[PARAM_POSITION_1]);
		detal = speed * step.getStride();
		cell.setFloat(fieldIndex[PARAM_POSITION_1], value + detal);

		return ANIMA_ACT_OK;
	}

	@Override
	public void vaildate(AnimationStub anima, AnimationContext cell) {

	}

}
