/*
 * Game-over menu that shows a score label above four fruit buttons: high score (65), retry (66),
 * more games (67) and submit (68). Callers set the score, record flag, previous menu and record
 * key before onStart. onStart hides and disables submit when the previous menu is 79 or after
 * hideSubmit. Every fruit touch also sends a save-user message. The high-score button's final
 * message carries the score and the previous menu.
 */
package com.melverio.fruit.menu;

import com.melverio.fruit.GameActivity;
import com.melverio.fruit.GameContext;
import com.melverio.fruit.layer.TouchPoint;
import com.melverio.fruit.view3d.FruitDrawable;
import com.melverio.fruit.model3d.GLModels;
import com.melverio.game.ui.FruitButton;
import com.melverio.game.ui.GameoverScore;
import com.melverio.game.view.GLPerspective;

public class GameoverMenu extends AbstractMenu {
	private GameoverScore scoreLabel = null;

	private FruitButton highscore = null;
	private FruitButton retryButton = null;
	private FruitButton moregames = null;
	private FruitButton submit = null;

	private int score = 0;
	private int bestscore = 0;
	protected int previousMenu = -1;
	protected boolean newRecord = false;

	/**
	 * volatile, so a key set from one thread is seen by other threads without locking.
	 */
	private volatile long recordKey;

	private boolean _hidesubmit;

	protected float line1 = -70f;
	protected float line2 = -100;

	public GameoverMenu(GameContext context, int activityId) {
		super(context, activityId);
		scoreLabel = new GameoverScore(_context.textures);
		scoreLabel.setScore(score);
		scoreLabel.setPosition(-110, -25.0f);

		submit = createButton(68, 115, 146);
		submit.appendingScale = 1.2f;
		submit.setPosition(-180, 45.0f);
		submit.modifyTip(0, -25, -8);
		submit.setTouchParam(3.5f, 18f, -2.2f);
		submit.rotateSpeed = 2;

		highscore = createButton(65, 118, 128);
		highscore.appendingScale = 1.2f;
		highscore.setPosition(-140, line1);
		highscore.modifyTip(0, -30, -20);
		highscore.setTouchParam(-3.0f, 20.0f, -2.2f);
		highscore.rotateSpeed = 2;

		retryButton = createButton(66, 116, 145);
		retryButton.setPosition(0, line2);
		retryButton.modifyTip(0, -36, 0);
		retryButton.setTouchParam(4f, 25f, -2.2f);
		retryButton.rotateSpeed = -2;

		moregames = createButton(67, 115, 133);
		moregames.appendingScale = 1.2f;
		moregames.setPosition(150, line1);
		moregames.modifyTip(0, -32, 17);
		moregames.setTouchParam(3.5f, 18f, -2.2f);
		moregames.rotateSpeed = 2;

		buttonIndex = 1;
		// Submit is last; index 1 is retry, the default tip target that onStart also binds.
		buttons = new FruitButton[] { highscore, retryButton, moregames,
				submit };
	}

	@Override
	public void doFruitTouch(FruitDrawable fruit, TouchPoint point) {
		super.doFruitTouch(fruit, point);

		// Sent after every touch callback, including ones the base ignored because the menu was
		// not active.
		_context.sendMessage(GameActivity.GAMEING_SAVEUSER);
	}

	@Override
	public void fruitFallOut(FruitDrawable fruit) {
		// Same countdown as the base class, differing only in the message sent.
		if (menuStatus != STATUS_ENDIND) {
			return;
		}

		int count = 0;
		int size = buttons.length;
		for (int i = 0; i < size; i++) {
			FruitButton tmpbutton = buttons[i];
			if (tmpbutton.visiable && tmpbutton.fruit.alive) {
				count++;
			}
		}
		if (count == 0) {
			// the high score button also passes the score and the menu it came from
			if (buttonClicked == 65) {
				_context.sendMessage(buttonClicked, score, previousMenu);
			} else {
				_context.sendMessage(buttonClicked);
			}
			menuStatus = STATUS_INACTIVE;
		}
	}

	public int getPreviousMenu() {
		return previousMenu;
	}

	public long getRecordKey() {
		return recordKey;
	}

	public int getScore() {
		return score;
	}

	public synchronized void hideSubmit() {
		_hidesubmit = true;
	}

	@Override
	public void onDrawFrame(GLPerspective perspective) {
		background.onDrawFrame(perspective);
		// Refreshed every frame so a score set after onStart still shows.
		scoreLabel.setScore(score);
		scoreLabel.drawing(perspective, newRecord, previousMenu);
		super.onDrawFrame(perspective);
	}

	@Override
	public void onStart() {
		super.onStart();

		tiplayer.bindButton(retryButton.x, retryButton.y);
		// 79 is the id StartMenu gives its task button; in both branches the other three fruits
		// are bound the same way.
		if (previousMenu == 79 || _hidesubmit) {
			bindFruit(highscore, GLModels.MODEL_FRUIT_STRAWBERRY);
			bindFruit(retryButton, GLModels.MODEL_FRUIT_WATERMELON);
			bindFruit(moregames, GLModels.MODEL_FRUIT_APPLE);

			// updateModel, checkStatus, showEnding and fruitFallOut skip hidden buttons. Being
			// disabled makes isSkipTouch and showTip pass over submit. Its fruit stays unbound.
			submit.visiable = false;
			submit.disabled = true;
		} else {
			bindFruit(highscore, GLModels.MODEL_FRUIT_STRAWBERRY);
			bindFruit(retryButton, GLModels.MODEL_FRUIT_WATERMELON);
			bindFruit(moregames, GLModels.MODEL_FRUIT_APPLE);
			bindFruit(submit, GLModels.MODEL_FRUIT_KIWIFRUIT);

			submit.visiable = true;
			submit.disabled = false;
		}

		showInit();
		menuStatus = STATUS_INIT;
	}

	public void setBestScore(int bestscore) {
		this.bestscore = bestscore;
	}

	public void setNewRecord(boolean newRecord) {
		this.newRecord = newRecord;
	}

	public void setPreviousMenu(int previousMenu) {
		this.previousMenu = previousMenu;
	}

	public void setRecordKey(long recordKey) {
		this.recordKey = recordKey;
	}

	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * hideSubmit and showSubmit take effect only at the next onStart, which reads the flag.
	 */
	public synchronized void showSubmit() {
		_hidesubmit = false;
	}
}
