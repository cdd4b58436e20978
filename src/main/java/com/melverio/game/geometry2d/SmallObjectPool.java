package com.melverio.game.geometry2d;

import android.util.FloatMath;
import android.util.Log;

import java.util.ArrayList;

/**
 * Static pool of Vector2 objects reused to avoid allocation. Every create must be paired with one
 * releaseVector. All calls need initialize first, and the shared state has no locking.
 */
public class SmallObjectPool {
		
	protected static SmallObjectPool instance = null;
	protected static boolean debug = false;
	protected int vectorCount = 0;
	
	protected ArrayList<Vector2> vectors;
	protected ArrayList<Vector2> using;
	
	private SmallObjectPool(){
		vectors = new ArrayList<Vector2>(50);
		vectorCount = 0;
		if(debug){
			using = new ArrayList<Vector2>(200);
		}
	}
	
	public static void initialize(boolean debug){
		SmallObjectPool.debug = debug;
		instance = new SmallObjectPool();
	}
	
	public static void initialize(int initbuffer, boolean debug){
		SmallObjectPool.debug = debug;
		instance = new SmallObjectPool();
		// Creating then releasing initbuffer vectors fills the free list up front, so later
		// creates reuse them.
		if(initbuffer > 0){
			Vector2[] vs = new Vector2[initbuffer];
			int i = 0;
			for(i = 0; i < initbuffer; ++i){
				vs[i] = createVector();
			}
			for(i = 0; i < initbuffer; ++i){
				releaseVector(vs[i]);
			}
		}
		
	}
	
	public static void release(){
		instance.vectors.clear();
		instance.vectors = null;
		instance = null;
	}
	
	private static Vector2 newVector() {
		// vectorCount tracks vectors handed out and not yet released.
		++instance.vectorCount;
		Vector2 v;
		if (instance.vectors.size() > 0) {	
			// Takes from the end of the list so removal does not shift elements.
			v = instance.vectors.remove(instance.vectors.size() - 1);
		}else{
			v = Vector2.getInstance(instance);
		}
		v.active = true;
		// In debug mode every handed-out vector is recorded, so findUnrelease can log those still
		// active.
		if (debug) {
			Log.d("SmallObjectPool.newVector", "using.index:" + instance.using.size());
			instance.using.add(v);
		}
		return v;
	}
	
	public static void clearDebug(){
		if(debug){
			instance.using = new ArrayList<Vector2>();
		}
	}
	
	public static void findUnrelease(){
		if(debug){
			int size = instance.using.size();
			for(int i = 0; i < size; ++i){
				Vector2 v = instance.using.get(i);
				if(v.active){
					Log.d("SmallObjectPool.newVector", "using.index:" + i + ", " + v);
				}
			}
		}
	}
	
	public static void releaseVector(Vector2 v) {
		--instance.vectorCount;
		// active marks a vector as handed out. Releasing one already inactive is logged as an
		// error.
		if (!v.active) {
			Log.e("SmallObjectPool.releaseVector", "release an invalide vector");
		}
		v.active = false;
		instance.vectors.add(v);
	}
	
	public static Vector2 createVector(){
		Vector2 cachedv = newVector();
		// Reused vectors keep their old values, so they are zeroed here.
		cachedv.set(0, 0);
		return cachedv;
	}
	
	/**
	 * Returns a pooled copy of the given vector
	 * @param vector
	 */
	public static Vector2 createVector(Vector2 vector){
		Vector2 cachedv = newVector();
		cachedv.x = vector.x;
		cachedv.y = vector.y;
		return cachedv;
	}
	
	/**
	 * Returns a pooled Vector2 defined by the given x and y
	 * @param x
	 * @param y
	 */
	public static Vector2 createVector(float x, float y){
		Vector2 cachedv = newVector();
		cachedv.x = x;
		cachedv.y = y;
		return cachedv;
	}
	
	/**
	 * Returns a pooled Vector2 defined by the given x and y components of two points
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 */
	public static Vector2 createVector(float x1, float y1, float x2, float y2){
		Vector2 cachedv = newVector();
		cachedv.x = x2 - x1;
		cachedv.y = y2 - y1;
		return cachedv;
	}
	
	/**
	 * Returns a pooled Vector2 starting at the first point and ending at the second
	 * @param p1 the start point
	 * @param p2 the end point
	 */
	public static Vector2 createVector(Vector2 p1, Vector2 p2){
		Vector2 cachedv = newVector();
		cachedv.x = p2.x - p1.x;
		cachedv.y = p2.y - p1.y;
		return cachedv;
	}
	
	/**
	 * Returns a pooled Vector2 based on magnitude and direction (polar form)
	 * @param magnitude
	 * @param direction
	 */
	public static Vector2 createVectorMagnitude(float magnitude, float direction){
		Vector2 cachedv = newVector();
		cachedv.x = FloatMath.cos(direction) * magnitude;
		cachedv.y = FloatMath.sin(direction) * magnitude;
		return cachedv;
	}
	
	public static void copyVector(Vector2 cachedv, Vector2 vector){
		cachedv.set(vector);
	}
	
	public static int getVectorCount() {
		return instance.vectorCount;
	}
	
	public static void setVectorCount(int vectorCount) {
		instance.vectorCount = vectorCount;
	}
}
