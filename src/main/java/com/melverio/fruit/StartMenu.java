/*
 * Shows the mode-select screen with three fruit buttons (classic, zen and option), a title frame
 * and a RectFrame fixed to the bottom edge. The buttons follow the base menu lifecycle: onStart
 * binds fruits, resets growth and sends message 96 to GameContext. The frames and buttons are
 * drawn in front of the background, followed by the fruits, button backgrounds, touch layer and
 * tip.
 */
package com.melverio.fruit;

import com.melverio.fruit.model3d.GLTextures;
import com.melverio.game.ui.CommonFrame;
import com.melverio.game.ui.FruitButton;
import com.melverio.game.ui.RectFrame;
import com.melverio.game.view.GLPerspective;

import javax.microedition.khronos.opengles.GL10;

public class StartMenu extends AbstractMenu {

	/**
	 * Distance from the screen's left edge to the RectFrame's position.
	 */
	public final static float GENERAL_OFFSET = 100f;
	
	private FruitButton classic = null;

	private FruitButton zengame = null;
	private FruitButton option = null;

	private RectFrame general = null;
	private CommonFrame modeSelect = null;

	private int score = 0;

	public StartMenu(GameContext game) {
		super(game);

		general = new RectFrame(63);
		general.alineCell(-0.5f, 1f);
		// Half the screen width from the centre reaches the left edge, and GENERAL_OFFSET moves
		// 100 units back in. The y value is the bottom edge.
		general.setPosition(-GameConstant.screenWidth / 2 + GENERAL_OFFSET, - GameConstant.screenHeight / 2);
		
		modeSelect = new CommonFrame(60);
		modeSelect.setPosition(0f, 80f);
		
		classic = createButton(98, 42, 61);
		classic.setPosition(-40f, 10f);
		classic.transferBackground(0f, -30f, -20f);
		classic.setTouchParam(-3f, 12f, -0.8f);
		classic.rotateSpeed = 2f;

		zengame = createButton(99, 41, 62);
		zengame.setPosition(55f, -90f);
		zengame.transferBackground(0f, -30f, 0f);
		zengame.setTouchParam(4f, 15f, -0.8f);
		zengame.rotateSpeed = -2f;

		option = createButton(97, 45, 65);
		option.setPosition(130f, 5f);
		option.transferBackground(0f, -30f, 20f);
		option.setTouchParam(3.5f, 11f, -0.8f);
		option.rotateSpeed = 2f;

		// Index 0 is classic, which is also where onStart first binds the tip.
		buttonIndex = 0;
		buttons = new FruitButton[] { classic, zengame, option };
	}

	@Override
	public void onStart() {
		// super.onStart must come first, since it unlinks old fruits before these bindFruit calls.
		super.onStart();
		tiplayer.bindButton(classic.x, classic.y);
		bindFruit(classic, 3);
		bindFruit(zengame, 5);
		bindFruit(option, 0);

		showInit();
		menuStatus = STATUS_INIT;
		gamecontext.sendMessage(96);
	}

	@Override
	public void onDrawFrame(GLPerspective perspective) {
		GL10 gl = perspective.gl;

		background.onDrawFrame(perspective);

		gl.glPushMatrix();
		// Frames and buttons sit 10 units in front of the background's depth.
		gl.glTranslatef(0f, 0f, background.getDepth() + 10f);
	
		general.drawing(gl, GLTextures.instance);
		modeSelect.drawing(gl, GLTextures.instance);
		
		int size = buttons.length;
		for (int i = 0; i < size; i++) {
			FruitButton bt = buttons[i];
			if (bt.status != 2) {
				bt.drawing(gl, GLTextures.instance);
			}
		}

		gl.glPopMatrix();

		fruitlayer.onDrawFrame(perspective);

		drawButtonsBackground(gl);

		touchLayer.onDrawFrame(perspective);

		tiplayer.onDrawFrame(perspective);
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
