/*
 * Holds a list of scale values for a frame. reset applies the first value and sets frameIndex back
 * to 1.
 */
package com.melverio.game.ui;

import com.melverio.game.model3d.Texture;

public class ScaleFrame extends Frame {
	public int length = 0;
	public int position = 0;
	public float speed = 0;
	public float frameIndex = 1;
	
	public float[] scaleArray;

	public ScaleFrame(Texture texture, float[] scaleArray, float speed) {
		super(texture);
		this.scaleArray = scaleArray;
		// reset reads element 0, so scaleArray needs at least one value.
		this.length = scaleArray.length;
		this.speed = speed;
		reset();
	}

	public void reset() {
		this.scale =  scaleArray[0];
		this.frameIndex = 1;
	}
}
