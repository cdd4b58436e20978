/*
 * Gives the andengine Pool a new BeltFruit whenever it needs to allocate one.
 */
package com.melverio.game.ui;

import org.anddev.andengine.util.pool.Pool;

public class BeltPool extends Pool<BeltFruit> {

	public BeltPool(int initialSize) {
		super(initialSize);
	}

	@Override
	protected BeltFruit onAllocatePoolItem() {
		return new BeltFruit();
	}

}
