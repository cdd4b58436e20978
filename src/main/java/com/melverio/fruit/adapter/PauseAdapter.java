/*
 * Shows the activity's pause notice on the first frame after init, then keeps drawing the _next
 * adapter beneath it, without forwarding model updates to it.
 */
package com.melverio.fruit.adapter;

import com.melverio.fruit.GameActivity;
import com.melverio.fruit.GameContext;
import com.melverio.game.IGameAdapter;
import com.melverio.game.view.GLPerspective;

public class PauseAdapter extends AdapterWrapper {

	private boolean _firstdraw;

	public PauseAdapter(GameActivity activity) {
		super(activity, 77,  activity);
	}

	/**
	 * Must be called before each time the pause screen is shown; otherwise _firstdraw stays false
	 * and the pause notice never appears.
	 */
	public void init(){
		_firstdraw = true;
	}

	@Override
	public void updateModel(GameContext gameContext) {
		
	}

	@Override
	public void onDrawFrame(GLPerspective gl) {
		if(_firstdraw){
			_firstdraw = false;
			_activity.noticeShowPause();
		}
		IGameAdapter next = _next;
		if(next != null)
			next.onDrawFrame(gl);
	}
	
	
	
	
}
