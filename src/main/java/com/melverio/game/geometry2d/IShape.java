package com.melverio.game.geometry2d;

public interface IShape {
	
	/**
	 * Returns an enumerated value describing the specific type of geometry
	 * @return Type
	 */
	public Type getType();
	
	/**
	 * Returns true if the transformed point lies within the shape
	 * @param point
	 * @param transform
	 * @return boolean
	 */
	public boolean contains(Vector2 point, Transform2d transform);
	
	/**
	 * Returns a single farthest point on this Transformable along the given direction vector
	 * @param direction a vector along which the farthest point should be calculated
	 * @param transform a transform to apply to the Transformable before calculating
	 * @return Vector2
	 */
	public Vector2 getFarthestPoint(Vector2 direction, Transform2d transform);
	
	/**
	 * Returns the index of this shape
	 * @return int
	 */
	public int getIndex();
	
	/**
	 * Returns the center of this shape
	 * @return Vector2
	 */
	public Vector2 getCenter();
	
	/**
	 * Shape marks a compound of polygons. CollisionDetector breaks a Shape into its Polygon parts
	 * before calling Gjk, since Shape itself gives no farthest point.
	 */
	public static enum Type {
		Circle,
		Polygon,
		Shape
	}
}
