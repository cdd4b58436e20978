/*
 * Base for non-game screens: each lifecycle and drawing hook does nothing, isPaused always returns
 * true, and it holds the activity, a completion callback and a next adapter.
 */
package com.melverio.fruit.adapter;

import com.melverio.fruit.GameActivity;
import com.melverio.fruit.GameContext;
import com.melverio.game.IGameAdapter;
import com.melverio.game.view.GLPerspective;

public class AdapterWrapper extends IGameAdapter {


	protected GameActivity _activity;
	protected AdapterCallBack _callback;
	/**
	 * Stays null until setNext is called; subclasses draw it or pass it to the callback.
	 */
	protected IGameAdapter _next;

	
	
	
	public AdapterWrapper(GameActivity activity, int adapterid, AdapterCallBack callBack){
		super(activity.getGamecontext(), adapterid);
		_activity = activity;
		_callback = callBack;
	}

	public void onStart() {
		
	}

	

	public void onStop() {
	}

	
	@Override
	public void onDrawFrame(GLPerspective gl) {
		
		
	
	}



	@Override
	public void updateModel(GameContext gameContext) {
	}

	public void setNext(IGameAdapter next){
		_next = next;
	}
	
	public IGameAdapter getNext(){
		return _next;
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public boolean isPaused() {
		return true;
	}

	/**
	 * Receives the adapter that has finished and the adapter to switch to.
	 */
	public static interface AdapterCallBack{
		public void finishLoading(IGameAdapter from, IGameAdapter next);
	}
}
