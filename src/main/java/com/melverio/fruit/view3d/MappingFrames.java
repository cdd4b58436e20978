/*
 * A frame sequence whose step index maps through frameMapping to an entry of framearr, so images
 * can repeat or play out of order, with a separate x and y scale per step. drawing moves to the
 * frame's position, rotates when degree is nonzero, applies the overall scale times that step's
 * pair, and draws the mapped frame.
 */
package com.melverio.fruit.view3d;

import com.melverio.game.ui.Frame;
import com.melverio.game.ui.frames.Frames;
import com.melverio.game.view.GLPerspective;

import javax.microedition.khronos.opengles.GL10;

public class MappingFrames extends Frames {

	private static final long serialVersionUID = 8111655019096194937L;
	
	protected int[] frameMapping = null;
	protected float[] scaleArray = null;
	public boolean finish = false;
	public float frameSpeed;
	public float _indexf;
	
	public MappingFrames(Frame[] arr, int[] mapp, float[] scales) {
		super(arr);
		frameMapping = mapp;
		scaleArray = scales;
		// length counts mapped steps, not distinct images; e.g. 3 images played as {0, 1, 2, 1}
		// give length 4.
		length = mapp.length;
	}
	
	@Override
	public void drawing(GLPerspective perspective) {
		GL10 gl = perspective.gl;
		// start plus the step index selects the mapping entry; scaleArray needs two values for
		// every such index.
		int reaindex = start + frameindex;
		Frame frame = framearr[frameMapping[reaindex]];

		//坐标变换
		gl.glPushMatrix();
		gl.glTranslatef(x, y, z);
		if(degree != 0){
			gl.glRotatef(degree, 0,0,1);
		}
		float localScale = scale;
		// scaleArray holds an (x, y) scale pair per frame index
		reaindex = reaindex * 2;
		float xs = localScale * scaleArray[reaindex];
		float ys = localScale * scaleArray[reaindex + 1];
		
		// z is scaled only by the overall scale.
		gl.glScalef(xs, ys, localScale);

		frame.drawing(perspective);
		gl.glPopMatrix();
	}

}
