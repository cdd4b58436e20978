/*
 * Animates the two halves of a sliced fruit for one step. It turns the left and right halves by
 * their own rotation speeds and moves their separation offset by the apart speeds, each scaled by
 * the step stride.
 */
package com.melverio.fruit.animation;

import com.melverio.fruit.view3d.FruitDrawable;
import com.melverio.game.animation.Animation;
import com.melverio.game.animation.AnimationContext;
import com.melverio.game.animation.AnimationStub;
import com.melverio.game.animation.Step;

public class FruitSlice extends Animation{

    @Override
    public int execute(AnimationStub cach, AnimationContext context, Step step) {
        FruitDrawable fruit = (FruitDrawable)context;
        float stride = step.getStride();

        fruit.setDegreeLeft(fruit.getDegreeLeft() + fruit.getRotateSpeedL()*stride);
        fruit.setDegreeRight(fruit.getDegreeRight() + fruit.getRotateSpeedR()*stride);

        // The separation grows linearly, with no acceleration, unlike the vertical motion of a
        // whole fruit.
        fruit.setApartX(fruit.getApartX() + fruit.getApartSpeedX()*stride);    
        fruit.setApartY(fruit.getApartY() + fruit.getApartSpeedY()*stride);    
        

        return 2;
    }

    @Override
    public void vaildate(AnimationStub reff, AnimationContext context) {}

}
