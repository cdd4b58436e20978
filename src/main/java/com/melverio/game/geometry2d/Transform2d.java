/*
 * Holds a 2D affine transform as a 2x2 linear part (m00 m01 / m10 m11) plus a translation (x, y),
 * which maps a point p to M·p + t. The rotate methods apply a rotation after the current
 * transform, and translate adds to the offset. The shapes use the forward methods to go from local
 * to world and the inverse methods to go back. Methods whose names end in R skip the translation,
 * so they suit direction vectors. Methods that return a Vector2 take it from SmallObjectPool, and
 * callers hand it back with releaseVector.
 */
package com.melverio.game.geometry2d;

import android.util.FloatMath;

public class Transform2d implements Transformable {	
	protected float m00;
	protected float m01;	
	protected float m10;
	protected float m11;	
	protected float x;
	protected float y;
		
	public Transform2d() {
		m00 = 1; m01 = 0; x = 0; 
		m10 = 0; m11 = 1; y = 0;
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("[")
		  .append(m00)
		  .append(" ")
		  .append(m01)
		  .append(" | ")
		  .append(x)
		  .append("]")
		  .append("[")
		  .append(m10)	
		  .append(" ")
		  .append(m11)
		  .append(" | ")
		  .append(y)
		  .append("]");
		return sb.toString();
	}
	
	/**
	 * Multiplies a rotation on the left of the whole transform, so the translation is rotated too.
	 * The rotation is about the world origin, not about the current position.
	 */
	@Override
	public void rotate(float theta){
		float cos = FloatMath.cos(theta);
		float sin = FloatMath.sin(theta);
		float m00_ = m00 * cos - m10 * sin;
		float m01_ = m01 * cos - m11 * sin;
		float m10_ = m00 * sin + m10 * cos;
		float m11_ = m01 * sin + m11 * cos;
		float x_ = x * cos - y * sin;
		float y_ = x * sin + y * cos;
		
		m00 = m00_;	m01 = m01_;	m10 = m10_;	m11 = m11_;	x = x_;	y = y_;
	}
	/**
	 * Works as translate by -p, rotate, then translate by +p; (rx, ry) is that combined offset.
	 * Example: on an identity transform, theta = π/2 about (1,0) gives cos 0 and sin 1, so rx = 1
	 * and ry = -1. Then (1,0) stays fixed and (2,0) maps to (1,1).
	 */
	@Override
	public void rotate(float theta, float x, float y){
		float cm00 = m00;
		float cm01 = m01;
		float cx = this.x;
		float cm10 = m10;
		float cm11 = m11;
		float cy = this.y;
		
		float cos = FloatMath.cos(theta);
		float sin = FloatMath.sin(theta);
		
        float rx = x - (x * cos) + (y * sin);
        float ry = y - (x * sin) - (y * cos);
		
        m00 = (cos * cm00 - sin * cm10);
        m01 = (cos * cm01 - sin * cm11);
        this.x = (cos * cx - sin * cy + rx);
        m10 = (sin * cm00 + cos * cm10);
        m11 = (sin * cm01 + cos * cm11);
        this.y = (sin * cx + cos * cy + ry);
	}
	
	@Override
	public void rotate(float theta, Vector2 point){
		rotate(theta, point.x, point.y);
	}
	
	@Override
	public void translate(float x, float y){
		this.x += x;
		this.y += y;
	}
	@Override
	public void translate(Vector2 vector){
		translate(vector.x, vector.y);
	}
	
	/**
	 * Returns a separate instance, so changing the copy leaves this transform unchanged.
	 */
	public Transform2d copy(){
		Transform2d t = new Transform2d();
		t.m00 = m00; t.m01 = m01; t.x = x;
		t.m10 = m10; t.m11 = m11; t.y = y;
		return t;
	}
	
	public void identity(){
		m00 = 1; m01 = 0; x = 0; 
		m10 = 0; m11 = 1; y = 0;
	}
	
	public Vector2 getTransformed(Vector2 vector){
		Vector2 tv = SmallObjectPool.createVector();
		float x = vector.x;
		float y = vector.y;
		tv.x = m00 * x + m01 * y + this.x;
		tv.y = m10 * x + m11 * y + this.y;
		return tv;
	}
	
	public void getTransformed(Vector2 vector, Vector2 destination){
		float x = vector.x;
		float y = vector.y;
		destination.x = m00 * x + m01 * y + this.x;
		destination.y = m10 * x + m11 * y + this.y;
	}
	
	public void transform(Vector2 vector){
		float x = vector.x;
		float y = vector.y;
		vector.x = m00 * x + m01 * y + this.x;
		vector.y = m10 * x + m11 * y + this.y;
	}
	
	/**
	 * The inverse uses the transpose of the 2x2 part. That is exact only while it is a pure
	 * rotation, which rotate, translate and identity all preserve. The translation is removed
	 * before rotating back.
	 */
	public Vector2 getInverseTransformed(Vector2 vector){
		Vector2 tv = SmallObjectPool.createVector();
		float tx = vector.x - x;
		float ty = vector.y - y;
		tv.x = m00 * tx + m10 * ty;
		tv.y = m01 * tx + m11 * ty;
		return tv;
	}
	
	public void getInverseTransformed(Vector2 vector, Vector2 destination){
		float tx = vector.x - x;
		float ty = vector.y - y;
		destination.x = m00 * tx + m10 * ty;
		destination.y = m01 * tx + m11 * ty;
	}
	
	public void inverseTransform(Vector2 vector){
		float x = vector.x - this.x;
		float y = vector.y - this.y;
		vector.x = m00 * x + m10 * y;
		vector.y = m01 * x + m11 * y;
	}
	
	/**
	 * Rotation only, with no translation, so it maps directions and offsets rather than positions.
	 */
	public Vector2 getTransformedR(Vector2 vector){
		Vector2 v = SmallObjectPool.createVector();
		float x = vector.x;
		float y = vector.y;
		v.x = m00 * x + m01 * y;
		v.y = m10 * x + m11 * y;
		return v;
	}
	
	public void transformR(Vector2 vector, Vector2 destination){
		float x = vector.x;
		float y = vector.y;
		destination.x = m00 * x + m01 * y;
		destination.y = m10 * x + m11 * y;
	}
	
	public void transformR(Vector2 vector){
		float x = vector.x;
		float y = vector.y;
		vector.x = m00 * x + m01 * y;
		vector.y = m10 * x + m11 * y;
	}
	
	/**
	 * The transposed rotation turns a world direction into local space. Polygon.getFarthestPoint
	 * uses it this way and releases the result itself.
	 */
	public Vector2 getInverseTransformedR(Vector2 vector){
		Vector2 v = SmallObjectPool.createVector();
		float x = vector.x;
		float y = vector.y;
		v.x = m00 * x + m10 * y;
		v.y = m01 * x + m11 * y;
		return v;
	}
	
	public void inverseTransformR(Vector2 vector, Vector2 destination){
		float x = vector.x;
		float y = vector.y;
		destination.x = m00 * x + m10 * y;
		destination.y = m01 * x + m11 * y;
	}
	
	public void inverseTransformR(Vector2 vector){
		float x = vector.x;
		float y = vector.y;
		vector.x = m00 * x + m10 * y;
		vector.y = m01 * x + m11 * y;
	}
	
	public float getTranslationX(){
		return x;
	}
	
	public float getTranslationY(){
		return y;
	}
	
	public Vector2 getTranslation(){
		return SmallObjectPool.createVector(x, y);
	}
	
	public Transform2d getTranslationTransform(){
		Transform2d t = new Transform2d();
		t.translate(x, y);
		return t;
	}
	
	/**
	 * Reads the angle back from the first column. After rotate(theta) from identity it returns
	 * theta, within (-π, π].
	 */
	public float getRotation(){
		return (float)Math.atan2(m10, m00);
	}
	
	/**
	 * Builds a fresh transform with this rotation and no translation.
	 */
	public Transform2d getRotationTransform(){
		Transform2d t = new Transform2d();
		t.rotate(getRotation());
		return t;
	}
}
