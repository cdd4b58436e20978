/*
 * Pooled record of one swipe sample: position, segment length and offsets, angle in degrees and
 * radians, arrival time, a visibility flag that TouchLayer clears on expiry, and the hit rectangle
 * built for it.
 */
package com.melverio.fruit.layer;

import org.anddev.andengine.util.pool.PoolItem;
import org.dyn4j.game2d.geometry.Rectangle;

public class TouchPoint extends PoolItem{
	
	public float x = 0;
	public float y = 0;
	public float distance = 0;
	public float disx = 0;
	public float disy = 0;
	public float degree = 0;
	public float radius = 0;
	public long _nanoTime;
	public boolean visiable = true;
	public Rectangle touchRect = null;

	/**
	 * Calls onObtain so a new point starts visible.
	 */
	public TouchPoint() {
		onObtain();
	}
	
	/**
	 * Copies the geometry and visibility but not _nanoTime or touchRect.
	 */
	public void clone(TouchPoint other) {
		this.x = other.x;
		this.y = other.y;
		this.distance = other.distance;
		this.disx = other.disx;
		this.disy = other.disy;
		this.degree = other.degree;
		this.radius = other.radius;
		this.visiable = other.visiable;
	}

	@Override
	public void onObtain() {
		visiable = true;
	}

}
