/*
 * A four-vertex polygon whose vertices are only laid out when symmetryTopCenter is called, using
 * the stored width and height.
 */
package com.melverio.game.geometry2d;

public class Rect extends Polygon{	
	protected float width = 0;
	protected float height = 0;
	
	public Rect(float width, float height) {
		int length = 4;
		vertices = new Vector2[length];
		for(int i = 0; i < length; ++i){
			vertices[i] = SmallObjectPool.createVector();
		}			
		center = SmallObjectPool.createVector();
		this.width = width;
		this.height = height;		
	}
	public Rect() {
		this(0,0);
	}		
	
	/**
	 * Only stores the new size and resets the center. The vertices keep their old positions until
	 * symmetryTopCenter runs again.
	 */
	public void resetRect(float width, float height){
		this.width = width;
		this.height = height;
		center.set(0, 0);
	}
	
	/**
	 * Puts the top edge centered on the origin and extends downward. Example: width 4, height 2
	 * gives (-2,0), (-2,-2), (2,-2), (2,0).
	 */
	public void symmetryTopCenter() {
		float halfw = width / 2;
		vertices[0].set(-halfw, 0);
		vertices[1].set(-halfw, -height);
		vertices[2].set(halfw, -height);
		vertices[3].set(halfw, 0);
		
	}	
}
