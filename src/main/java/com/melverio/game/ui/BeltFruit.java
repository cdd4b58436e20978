package com.melverio.game.ui;

import com.melverio.game.view.GLPerspective;

import org.anddev.andengine.util.pool.PoolItem;

/**
 * One fruit on the pipeline belt: its fruit id, whether it is a bonus fruit, its icon and its x
 * along the belt.
 */
public class BeltFruit extends PoolItem {

	public int _fruitId;
	public boolean _bonus;
	public Frame _icon;
	public float x;

	/**
	 * The icon is shared by every fruit of its kind, so it is placed before each draw.
	 */
	public void drawing(GLPerspective perspective) {
		_icon.setPosition(x, 0);
		_icon.drawing(perspective);
	}

	/**
	 * A reused fruit is a plain fruit until the caller marks it as a bonus.
	 */
	@Override
	protected void onObtain() {
		_bonus = false;
	}
}
