/*
 * Draws a frame with separate x and y scale and an optional fade. Each draw first calls update.
 * When _alpha is not 1, all four colour channels are set to alpha for the draw and set back to
 * white afterwards. Every index in indicesBuffer is drawn.
 */
package com.melverio.game.ui;

import com.melverio.fruit.GLTextures;
import com.melverio.game.view.GLPerspective;

import javax.microedition.khronos.opengles.GL10;

public class TipFrame extends Frame{
	public float scaley = 1.0f;
	
	public TipFrame(GLTextures textures, int tex){
		super(textures, tex);
	}
	
	public void drawing(GLPerspective gl) {
		GL10 gl2 = gl.gl;
		
		update();
		
		gl.bindTexture(_texture);
		
		gl2.glPushMatrix();
		gl2.glTranslatef(x, y, 0);
		
		float alpha = _alpha;
		if(alpha != 1){
			gl2.glColor4f(alpha, alpha, alpha, alpha);
		}
		
		gl2.glScalef(scale, scaley, 1.0f);
		
		gl2.glTranslatef(offsetx, offsety, 0);
		gl2.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		gl2.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBuffer);
		gl2.glDrawElements(GL10.GL_TRIANGLES, indicesBuffer.capacity(),
				GL10.GL_UNSIGNED_SHORT, indicesBuffer);
		
		if(alpha != 1){
			gl2.glColor4f(1, 1, 1, 1);
		}
		gl2.glPopMatrix();
	}
	
}
