/*
 * Base for animations: execute advances one stub's fields in a context by the step's stride, and
 * vaildate checks a stub's parameters.
 */
package com.melverio.game.animation;

public abstract class Animation {

	public static final int ANIMA_ACT_EXP = -2;// expired
	public static final int ANIMA_ACT_OK = 2;

	public abstract int execute(AnimationStub anima, AnimationContext cell, Step step);

	public abstract void vaildate(AnimationStub anima, AnimationContext cell);
}
