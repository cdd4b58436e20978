/*
 * A poolable holder for a 3D position and a per-axis speed, all starting at zero. It only stores
 * these values and never applies the speed to the position itself. reset zeroes all six fields at
 * once, so a reused instance starts from the same state as a new one.
 */
package com.melverio.game.model3d;

import org.anddev.andengine.util.pool.PoolItem;

public class Model3d extends PoolItem {

	private static final long serialVersionUID = 2448033266460620349L;
	protected float speed_x;

	protected float speed_y;

	protected float speed_z;

	protected float _x;

	protected float _y;
	protected float _z;

	public Model3d() {
		_x = 0;
		_y = 0;
		_z = 0;
		speed_x = 0;
		speed_y = 0;
		speed_z = 0;
	}

	public float getSpeedX() {
		return speed_x;
	}

	public float getSpeedY() {
		return speed_y;
	}

	public float getSpeedZ() {
		return speed_z;
	}

	public float getX() {
		return _x;
	}

	public float getY() {
		return _y;
	}

	public float getZ() {
		return _z;
	}

	public void reset() {
		_x = _y = _z = speed_x = speed_y = speed_z = 0;
	}

	public void setSpeedX(float value) {
		speed_x = value;
	}

	public void setSpeedY(float value) {
		speed_y = value;
	}

	public void setSpeedZ(float value) {
		speed_z = value;
	}

	public void setX(float value) {
		_x = value;
	}

	public void setY(float value) {
		_y = value;
	}

	public void setZ(float value) {
		_z = value;
	}
}
