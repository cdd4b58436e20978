/*
 * Runs a menu whose buttons are fruits that grow in, wait for a slice and then fly off. A menu
 * moves through the STATUS_* values: INIT while buttons grow, CLICK once all are fully shown, END
 * after a bound fruit is touched, and INACTIVE after the chosen button's message has been sent.
 * The background, fruit, touch and tip layers are borrowed from GameContext and shared with other
 * menus, so onStart and onResume re-register this menu as their listener. Subclasses fill buttons
 * in their constructor and must bind fruits after calling super.onStart.
 */
package com.melverio.fruit;

import com.melverio.fruit.layer.BackgroundLayer;
import com.melverio.fruit.layer.FruitLayer;
import com.melverio.fruit.layer.TipLayer;
import com.melverio.fruit.layer.TouchLayer;
import com.melverio.fruit.layer.TouchPoint;
import com.melverio.fruit.model3d.GLTextures;
import com.melverio.fruit.view3d.FruitDrawable;
import com.melverio.game.IGameAdapter;
import com.melverio.game.ThreadHandler;
import com.melverio.game.animation.Step;
import com.melverio.game.ui.FruitButton;
import com.melverio.game.view.GLPerspective;

import javax.microedition.khronos.opengles.GL10;

public abstract class AbstractMenu  extends IGameAdapter implements FruitLayer.FruitListener, TouchLayer.FruitTouchListener{

	
	/**
	 * Each button also has its own status: 0 growing, 1 shrinking, 2 hidden and not drawn, 3 fully
	 * shown.
	 */
	public static final int STATUS_INIT = 0;	
	public static final int STATUS_CLICK = 1;	
	public static final int STATUS_END = 2;	
	public static final int STATUS_INACTIVE = -1;
	
	protected FruitButton[] buttons = null;
	protected GameContext gamecontext = null;

	protected int  menuStatus = STATUS_INIT;
	/**
	 * buttonClicked holds the buttonid of the touched fruit until every fruit has left.
	 * buttonIndex is the button the tip falls back to when a touch is near no button.
	 */
	protected int buttonClicked = -1;
	protected int buttonIndex = -1;
	
	protected BackgroundLayer background = null;
	protected FruitLayer fruitlayer = null;
	protected TouchLayer touchLayer = null;

	protected TipLayer tiplayer = null;
	
	public float minScale = 0.3f;
	public float maxScale = 1f;
	public float scaleSpeed = 0.07f;
	
	/**
	 * These values replace the field defaults, so grow-in runs from 0.2 to 1 at 0.13 per unit of
	 * stride.
	 */
	public AbstractMenu(GameContext game)
	{
		this.gamecontext = game;
		this.background = game.background;
		this.fruitlayer = game.fruitlayer;
		this.touchLayer = game.touchLayer;
		this.tiplayer = game.tiplayer;
		
		this.menuStatus = STATUS_INIT;
		this.minScale = 0.2f;
		this.maxScale = 1f;
		
		scaleSpeed = 0.13f;
	}
	
	
	/**
	 * The button starts at minScale, so updateModel grows it in from small.
	 */
	protected FruitButton createButton(int buttonid, int fruit, int tip)
	{
		FruitButton bt = new FruitButton(buttonid, fruit, tip);
		bt.scale = minScale;
		return bt;
	}
	
	/**
	 * Zeroed speeds and acceleration keep the fruit at the button until showEnding launches it.
	 * userData carries the buttonid so fruitTouched can map a hit fruit back to its button.
	 */
	protected void bindFruit(FruitButton button, int fruitid)
	{
		FruitDrawable fruit = fruitlayer.addFruit(fruitid);
		fruit.setSpeedX(0f);
		fruit.setSpeedY(0f);
		fruit.setAcclerate(0f);
		
		fruit.userData =  button.buttonid;
		
		button.fruit = fruit;
		fruit.setX(button.x);
		fruit.setY(button.y);
		fruit.scale = button.scale;
	}

	/**
	 * Marks each fruit left from an earlier showing as not alive and unlinks it before new fruits
	 * are bound.
	 */
	protected void rebindFruit() 
	{
		if(buttons != null)
		{
			int size = buttons.length;
			for(int i = 0; i < size; i++)
			{
				FruitDrawable preFruit = buttons[i].fruit;
				if(preFruit != null)
				{
					preFruit.alive = false;
				}
				buttons[i].fruit = null;
			}
		}
	}
	
	protected void unbindFruit() {
		
		if(buttons == null)
			return;
		
		int size = buttons.length;
		for(int i = 0; i < size; i++)
		{
			FruitButton button = buttons[i];
			FruitDrawable fruit = button.fruit; 
			if(fruit != null)
			{
				fruit.alive = false;
			}
			button.fruit = null;
		}
	}
	
	@Override
	public void onStart()	{

		tiplayer.enable();
		touchLayer.disableTouch = true;
		touchLayer.disableNewTouch = false;

		fruitlayer.listener = this;
		touchLayer.listener = this;
		
		rebindFruit();
	}
	
	@Override
	public void onStop()	{
		tiplayer.reset();
		unbindFruit();
		fruitlayer.fruitGc();
		touchLayer.disableTouch = false;
		touchLayer.disableNewTouch = false;
	}
	
	protected void showInit()
	{
		for(int i = 0, size = buttons.length; i < size; i++)
		{
			FruitButton bt = buttons[i]; 
			bt.scale = minScale;
			bt.status = 0;
		}
	}
	
	/**
	 * Gives each fruit its button's launch speeds and acceleration, and sets the button to shrink.
	 * Every button must already have a bound fruit.
	 */
	protected void showEnding() {
		int size = buttons.length;
		for(int i = 0; i < size; i++)
		{
			FruitButton bt = buttons[i];
			bt.fruit.setSpeedX(bt.speedx);
			bt.fruit.setSpeedY(bt.speedy);
			bt.fruit.setAcclerate(bt.acc);
			bt.fruit.startAnima(0);

			bt.status = 1;
		}
	}
	
	
	@Override
	public void onDrawFrame(GLPerspective perspective) {
		fruitlayer.onDrawFrame(perspective);
        touchLayer.onDrawFrame(perspective);
	}
	
	
	@Override
	public void updateModel(ThreadHandler viewHandler, Step step){
		
		showTip();

		int size = buttons.length;
		float stride = step.getStride();
	
		for(int i = 0; i < size; i++)
		{
			FruitButton bt = buttons[i];
			float newscale = 1;
			switch(bt.status)
			{
			case 0:
				// growing in until fully shown (status 3)
				newscale = bt.scale + scaleSpeed * stride;
				if(newscale >= maxScale)
				{
					bt.status = 3;
					bt.scale = maxScale;
				} else {
					bt.scale = newscale;
				}
				bt.fruit.scale= bt.scale;
				
				break;	
			case 1:
				// shrinking out until hidden (status 2)
				newscale = bt.scale - scaleSpeed * stride;
				if(newscale <= minScale)
				{
					bt.status = 2;
					bt.scale = minScale;
				} else {
					bt.scale = newscale;
				}
				break;
			}
			
			// Keeps the angle within plus or minus 360: 359 plus 2 gives 361, which becomes 1.
			bt.degree += bt.rotateSpeed * stride;
			if(bt.degree > 360f)
			{
				bt.degree -= 360f;
			}
			if(bt.degree < - 360f)
			{
				bt.degree += 360f;
			}
		}
		
		touchLayer.update(step);
		fruitlayer.update(step);
		
		// Runs after the layer updates, so a switch to CLICK takes effect within the same step.
		checkStatus();
		tiplayer.update(step);
	}
	
	/**
	 * Acts once per touch, using the inherited touched flag and lastX/lastY. It moves the tip to
	 * the first button within 70 units on both axes, or else to buttonIndex.
	 */
	public void showTip(){
		
		if(!touched || menuStatus != STATUS_CLICK)
			return;
		
		int index = buttonIndex;
		for(int i = 0, size = buttons.length; i < size; i ++)
		{
			FruitButton bt = buttons[i];
			if(Math.abs(lastX - bt.x) < 70 && Math.abs(lastY - bt.y) < 70)
			{
				index = i;
				break;
			}
		}
	
		touched = false;
		tiplayer.bindButton(buttons[index].x, buttons[index].y);
		tiplayer.startTip();
	}
	
	/**
	 * In INIT, any button not yet at status 3 returns early. Only when all are fully shown does
	 * the menu switch to CLICK, start the tip and allow touch.
	 */
	protected void checkStatus() {
		switch(menuStatus)
		{
			case STATUS_INIT:
				for(int i = 0, size = buttons.length; i < size; i ++)
				{
					if(buttons[i].status != 3){
						return;
					}
				}
				menuStatus = STATUS_CLICK;
				tiplayer.startTip();
				touchLayer.disableTouch = false;
				break;
			case STATUS_CLICK:
				break;
			case STATUS_END:
				break;
		}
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
					gamecontext.sendMessage(buttonClicked);
					menuStatus = STATUS_INACTIVE;
				}
			}
	}

	@Override
	public void findCombo(int comboCount, float rate, float speed){}

	@Override
	public void fruitTouched(FruitDrawable fruit, TouchPoint point){
		if(	menuStatus != STATUS_CLICK)
			return;
		
		int buttonid = fruit.userData;
		int index = -1;

		for(int i = 0, size = buttons.length; i < size; i ++)
		{
			if(buttons[i].buttonid == buttonid){
				index = i;
				break;
			}
		}
		
		if(index == -1)
			return;
		tiplayer.disable();
		buttonClicked = buttonid;
		touchLayer.disableTouch = true;

		showEnding();
		menuStatus = STATUS_END;
		return;
		
	}
	
	/**
	 * Draws the tips of the visible buttons 10 units deeper, inside their own matrix push and pop.
	 */
	public void drawButtonsBackground(GL10 gl){
		gl.glPushMatrix();
		gl.glTranslatef(0f, 0f, -10f);
				
		int size = buttons.length;
		for(int i = 0; i < size; i++)
		{
			FruitButton bt = buttons[i];
			if(bt.status != 2)
			{
				bt.drawingTip(gl, GLTextures.instance);
			}
		}
		gl.glPopMatrix();
	}
	
	@Override
	public void onPause(){
	}

	@Override
	public void onResume(){
		fruitlayer.listener = this;
		touchLayer.listener = this;
	}
}
