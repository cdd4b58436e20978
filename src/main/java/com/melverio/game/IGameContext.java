/*
 * Declares the game context that levels and animations rely on: messaging, the shared Step,
 * filling animation contexts from a template id or a wiring id, and looking up shapes by id.
 */
package com.melverio.game;

import com.melverio.game.animation.AnimationContext;
import com.melverio.game.animation.Step;
import com.melverio.game.xml.shape.AbstractShape;

public interface IGameContext {
    public void gameOver();

    public void sendMessage(int type, int argv1, int argv2);

    public void sendMessage(int message);

    public void release();

    public void setStep(Step step);
    public Step getStep();
    
    public void initContext(AnimationContext reff, int cid);
    public void initWiringContext(AnimationContext reff, int wring);

    public AbstractShape findShape(int sid);
}
