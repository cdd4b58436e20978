/*
 * A composite of polygons collected while parsing XML. CollisionDetector splits it into its
 * polygons for GJK, and containment holds when any single polygon contains the point.
 */
package com.melverio.game.geometry2d;

import com.melverio.game.xml.shape.AbstractShape;

public class Shape extends AbstractShape implements IShape{

	protected Polygon[] polygons = null;
	protected Vector2 center = null;
	
	public Shape() {
		center = SmallObjectPool.createVector();
	}
	/**
	 * Stops at the first polygon that contains the point. With no polygons it returns false.
	 */
	@Override
	public boolean contains(Vector2 point, Transform2d transform){
		boolean contains = false; 
		int length = polygons.length;
		for(int i = 0; i < length; ++i){
			contains |= polygons[i].contains(point, transform);
			if(contains){
				break;
			}
		}
		return contains;
	}
	
	/**
	 * Every parsed child has to be a Polygon for toArray to store it into this array. The entry
	 * list is dropped afterward.
	 */
	@Override
	public void endParse(){
		polygons = new Polygon[entrylist.size()];
		entrylist.toArray(polygons);
		entrylist = null;
	}
	@Override
	public Vector2 getFarthestPoint(Vector2 n, Transform2d transform){
		return null;
	}
	@Override
	public Type getType(){
		return Type.Shape;
	}
	@Override
	public Vector2 getCenter() {
		return center;
	}
	
	public Polygon[] getPolygons() {
		return polygons;
	}
}
