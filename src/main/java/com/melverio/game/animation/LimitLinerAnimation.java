/*
 * Moves a float value by speed times stride on each step and stops the stub once the value passes
 * the end bound. It uses four context fields through fieldIndex: begin, end, speed and value.
 * start writes the bounds and speed, validates them, and then runs the stub.
 */
package com.melverio.game.animation;

/**
 * from atom:float(atom1) to atom+speed*stepcount:destination(atom2) during
 * atom+speed:speed(atom3)
 */

public class LimitLinerAnimation extends Animation {
	public static final int PARAM_BEGIN = 0;
	public static final int PARAM_END = 1;
	public static final int PARAM_SPEED = 2;
	public static final int PARAM_VALUE = 3;

	@Override
	public int execute(AnimationStub anima, AnimationContext cell, Step step) {
		int[] fieldIndex = anima.getFieldIndex();
		float start = cell.getFloat(fieldIndex[PARAM_BEGIN]);
		float end = cell.getFloat(fieldIndex[PARAM_END]);
		float speed = cell.getFloat(fieldIndex[PARAM_SPEED]);
		float detal = speed * step.getStride();

		float value = cell.getFloat(fieldIndex[PARAM_VALUE]);
		value += detal;
		// The value is stored even on the step that passes the end, with no clamping. With end 10,
		// speed 4 and stride 1, a value of 8 becomes 12, the stub stops, and 12 is kept. With
		// equal bounds, execute never stops the stub.
		if (start > end) {
			if (value < end) {
				anima.stop();
			}
		} else if (start < end) {
			if (value > end) {
				anima.stop();
			}
		}

		cell.setFloat(fieldIndex[PARAM_VALUE], value);

		return ANIMA_ACT_OK;
	}

	public static void reset(float v, float p) {

	}

	@Override
	public void vaildate(AnimationStub anima, AnimationContext cell) {
		int[] fieldIndex = anima.getFieldIndex();
		float speed = cell.getFloat(fieldIndex[PARAM_SPEED]);
		float start = cell.getFloat(fieldIndex[PARAM_BEGIN]);
		float end = cell.getFloat(fieldIndex[PARAM_END]);

		// The sign of speed must point from begin toward end, or this throws. Equal bounds stop
		// the stub.
		if (start < end) {
			if (speed <= 0) {
				throw new RuntimeException("FadeAnimation." + "invalide argument, start < end with speed<=0");
			}
		} else if (start > end) {
			if (speed >= 0) {
				throw new RuntimeException("FadeAnimation." + "invalide argument, start > end with speed>=0");
			}
		} else {
			anima.stop();
		}
	}

	public static void start(AnimationContext context, int anima, float start, float end, float speed) {
		AnimationStub stub = context.getAnima(anima);
		int[] fieldIndex = stub.getFieldIndex();
		context.setFloat(fieldIndex[PARAM_BEGIN], start);
		context.setFloat(fieldIndex[PARAM_END], end);
		context.setFloat(fieldIndex[PARAM_SPEED], speed);

		// Validation runs before start, so a speed with the wrong sign throws before the stub ever
		// runs. The value field is not written here.
		stub.getAnimaref().vaildate(stub, context);

		// Equal bounds leave the stub stopped by vaildate.
		if (start != end) {
			stub.start();
		}

	}
}
