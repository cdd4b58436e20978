/*
 * A button made of a background frame and a separate tip frame. Each is drawn under its own pushed
 * matrix, so its translation, scale and rotation never leak into later drawing. Background and tip
 * are drawn by separate calls, which lets the caller order them, and the tip has its own rotation
 * and offset.
 */
package com.melverio.game.ui;

import com.melverio.fruit.GLTextures;
import com.melverio.fruit.view3d.FruitDrawable;
import com.melverio.game.view.GLPerspective;

import javax.microedition.khronos.opengles.GL10;

public class FruitButton extends AbstractDrawable {
	public static final int STATUS_ENLARGE = 0;
	public static final int STATUS_SHRINK = 1;
	public static final int STATUS_SMALLEST = 2;
	public static final int STATUS_LARGEST = 3;
	public int status = STATUS_SMALLEST;
	
	public int buttonid = 0;

	public float tipx = 0.0f;
	public float tipy = 0.0f;
	
	public float tipDegree = 0.0f;

	public float appendingScale = 1.0f;

	public float rotateSpeed = 0.0f;

	public float acc = 0.0f;

	public Frame background;

	public Frame tip;

	public FruitDrawable fruit = null;

	public FruitButton(int buttonid, GLTextures textures, int backgroundId, int tipId) {
		super();
		this.buttonid = buttonid;
		background = new Frame(textures,backgroundId);
		tip = new Frame(textures,tipId);
	}
	
	public void Shrink(){
		status = STATUS_SHRINK;
	}
	public float speedx;

	public float speedy;


	/**
	 * The third argument is stored as acc, not as a rotation.
	 */
	public void setTouchParam(float x, float y, float deg){
		speedx = x;
		speedy = y;
		acc = deg;
	}

	public boolean disabled = false;
	@Override
	public void drawing(GLPerspective perspective) {
		if(visiable){			
			GL10 gl = perspective.gl;
			
			gl.glPushMatrix();
			gl.glTranslatef(x, y, 0f);
			
			// appendingScale multiplies the base scale, e.g. 0.5 × 1.2 gives 0.6; it applies to
			// the background only.
			float totalScale = scale * appendingScale;
			if (totalScale != 1.0f) {
				gl.glScalef(totalScale, totalScale, totalScale);
			}
			
			if(degree != 0){
				gl.glRotatef(degree, 0, 0, 1);
			}
			
			background.drawing(perspective);
			gl.glPopMatrix();
		}
	}

	public void drawingTip(GLPerspective perspective) {
		if(visiable){			

			GL10 gl = perspective.gl;

			gl.glPushMatrix();
			gl.glTranslatef(x, y, 0.0f);		
			if (scale != 1.0f) {
				gl.glScalef(scale, scale, scale);
			}
			if(tipDegree != 0){
				gl.glRotatef(tipDegree, 0, 0, 1);
			}
			// The tip offset is applied after rotating by tipDegree, so the tip swings around the
			// button centre.
			gl.glTranslatef(tipx, tipy, 0);	
			tip.drawing(perspective);
			
			gl.glPopMatrix();
		}
	}
	
	/**
	 * Moves the tip inside its own frame transform and sets the rotation that drawingTip applies
	 * around the button.
	 */
	public void modifyTip(float x,float y, float degree){
		tip.setPosition(x,y);
		tipDegree = degree;
	}
}
