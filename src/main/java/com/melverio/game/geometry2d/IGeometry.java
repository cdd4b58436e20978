/*
 * Declares a point-containment test on plain double coordinates.
 */
package com.melverio.game.geometry2d;

public interface IGeometry{

	public abstract boolean contains(double x, double y);

	
}
