package com.melverio.game.geometry2d;

/**
 * Transform2d composes each call onto its current state. Angles use x' = x cos θ − y sin θ, which
 * is counterclockwise with y pointing up.
 */
public interface Transformable {
	
	/**
	 * Rotates this Transformable about the origin
	 * @param theta the angle in radians to rotate by
	 */
	public abstract void rotate(float theta);

	/**
	 * Rotates this Transformable about the given point
	 * @param theta the angle in radians to rotate by
	 * @param x the x coordinate of the point to rotate about
	 * @param y the y coordinate of the point to rotate about
	 */
	public abstract void rotate(float theta, float x, float y);

	/**
	 * Rotates this Transformable about the given point
	 * @param theta the angle in radians to rotate by
	 * @param point the point to rotate about
	 */
	public abstract void rotate(float theta, Vector2 point);

	/**
	 * Translates this Transformable by the given x and y amounts
	 * @param x the distance on the x axis
	 * @param y the distance on the y axis
	 */
	public abstract void translate(float x, float y);

	/**
	 * Translates this Transformable by the given vector amounts
	 * @param vector the translation vector
	 */
	public abstract void translate(Vector2 vector);

}
