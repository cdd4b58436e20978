/*
 * Shows the game-over screen: an honour title, the score and three fruit buttons (submit, retry,
 * more games) that work like the base menu. setScore, setPreviousMenu and setNewRecord should be
 * called before onStart, because onStart picks the title from score and previousMenu. When the
 * submit button is chosen, the score and previous menu are sent along with its id.
 */
package com.melverio.fruit;

import com.melverio.fruit.model3d.GLTextures;
import com.melverio.fruit.view3d.FruitDrawable;
import com.melverio.game.ui.FruitButton;
import com.melverio.game.ui.GameoverHonour;
import com.melverio.game.ui.GameoverScore;
import com.melverio.game.view.GLPerspective;

import javax.microedition.khronos.opengles.GL10;

public class GameoverMenu extends AbstractMenu
{

	private GameoverHonour honour = null;
	private GameoverScore scoreGains = null;
	
	private FruitButton submit = null;
	private FruitButton retryButton = null;
	private FruitButton moregames = null;

	/**
	 * Stays 0 until setScore is called. Each frame copies it to scoreGains, so a later change
	 * still shows.
	 */
	private int score = 0;
	private int bestscore = 0;
	
	protected int previousMenu = -1;
	protected boolean newRecord = false;
	
	public GameoverMenu(GameContext game)
	{
		super(game);
		
		
		honour = new GameoverHonour(9);
		honour.setPosition(100f, 40f);
		honour.setTitlename(7);
		
		scoreGains = new GameoverScore();
		scoreGains.setScore(score);
		scoreGains.setPosition(-125f, 40f);
		
		submit = createButton(65, 43, 23);
    	submit.appendingScale = 0.8f;
    	submit.setPosition(-150f, -80f);
    	submit.transferBackground(0f, -30f, -20f);
        submit.setTouchParam(-3f, 12f, -0.8f);
        submit.rotateSpeed = 2f;
		
        retryButton = createButton(66, 42, 17);
    	retryButton.setPosition(0f, -110f);
    	retryButton.transferBackground(0f, -30f, 0f);
        retryButton.setTouchParam(4f, 15f, -0.8f);
        retryButton.rotateSpeed = -2f;
        
        moregames = createButton(67, 41, 12);
    	moregames.setPosition(150f, -80f);
    	moregames.transferBackground(0f, -30f, 20f);
        moregames.setTouchParam(3.5f, 11f, -0.8f);
        moregames.rotateSpeed = 2f;

        buttonIndex = 1;
        
		buttons = new FruitButton[] {submit, retryButton, moregames};
	}
	
    
	@Override
	public void onStart(){
		super.onStart();
		tiplayer.bindButton(retryButton.x, retryButton.y);
		bindFruit(submit, 0);
		bindFruit(retryButton, 5);
		bindFruit(moregames, 3);

		// When previousMenu is 82, each title needs a higher score. For example, 420 gives title 7
		// here but title 9 in the other branch. The comparisons are strict, so exactly 350 falls
		// to the next title down.
		if(previousMenu == 82){
			if(score > 500)
			{
				honour.setTitlename(9);
			}
			else if(score > 450)
			{
				honour.setTitlename(67);
			}
			else if(score > 350)
			{
				honour.setTitlename(7);
			}
			else{
				honour.setTitlename(66);
			}
		}
		else {
			if(score > 400)
			{
				honour.setTitlename(9);
			}
			else if(score > 300)
			{
				honour.setTitlename(67);
			}
			else if(score > 200)
			{
				honour.setTitlename(7);
			}
			else{
				honour.setTitlename(66);
			}
		}

		
		// Runs after binding, so all three buttons restart from minScale with status 0.
		showInit();
		menuStatus = STATUS_INIT;
		gamecontext.sendMessage(64);
	}
	
	
	@Override
	public void onDrawFrame(GLPerspective perspective){
		GL10 gl = perspective.gl;

		background.onDrawFrame(perspective);

		gl.glPushMatrix();
		gl.glTranslatef(0f, 0f, background.getDepth() + 10f);
		honour.drawing(gl, GLTextures.instance);
		
		
		scoreGains.setScore(score);
		// newRecord is passed to the score frame on every draw.
		scoreGains.drawing(gl, GLTextures.instance, newRecord);
		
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
	public void fruitFallOut(FruitDrawable drawable) {
		if(menuStatus == STATUS_END)
		{
			int count  = 0;
			for(int i = 0, size = buttons.length; i < size; i ++)
			{
				if(buttons[i].fruit.alive){
					count ++;
				}
			}
			
			if(count == 0){
				
				// the submit button also passes the score and the mode played
				if (buttonClicked == 65) {
					gamecontext.sendMessage(buttonClicked, score, previousMenu);
				} else {
					gamecontext.sendMessage(buttonClicked);
				}
				menuStatus = STATUS_INACTIVE;
			}
		}
}
	

	
	public int getScore() {
		return score;
	}
	
	public void setScore(int score) {
		this.score = score;
	}
	

	public int getPreviousMenu() {
		return previousMenu;
	}
	
	public void setPreviousMenu(int previousMenu) {
		this.previousMenu = previousMenu;
	}

	public void setNewRecord(boolean newRecord) {
		this.newRecord = newRecord;
	}
	
	public void setBestScore(int bestscore) {
		this.bestscore = bestscore;
	}

}
