/*
 * Models a convex polygon whose vertices come from parsed XML entries or from setVertices. The
 * vertices and center stay in local coordinates. contains and getFarthestPoint move between world
 * and local space through the given Transform2d. initAABB has to be re-run after the vertices
 * change to refresh the public bounds.
 */
package com.melverio.game.geometry2d;

import com.melverio.game.xml.shape.AbstractShape;

/**
 * 2D polygon. 
 *
 */
public class Polygon extends AbstractShape implements IShape {
	
	protected Vector2[] vertices;
	
	protected Vector2 center = null;
	
	public float left = 0;
	public float right = 0;
	public float bottom = 0;
	public float top = 0;
	
	public Polygon() {
		center = SmallObjectPool.createVector();
	}
	
	/**
	 * Copies each parsed VectorEntry into a pooled vertex and then drops the entry list, so this
	 * can run only once per parse.
	 */
	@Override
	public void endParse(){
		int size = entrylist.size();
		vertices = new Vector2[size];
		for(int i = 0; i < size; ++i){
			VectorEntry entry = (VectorEntry)entrylist.get(i);
			vertices[i] = SmallObjectPool.createVector(entry.x, entry.y);
		}
		entrylist = null;
	}
	
	/**
	 * The bounds are in local coordinates. With no vertices they stay at left = bottom =
	 * Float.MAX_VALUE and right = top = -Float.MAX_VALUE.
	 */
	public void initAABB(){
		int len = vertices.length;
		bottom = left = Float.MAX_VALUE;
		top = right = -Float.MAX_VALUE;
		
		for(int i = 0; i < len; ++i){
			if(vertices[i].x < left){
				left = vertices[i].x;
			}
			if(vertices[i].x > right){
				right = vertices[i].x;
			}
			if(vertices[i].y < bottom){
				bottom = vertices[i].y;
			}
			if(vertices[i].y > top){
				top = vertices[i].y;
			}			
		}
	}
	
	/**
	 * Computes the cross product of (p2 - p1) and (v - p1). Its sign tells which side of the line
	 * v lies on and is zero when v is on the line. Example: p1 = (0,0), p2 = (1,0), v = (0,1)
	 * gives 1·1 - 0·0 = 1.
	 */
	public static double getLocation(Vector2 v, Vector2 p1, Vector2 p2) {
		return (p2.x - p1.x) * (v.y - p1.y) - (v.x - p1.x) * (p2.y - p1.y);
	}
	@Override
	public boolean contains(Vector2 point, Transform2d transform){
		// Works in local coordinates. Every edge's sign must agree with the first nonzero one, and
		// a zero product passes, so points on an edge count as inside. Needs at least two vertices.
		point = transform.getInverseTransformed(point);
		boolean flag = true;
		
		int size = vertices.length;
		Vector2 p1 = vertices[0];
		Vector2 p2 = vertices[1];
		double last = getLocation(point, p1, p2);
		for (int i = 1;  i < size; ++i) {
			p1 = p2;
			// The last edge wraps back to vertex 0 to close the polygon.
			p2 = vertices[i + 1 == size ? 0 : i + 1];
			if (point.equals(p1))
				return true;

			double location = getLocation(point, p1, p2);
			if (location * last < 0)
				return false;
			if (last == 0)
				last = location;
		}
		return flag;
	}
	/**
	 * The world direction is rotated into local space with no translation, and each vertex is
	 * projected onto it relative to the center. Because the center is the same for every vertex,
	 * the highest projection picks the same vertex as projecting the raw vertices. Ties keep the
	 * earlier vertex. The winner is moved into world space and returned as a pooled vector.
	 */
	@Override
	public Vector2 getFarthestPoint(Vector2 n, Transform2d transform){
		Vector2 localn = transform.getInverseTransformedR(n);
		
		Vector2 point = SmallObjectPool.createVector();
		Vector2 c = center;
		point.set(vertices[0]);
		Vector2 v_ = c.to(point);	
		double max = localn.dot(v_);	
		SmallObjectPool.releaseVector(v_);
		
		int size = vertices.length;
		for (int i = 1; i < size; ++i) {
			Vector2 v = c.to(vertices[i]);
			double projection = localn.dot(v);
			
			SmallObjectPool.releaseVector(v);
			if (projection > max) {
				point.set(vertices[i]);
				max = projection;
			} 
		}
		SmallObjectPool.releaseVector(localn);
		//transform local vertex to world point
		transform.transform(point);		

		return point;
	}
	@Override
	public Type getType(){
		return Type.Polygon;
	}
	@Override
	public Vector2 getCenter() {
		return center;
	}
	
	public Vector2[] getVertices() {
		return vertices;
	}
	
	public void setVertices(Vector2[] vertices) {
		this.vertices = vertices;
	}
}
