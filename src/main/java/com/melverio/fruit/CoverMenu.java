/*
 * Shows the cover screen: a logo and three fruit buttons on the left, centre and right, with the
 * centre one lower and spinning the other way. onStart binds a different fruit to each button,
 * resets them to grow in and sends message 16 to GameContext. Each frame draws the background,
 * then the logo and buttons in front of it, then the fruits, button backgrounds, touch layer and
 * tip.
 */
package com.melverio.fruit;

import com.melverio.fruit.model3d.GLTextures;
import com.melverio.game.ui.CommonFrame;
import com.melverio.game.ui.FruitButton;
import com.melverio.game.view.GLPerspective;

import javax.microedition.khronos.opengles.GL10;

public class CoverMenu extends AbstractMenu {
	
	protected FruitButton option = null;
	protected FruitButton startGame = null;
	protected FruitButton moregame = null;
	protected CommonFrame logo = null;
	
	public CoverMenu(GameContext game)	{
		super(game);
		
		logo = new CommonFrame(8);
		logo.setPosition(0f, 40f);

        // The x positions -150, 0 and 150 spread the buttons evenly around the centre.
        option = createButton(17, 43, 15);
    	option.appendingScale = 0.8f;
    	option.setPosition(-150f, -60f);
    	option.transferBackground(0f, -30f, -20f);
        option.setTouchParam(-3f, 12f, -0.8f);
        option.rotateSpeed = 2f;
		
		startGame = createButton(18, 42, 14);
    	startGame.setPosition(0f, -100f);
    	startGame.transferBackground(0f, -30f, 0f);
        startGame.setTouchParam(4f, 15f, -0.8f);
        startGame.rotateSpeed = -2f;
        
        moregame = createButton(19, 41, 12);
    	moregame.setPosition(150f, -60f);
    	moregame.transferBackground(0f, -30f, 20f);
        moregame.setTouchParam(3.5f, 11f, -0.8f);
        moregame.rotateSpeed = 2f;
        
        buttons = new FruitButton[] {option, startGame, moregame};
		// Index 1 is startGame, the tip's fallback when a touch lands near no button.
		buttonIndex = 1;
		menuStatus = STATUS_INIT;
	}
	
	@Override
	public void onStart(){
		
		// super.onStart runs first because it clears old fruit links that the following bindFruit
		// calls replace.
		super.onStart();
		tiplayer.bindButton(startGame.x, startGame.y);
		bindFruit(option, 0);
		bindFruit(startGame, 5);
		bindFruit(moregame, 3);
		
		showInit();
		menuStatus = STATUS_INIT;
		gamecontext.sendMessage(16);
	}

	@Override
	public void onDrawFrame(GLPerspective perspective){
		GL10 gl = perspective.gl;

		background.onDrawFrame(perspective);

		gl.glPushMatrix();
		// Pushes the logo and buttons 10 units in front of the background's depth.
		gl.glTranslatef(0f, 0f, background.getDepth() + 10f);
		logo.drawing(gl, GLTextures.instance);
		
		
		int size = buttons.length;
		for(int i = 0; i < size; i++)
		{
			FruitButton bt = buttons[i]; 
			if(bt.status != 2)
			{
				bt.drawing(gl, GLTextures.instance);
			}
		}

		gl.glPopMatrix();

		fruitlayer.onDrawFrame(perspective);

		drawButtonsBackground(gl);
		
		touchLayer.onDrawFrame(perspective);

		tiplayer.onDrawFrame(perspective);
	}

	

	@Override
	public void onResume(){
		// A resume replays the full start, so the buttons grow in again and message 16 is resent.
		onStart();
	}
}
