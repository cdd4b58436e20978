/*
 * Base for menus whose buttons are fruits the player slices. Subclasses fill buttons and bind a
 * fruit to each in onStart. Each updateModel grows the buttons, and once every visible button has
 * finished growing the menu turns active and accepts touches. Slicing a bound fruit records its
 * button id, launches the visible fruits and shrinks the buttons. When no visible button's fruit
 * is still alive, the fruit layer's fall-out callback sends that id to the context as a message.
 */
package com.melverio.fruit.menu;

import android.view.MotionEvent;

import com.melverio.fruit.GameContext;
import com.melverio.fruit.layer.BackgroundLayer;
import com.melverio.fruit.layer.EffectLayer;
import com.melverio.fruit.layer.FruitLayer;
import com.melverio.fruit.layer.SputteringLayer;
import com.melverio.fruit.layer.TipLayer;
import com.melverio.fruit.layer.TouchLayer;
import com.melverio.fruit.layer.TouchPoint;
import com.melverio.fruit.view3d.FruitDrawable;
import com.melverio.game.IGameAdapter;
import com.melverio.game.ui.FruitButton;
import com.melverio.game.view.GLPerspective;

public abstract class AbstractMenu extends IGameAdapter implements
		FruitLayer.FruitListener, TouchLayer.FruitTouchListener {
	/**
	 * Button status also reuses STATUS_PREPARE (fully grown) and STATUS_ENDIND (shrunk away,
	 * skipped when drawing).
	 */
	public static final int STATUS_INIT = 0;
	public static final int STATUS_ENDIND = 2;
	public static final int STATUS_INACTIVE = -1;
	public static final int STATUS_ACTIVE = 1;
	public static final int STATUS_PREPARE = 3;

	/**
	 * Set by each subclass constructor; every method except rebindFruit and unbindFruit reads
	 * buttons.length without a null check.
	 */
	protected FruitButton[] buttons = null;

	protected int menuStatus = STATUS_INIT;

	protected int buttonClicked = -1;

	/**
	 * Index of the button the tip falls back to when a touch lands near no enabled button; this
	 * class never changes it.
	 */
	protected int buttonIndex = -1;

	protected BackgroundLayer background = null;

	protected SputteringLayer sputterlayer = null;

	protected FruitLayer fruitlayer = null;

	protected EffectLayer effectLayer = null;

	protected TouchLayer touchLayer = null;

	protected TipLayer tiplayer = null;

	public float minScale = 0.3f;

	public float maxScale = 1f;

	public float scaleSpeed = 0.07f;

	public AbstractMenu(GameContext context, int activityId) {
		super(context, activityId);

		background = context.background;
		sputterlayer = context.sputterlayer;
		fruitlayer = context.fruitlayer;
		effectLayer = context.effectLayer;
		touchLayer = context.touchLayer;
		tiplayer = context.tiplayer;
		menuStatus = STATUS_INIT;

		// These override the field initializers, so every menu grows from 0.2 to 1 at 0.13 scale
		// units per stride unit.
		minScale = 0.2f;
		maxScale = 1f;
		scaleSpeed = 0.13f;
	}

	/**
	 * Creates a motionless fruit at the button's position and links them both ways; the fruit's
	 * userData holds the button id that doFruitTouch matches. Scale is copied here once, and
	 * updateModel keeps it in step only while the button grows.
	 */
	protected void bindFruit(FruitButton fbutton, int type) {
		FruitDrawable fruit = fruitlayer.addFruit(type);
		fruit.setSpeedX(0);
		fruit.setSpeedY(0);
		fruit.setAcclerate(0);
		fruit.userData = fbutton.buttonid;

		fbutton.fruit = fruit;

		fruit.setX(fbutton.x);
		fruit.setY(fbutton.y);

		fruit.scale = fbutton.scale;
	}

	/**
	 * Activates the menu once every visible button has reached STATUS_PREPARE. Activation runs the
	 * menuAative hook, starts the tip and re-enables the touch that onStart turned off.
	 */
	protected void checkStatus() {
		switch (menuStatus) {
		case STATUS_INIT:
			boolean stilinit = false;
			int size = buttons.length;
			for (int i = 0; i < size; i++) {
				FruitButton tmpbutton = buttons[i];
				// hidden buttons do not hold back activation
				if (!tmpbutton.visiable || tmpbutton.status == STATUS_PREPARE) {
					continue;
				} else {
					stilinit = true;
					break;
				}
			}
			if (!stilinit) {
				menuStatus = STATUS_ACTIVE;
				menuAative();
				tiplayer.startTip();
				touchLayer.disableTouch = false;
			}
			break;

		default:
			break;
		}
	}

	protected FruitButton createButton(int buttonid, int frameId, int effectId) {
		FruitButton button = new FruitButton(buttonid, _context.textures,
				frameId, effectId);
		button.scale = minScale;
		return button;
	}

	@Override
	public void doFindCombo(int comboType, float posx, float posy) {

	}

	@Override
	public void doFruitTouch(FruitDrawable fruit, TouchPoint point) {
		if (menuStatus != STATUS_ACTIVE)
			return;
		// Slice effects apply to any touched fruit; only a fruit whose userData matches a button
		// id ends the menu.
		fruit.freezetime = 1.5f;
		sputterlayer.addSputter(fruit, point);
		effectLayer.addSlice(fruit, point);

		int idx = -1;
		for (int i = 0, isize = buttons.length; i < isize; i++) {
			if (buttons[i].buttonid == fruit.userData) {
				idx = i;
				break;
			}
		}
		if (idx == -1) {
			return;
		}
		// Touch is blocked so only one button can be chosen. The menu then moves to ENDIND.
		tiplayer.disable();
		buttonClicked = fruit.userData;
		touchLayer.disableTouch = true;
		showEnding();
		menuStatus = STATUS_ENDIND;
	}

	public void drawButtonsBackground(GLPerspective perspective) {
		int size = buttons.length;
		for (int i = 0; i < size; i++) {
			FruitButton tmpbutton = buttons[i];
			if (tmpbutton.status == STATUS_ENDIND) {
				continue;
			}
			tmpbutton.drawingTip(perspective);
		}
	}

	@Override
	public void fruitFallOut(FruitDrawable fruit) {
		// A report counts only during the ending. The message is sent when no visible button's
		// fruit is alive, and INACTIVE then makes later reports return early, so it is sent once.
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
			_context.sendMessage(buttonClicked);
			menuStatus = STATUS_INACTIVE;
		}
	}

	@Override
	public boolean isMenu() {
		return true;
	}

	@Override
	public boolean isSkipTouch(FruitDrawable fruit) {
		int size = buttons.length;
		for (int i = 0; i < size; i++) {
			FruitButton tmpbutton = buttons[i];
			if (tmpbutton.disabled && tmpbutton.fruit == fruit) {
				return true;
			}
		}
		return false;
	}

	protected void menuAative() {

	}

	@Override
	public void onDrawFrame(GLPerspective perspective) {
		int size = buttons.length;

		for (int i = 0; i < size; i++) {
			FruitButton tmpbutton = buttons[i];
			if (tmpbutton.status == STATUS_ENDIND) {
				continue;
			}
			tmpbutton.drawing(perspective);
		}
		// Button tips are drawn between the fruit and effect layers.
		sputterlayer.onDrawFrame(perspective);
		fruitlayer.onDrawFrame(perspective);
		drawButtonsBackground(perspective);
		effectLayer.onDrawFrame(perspective);
		touchLayer.onDrawFrame(perspective);
		tiplayer.onDrawFrame(perspective);
	}

	@Override
	public void onResume() {
		// Every menu built on the same GameContext takes the same layer objects, so the listeners
		// are reclaimed on resume.
		super.onResume();
		fruitlayer.setListener(this);
		touchLayer.setListener(this);
	}

	@Override
	public void onStart() {
		// Touch stays off until checkStatus activates the menu. Old fruits are killed and
		// unlinked, so subclasses bind fresh ones after calling super.onStart.
		tiplayer.enable();
		touchLayer.disableTouch = true;
		touchLayer.disableNewTouch = false;
		fruitlayer.setListener(this);
		touchLayer.setListener(this);
		sputterlayer.wipe();
		effectLayer.wipe();
		rebindFruit();
	}

	@Override
	public void onStop() {
		// Kills and unlinks the button fruits, then calls fruitGc and turns touch back on for
		// whatever runs next.
		tiplayer.reset();
		unbindFruit();
		fruitlayer.fruitGc();
		touchLayer.disableTouch = false;
		touchLayer.disableNewTouch = false;
	}

	protected void rebindFruit() {
		if (buttons != null) {
			int size = buttons.length;
			for (int i = 0; i < size; i++) {
				FruitDrawable fruit = buttons[i].fruit;
				if (fruit != null) {
					fruit.alive = false;
				}
				buttons[i].fruit = null;
			}
		}
	}

	public void showEnding() {
		int size = buttons.length;
		for (int i = 0; i < size; i++) {
			FruitButton tmpbutton = buttons[i];
			if (tmpbutton.visiable) {
				tmpbutton.fruit.startMoving(tmpbutton.speedx, tmpbutton.speedy,
						tmpbutton.acc);
				tmpbutton.Shrink();
			}
		}
	}

	public void showInit() {
		int size = buttons.length;
		for (int i = 0; i < size; i++) {
			FruitButton tmpbutton = buttons[i];
			tmpbutton.scale = minScale;
			tmpbutton.status = FruitButton.STATUS_ENLARGE;
		}
	}

	/**
	 * Set on ACTION_DOWN and cleared by showTip, so the tip moves at most once per press.
	 */
	protected boolean touched = false;

	protected float lastX = 0;

	protected float lastY = 0;

	/**
	 * After a press on an active menu, the tip moves to the first enabled button within 70 units
	 * of the last touch on both axes, else to buttons[buttonIndex]. For example, a touch at
	 * (10,-80) picks a button at (0,-90), since both gaps are 10.
	 */
	public void showTip() {
		if (touched && menuStatus == STATUS_ACTIVE) {
			int newIndex = buttonIndex;
			int size = buttons.length;
			for (int i = 0; i < size; i++) {
				FruitButton tmpbutton = buttons[i];
				if (!tmpbutton.disabled
						&& Math.abs(lastX - (tmpbutton.x)) < 70
						&& Math.abs(lastY - tmpbutton.y) < 70) {
					newIndex = i;
					break;
				}
			}
			touched = false;
			tiplayer.bindButton(buttons[newIndex].x, buttons[newIndex].y);
			tiplayer.startTip();
		}
	}

	@Override
	public void touched(float x, float y, int action) {
		lastX = x;
		lastY = y;
		if (action == MotionEvent.ACTION_DOWN) {
			touched = true;
		}
	}

	protected void unbindFruit() {
		if (buttons != null) {
			int size = buttons.length;
			for (int i = 0; i < size; i++) {
				FruitButton tmpbutton = buttons[i];
				FruitDrawable fruit = tmpbutton.fruit;
				if (fruit != null) {
					fruit.alive = false;
				}
				tmpbutton.fruit = null;
			}
		}
	}

	@Override
	public void updateModel(GameContext context) {
		// checkStatus runs after this frame's scales are set.
		showTip();
		int size = buttons.length;

		float stride = context.getStride();

		for (int i = 0; i < size; i++) {
			FruitButton tmpbutton = buttons[i];
			if (!tmpbutton.visiable) {
				continue;
			}
			switch (tmpbutton.status) {

			// With stride 1, scale goes 0.2, 0.33 and so on up to 0.98. Then 1.11 is clamped to 1
			// on the seventh update and the button becomes STATUS_PREPARE.
			case FruitButton.STATUS_ENLARGE:
				float grownScale = tmpbutton.scale + scaleSpeed * stride;
				if (grownScale >= maxScale) {
					tmpbutton.status = STATUS_PREPARE;
					tmpbutton.scale = maxScale;
				} else {
					tmpbutton.scale = grownScale;
				}
				tmpbutton.fruit.scale = tmpbutton.scale;
				break;
			// Shrinking leaves the fruit's scale alone. At minScale the button becomes
			// STATUS_ENDIND and drawing skips it.
			case FruitButton.STATUS_SHRINK:
				float shrunkScale = tmpbutton.scale - scaleSpeed * stride;
				if (shrunkScale <= minScale) {
					tmpbutton.status = STATUS_ENDIND;
					tmpbutton.scale = minScale;
				} else {
					tmpbutton.scale = shrunkScale;
				}
				break;
			}
			// Keeps the angle within -360 to 360; for example, 359 plus 2 gives 361, which becomes
			// 1.
			tmpbutton.degree += tmpbutton.rotateSpeed * stride;
			if (tmpbutton.degree > 360f) {
				tmpbutton.degree -= 360f;
			}
			if (tmpbutton.degree < -360f) {
				tmpbutton.degree += 360f;
			}
		}
		sputterlayer.update(context);
		fruitlayer.update(context);
		effectLayer.update(context);
		touchLayer.update(context);
		checkStatus();
		tiplayer.update(context);
	}
}
