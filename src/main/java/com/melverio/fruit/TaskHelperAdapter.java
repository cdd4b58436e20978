/*
 * Keeps a tip frame in view during a task while the task manager tracks progress. The tip is shown
 * on start, whenever a sliced fruit is not accepted by the task, and when a reset round ends with
 * the task unfinished and not clean. A finished task is handed to the task manager right away on
 * reset. Otherwise it is handed over 400 time units after the finishing slice.
 */
package com.melverio.fruit;

import com.melverio.fruit.layer.TouchPoint;
import com.melverio.fruit.view3d.FruitDrawable;
import com.melverio.fruit.view3d.SputterFrame;
import com.melverio.game.model3d.Texture;
import com.melverio.game.view.GLPerspective;

public class TaskHelperAdapter extends TaskGameAdapter{
	

	private SputterFrame currentTip;
	
	public TaskHelperAdapter(GameContext gamecontext) {
		super(gamecontext);
		Texture texture = _context.textures.getGLTexture(157);
		// Both edges are measured from the screen centre: half the screen minus small margins,
		// based on texture 157's size.
		float right = (GameConstant.screenWidth / 2 - 10 - 5);
		float top = (GameConstant.screenHeight / 2 - texture.height - 5);
		
		float x = right - (texture.width - 20)/ 10 + 10;
		texture = _context.textures.getGLTexture(154);
		// Subtracting the tip texture's width and height places the tip just inside the right and
		// top edges found above.
		x = x - texture.width;
		float y = top + 3 - texture.height;
		currentTip = new SputterFrame(texture);
		currentTip.alineCorner();
		currentTip.setPosition(x, y);
	}
	
	private void showHelp(){
		PipelineHelperAdapter.initTip(currentTip);
	}
	

	@Override
	protected void checkTaskFinish() {
		if(_reset){
			if(isTaskFinish()){
				_taskManager.nextTask(TaskHelperAdapter.this);
			}else{
				if(!_task.isClean()){
					showHelp();
				}
				_task.resetFruitCount();
			}
			_reset = false;
			
		}else{
			// _maxSlice is set in doFruitTouch; setting it to Long.MAX_VALUE afterwards stops
			// nextTask from being called again on later frames.
			if((timer.getTimePass() > _maxSlice) && isTaskFinish()){
				_taskManager.nextTask(TaskHelperAdapter.this);
				_maxSlice = Long.MAX_VALUE;
			}
		}

	}
	
	@Override
	public void doFruitTouch(FruitDrawable drawable, TouchPoint point) {
		sputterlayer.addSputter(drawable, point);
		effectLayer.addSlice(drawable, point);
		drawable.setAcclerate(-2.2f);

		if(!_task.fruitTouched(drawable._fruitId)){
			showHelp();
		}
		
		if(isTaskFinish()){
			_maxSlice = timer.getTimePass() + 400;
		}
		
	}
	
	public void onDrawFrame(GLPerspective perspective) {
		super.onDrawFrame(perspective);
		
		if(currentTip != null && !currentTip.finish){
			currentTip.drawing(perspective);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		showHelp();
	}
	
	@Override
	public void updateModel(GameContext gameContext) {
		super.updateModel(gameContext);
		currentTip.update(gameContext);
	}


}
