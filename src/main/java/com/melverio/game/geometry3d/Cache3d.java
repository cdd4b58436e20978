package com.melverio.game.geometry3d;

import java.util.ArrayList;

import jinngine.math.Vector3;

/**
 * Free list of Vector3, the 3D counterpart of Vector2Pool. init must run before instance is used.
 */
public class Cache3d {

	public static Cache3d instance = null;

	private final ArrayList<Vector3> free = new ArrayList<Vector3>(16);

	public static void init() {
		instance = new Cache3d();
	}

	public synchronized Vector3 newVector() {
		int size = free.size();
		return size > 0 ? free.remove(size - 1) : new Vector3();
	}

	public Vector3 newVector(double a1, double a2, double a3) {
		return newVector().set(a1, a2, a3);
	}

	public synchronized void freeVector(Vector3 v) {
		free.add(v);
	}
}
