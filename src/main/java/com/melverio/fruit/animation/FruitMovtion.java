/*
 * Advances one fruit by a single animation step: x, z and the rotation angle move linearly by
 * their speeds times the step's stride, and y moves under a constant acceleration. The execute
 * method casts the animation context to a FruitDrawable, so it must only be wired to fruit
 * contexts.
 */
package com.melverio.fruit.animation;

import com.melverio.fruit.view3d.FruitDrawable;
import com.melverio.game.animation.Animation;
import com.melverio.game.animation.AnimationContext;
import com.melverio.game.animation.AnimationStub;
import com.melverio.game.animation.Step;

public class FruitMovtion extends Animation {

    public int executeAnimation(FruitDrawable fruit, Step step) {
        return 0;
    }

    @Override
    public int execute(AnimationStub cach, AnimationContext context, Step step) {
        // A context that is not a FruitDrawable throws ClassCastException here.
        FruitDrawable fruit = (FruitDrawable)context;
        float stride = step.getStride();
        fruit.setX(fruit.getX() + fruit.getSpeedX() * stride);
        fruit.setZ(fruit.getZ() + fruit.getSpeedZ() * stride);
        fruit.setDegree(fruit.getDegree() + fruit.getRotateSpeed() * stride);

        // vertical move uses the average of the old and new speed
        float speedY = fruit.getSpeedY();
        float acc = fruit.getAcclerate();
        float newSpeedY = speedY + acc * stride;
        // Worked case: speedY 10, acceleration -2, stride 1 gives newSpeedY 8 and dy (10+8)/2*1 =
        // 9, the exact distance under constant acceleration.
        float dy = (speedY + newSpeedY)/2 * stride;
        fruit.setY(fruit.getY() + dy);
        // The speed is stored only after dy is computed, so the next step starts from the updated
        // speed.
        fruit.setSpeedY(newSpeedY);
        return 2;
    }

    @Override
    public void vaildate(AnimationStub reff, AnimationContext context) {}

}
