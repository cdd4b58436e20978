/*
 * Title menu with a logo and three fruit buttons, with the middle one (id 18) as the tip target.
 * onStart binds a strawberry, an orange and an apple to them. On activation the more-games button
 * is lit only if the activity reports more games.
 */
package com.melverio.fruit.menu;

import com.melverio.fruit.GameActivity;
import com.melverio.fruit.GameContext;
import com.melverio.fruit.model3d.GLModels;
import com.melverio.game.ui.Frame;
import com.melverio.game.ui.FruitButton;
import com.melverio.game.ui.MoreButton;
import com.melverio.game.view.GLPerspective;

public class CoverMenu extends AbstractMenu {
	
	protected FruitButton hightscore = null;
	protected FruitButton startGame = null;
	protected MoreButton moregame = null;
	
	
	protected Frame logo = null;
	
	
	
	
	private GameActivity _gameact;
	private float _drawCenterx = 0;
	/**
	 * With this center, the buttons sit at (-150,-46), (0,-90) and (150,-46).
	 */
	private float _drawCentery = -90;
	
	public CoverMenu(GameContext context, GameActivity gameActivity, int activityId) {
		super(context, activityId);
		_gameact = gameActivity;
		logo = new Frame(context.textures, 131);
		logo.setPosition(0, 40.0f);
		
		hightscore = createButton(17, 117, 128);
		hightscore.appendingScale = 0.95f;
		hightscore.setPosition(_drawCenterx - 150, _drawCentery + 44.0f);
		hightscore.modifyTip(0, -25, -20);
		hightscore.setTouchParam(-3.0f, 20.0f, -2.2f);
		hightscore.rotateSpeed = 2;
		
		startGame = createButton(18, 116, 136);
		startGame.setPosition(_drawCenterx, _drawCentery);
		startGame.modifyTip(0, -38, 0);
		startGame.setTouchParam(4.0f, 25f, -2.2f);
		startGame.rotateSpeed = -2;
		
		
		moregame = createMoreButton(19, 115, 133, 134);
		moregame.appendingScale = 1.2f;
		moregame.setPosition(_drawCenterx + 150, _drawCentery + 44.0f);
		moregame.modifyTip(0, -32, 20);
		moregame.setTouchParam(3.5f, 18f, -2.2f);
		moregame.rotateSpeed = 2;
		
		buttons = new FruitButton[]{hightscore, startGame, moregame};
		// Index 1 is startGame, the same button onStart binds the tip to.
		buttonIndex = 1;
		
		menuStatus = STATUS_INIT;
		
	}
	
	private MoreButton createMoreButton(int buttonid, int frameId, int moreId, int moreTip) {
		// Like createButton but for MoreButton, so it also starts at minScale.
		MoreButton button = new MoreButton(buttonid, _context.textures, frameId, moreId, moreTip);
		button.scale = minScale;
		return button;
	}

	@Override
	protected void menuAative() {
		if(_gameact.hasMore()) {
			moregame.enLight();
		}
	}

	@Override
	public void onDrawFrame(GLPerspective perspective) {
		background.onDrawFrame(perspective);
		logo.drawing(perspective);
		super.onDrawFrame(perspective);
	}
	
	@Override
	public void onStart() {
		// super.onStart first kills the previous fruits, so the new ones must be bound after it.
		super.onStart();
		tiplayer.bindButton(startGame.x, startGame.y);
		bindFruit(hightscore, GLModels.MODEL_FRUIT_STRAWBERRY);
		bindFruit(startGame, GLModels.MODEL_FRUIT_ORANGE);
		bindFruit(moregame, GLModels.MODEL_FRUIT_APPLE);
		
		showInit();
		menuStatus = STATUS_INIT;
	}

	@Override
	public void updateModel(GameContext context) {
		// moregame gets its own update only while the menu is active, after the base has advanced
		// the frame.
		super.updateModel(context);
		if(menuStatus == STATUS_ACTIVE) {
			moregame.update(context);
		}
	}
}
