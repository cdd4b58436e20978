package com.melverio.fruit.model3d;

import jinngine.math.Vector3;

/**
 * One fruit or bomb: the whole mesh and its halves (models[0] right, models[1] left) as GLModels
 * loads them, and the gameplay values GLModels sets for it.
 */
public class FruitModel {

	public float maxDistance;
	public Model modelWhole;
	public Model[] models;

	public int textureid;
	public float scale;
	/**
	 * Collision radius and size in game units.
	 */
	public float width;
	public float height;
	public int score;
	/**
	 * Sound effect id; -1 for the bomb.
	 */
	public int sliceSound;
	public int[] juiceFlying;
	public int[] juiceSputtering;
	public boolean fastTouch;
	public boolean isBomb;

	/**
	 * The plane the halves split along, in model space; the loader never sets it, so the halves
	 * part left and right.
	 */
	public Vector3 normal = new Vector3(1, 0, 0);

	public short[] pointIndex;
	public float[] tightValues;
}
