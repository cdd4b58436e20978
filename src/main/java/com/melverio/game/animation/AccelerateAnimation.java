/*
 * Animation whose execute leaves the stub and context untouched and returns 0, and whose vaildate
 * checks nothing.
 */
package com.melverio.game.animation;

public class AccelerateAnimation extends Animation {
	protected float g = 0;  

    @Override
    public int execute(AnimationStub anima, AnimationContext cell, Step step) {
        return 0;
    }

    @Override
    public void vaildate(AnimationStub anima, AnimationContext cell) {

    }

}
