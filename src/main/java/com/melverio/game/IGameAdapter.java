/*
 * Base for one game screen tied to a GameContext. onPause and onResume keep the paused flag and
 * the context in step, and preUpdate advances the context's frame. Model updates and drawing are
 * left to subclasses.
 */
package com.melverio.game;

import com.melverio.fruit.GameContext;
import com.melverio.fruit.layer.FruitEventAdapter;
import com.melverio.game.view.GLPerspective;

public abstract class IGameAdapter extends FruitEventAdapter {

	public int id = -1;
	protected boolean _ispaused;

	protected GameContext _context = null;

	public IGameAdapter(GameContext context, int id) {
		this.id = id;
		_context = context;
	}
	abstract public void onStart();

	abstract public void onStop();

	public boolean isPaused() {
		return _ispaused;
	}

	public void onPause() {
		_ispaused = true;
		_context.pause();
	}

	public void onResume() {
		_ispaused = false;
		_context.resume();
	}
	/**
	 * 时间步进
	 */
	public void preUpdate(GameContext context) {
		context.updateFrame();
	}

	/**
	 * 更新数据
	 */
	public abstract void updateModel(GameContext context);

	/**
	 * 绘制
	 */
	public abstract void onDrawFrame(GLPerspective g);
	
	public boolean isMenu() {
		return false;
	}
	
	@Override
	protected void sendCombo(int combo){
		super.sendCombo(combo);		
		
		if(combo>3){
			_context.sound.playEffect(14);			
		}else if(combo>2){
			_context.sound.playEffect(13);
		}
	}
	
	public void touched(float x, float y, int state) {
		
	}
}
