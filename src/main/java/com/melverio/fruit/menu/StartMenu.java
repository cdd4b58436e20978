/*
 * Mode-selection menu with a corner frame and a title frame behind four fruit buttons with ids 81,
 * 82, 83 and 79. onStart binds an apple, watermelon, strawberry and kiwi to them and puts the tip
 * on the first button.
 */
package com.melverio.fruit.menu;

import com.melverio.fruit.GameConstant;
import com.melverio.fruit.GameContext;
import com.melverio.fruit.model3d.GLModels;
import com.melverio.game.ui.CommonFrame;
import com.melverio.game.ui.Frame;
import com.melverio.game.ui.FruitButton;
import com.melverio.game.view.GLPerspective;

public class StartMenu extends AbstractMenu {

	private FruitButton classic = null;

	private FruitButton zengame = null;
	private FruitButton pipeline = null;

	private FruitButton task = null;

	private Frame general = null;
	private CommonFrame modeSelect = null;

	private float _drawCenterx = -89;
	private float _drawCentery = 0;

	public static final float GENERAL_OFFSET = -5.0f;

	public StartMenu(GameContext context, int activityId) {
		super(context, activityId);

		general = new Frame(context.textures, 151);
		general.aline(0, 0);
		// Places the frame at minus half the screen width, shifted by GENERAL_OFFSET, and minus
		// half the screen height.
		general.setPosition(-GameConstant.screenWidth / 2 + GENERAL_OFFSET, -GameConstant.screenHeight / 2);

		modeSelect = new Frame(_context.textures, 132);
		modeSelect.setPosition(0, 80.0f);

		// With the center at (-89,0), the buttons land at (-79,0), (19,-93), (77,20) and
		// (161,-75).
		classic = createButton(81, 115, 119);
		classic.appendingScale = 1.2f;
		classic.setPosition(_drawCenterx + 10, _drawCentery);
		classic.modifyTip(0, -32, -20);
		classic.setTouchParam(-3.0f, 20.0f, -2.2f);
		classic.rotateSpeed = 2;

		zengame = createButton(82, 116, 158);
		zengame.setPosition(_drawCenterx + 108, _drawCentery - 93);
		zengame.modifyTip(0, -38, 0);
		zengame.setTouchParam(4f, 25f, -2.2f);
		zengame.rotateSpeed = -2;

		pipeline = createButton(83, 118, 142);
		pipeline.appendingScale = 1.1f;
		pipeline.setPosition(_drawCenterx + 166, _drawCentery + 20.0f);
		pipeline.modifyTip(0, -30, 10);
		pipeline.setTouchParam(3.5f, 18f, -2.2f);
		pipeline.rotateSpeed = 2;
		pipeline.disabled = false;

		task = createButton(79, 117, 140);
		task.appendingScale = 1.1f;
		task.setPosition(_drawCenterx + 250, _drawCentery - 75);
		task.modifyTip(0, -30, 20);
		task.setTouchParam(3.5f, 18f, -2.2f);
		task.rotateSpeed = 2;
		task.disabled = false;

		// Index 0 is classic, the button onStart binds the tip to.
		buttonIndex = 0;
		buttons = new FruitButton[] { classic, zengame, pipeline, task };
	}

	@Override
	public void onDrawFrame(GLPerspective perspective) {
		background.onDrawFrame(perspective);
		general.drawing(perspective);
		modeSelect.drawing(perspective);
		super.onDrawFrame(perspective);
	}

	@Override
	public void onStart() {
		// Binding must follow super.onStart, which kills the previous fruits; showInit then starts
		// every button growing from minScale.
		super.onStart();

		tiplayer.bindButton(classic.x, classic.y);
		bindFruit(classic, GLModels.MODEL_FRUIT_APPLE);
		bindFruit(zengame, GLModels.MODEL_FRUIT_WATERMELON);
		bindFruit(pipeline, GLModels.MODEL_FRUIT_STRAWBERRY);
		bindFruit(task, GLModels.MODEL_FRUIT_KIWIFRUIT);

		showInit();
		menuStatus = STATUS_INIT;
	}

}
