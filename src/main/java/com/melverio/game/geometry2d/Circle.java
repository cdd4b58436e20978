/*
 * Models a circle read from XML, keeping its center and radius and matching both bounding
 * distances to the radius. Once parsing or setRadius has run, CollisionDetector's distance
 * pre-check sees the circle's true reach. Geometry queries take a Transform2d so the stored center
 * stays in local coordinates.
 */
package com.melverio.game.geometry2d;

import android.content.res.XmlResourceParser;

import com.melverio.game.xml.IXMLElement;
import com.melverio.game.xml.shape.AbstractShape;

public class Circle extends AbstractShape implements IShape{

	protected Vector2 center;
	protected float radius;
	
	public Circle() {
		super();
		center = SmallObjectPool.createVector();
	}
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("CIRCLE[");
		sb.append(super.toString());
		sb.append("|");
		sb.append(radius);
		sb.append("]");
		return sb.toString();
	}
	/**
	 * Called once the XML element is read, so both bounds equal the parsed radius.
	 */
	@Override
	public void endParse() {
		maxdistance = radius;
		mindistance = radius;
	}
	/**
	 * Only names the base class did not match reach the switch, and any name starting with 'r'
	 * sets the radius, falling back to 0 when the value cannot be read as a float.
	 */
	@Override
	protected int initAttribute(String name, int index, XmlResourceParser xpp){
		int tag = super.initAttribute(name, index, xpp);
		if(tag != ATTRIBUTE_MATCH){
			switch(name.charAt(0)){
			case 'r':
				radius = xpp.getAttributeFloatValue(index, 0);				
				break;
			}
		}
		return tag;
	}
	
	public double getRadius() {
		return radius;
	}
	/**
	 * Squared distances are compared so no square root is needed, and a point exactly on the rim
	 * counts as inside.
	 */
	@Override
	public boolean contains(Vector2 point, Transform2d transform){
		Vector2 v = transform.getTransformed(center);
		double radiusSquared = radius * radius;
		v.subtract(point);
		return v.getMagnitudeSquared() <= radiusSquared;
	}
	/**
	 * The result is the world center moved by radius along the unit direction. For example, radius
	 * 2, world center (0,0) and n = (3,0) give (2,0). The returned vector comes from
	 * SmallObjectPool.
	 */
	@Override
	public Vector2 getFarthestPoint(Vector2 n, Transform2d transform){
		Vector2 nAxis = n.getNormalized();
		Vector2 center = transform.getTransformed(this.center);
		center.add(radius  * nAxis.x, radius  * nAxis.y);
		SmallObjectPool.releaseVector(nAxis);
		return center;
	}
	@Override
	public Type getType(){
		return Type.Circle;
	}
	@Override
	public Vector2 getCenter() {
		return center;
	}
	@Override
	public IXMLElement createChildTag(XmlResourceParser xpp){
		return super.createChildTag(xpp);
	}
	
	/**
	 * Updates both bounds as well, so later broad-phase checks use the new size.
	 */
	public void setRadius(float radius) {
		this.radius = radius;
		maxdistance = radius;
		mindistance = radius;
	}
	public void setCenter(float x, float y) {
		center.set(x, y);
		
	}	
}
