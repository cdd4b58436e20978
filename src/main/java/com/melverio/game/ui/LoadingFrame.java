/*
 * Draws the quad with a raw GL texture id bound directly, skipping the GLPerspective binding that
 * other frames use.
 */
package com.melverio.game.ui;

import com.melverio.game.model3d.Texture;

import javax.microedition.khronos.opengles.GL10;

/**
 * Frame that is drawn with an explicitly given GL texture id.
 */
public class LoadingFrame extends Frame {
	public LoadingFrame(Texture texture) {
		super(texture);
	
	}
	public void drawing(GL10 gl, int textureId) {
		// Runs update first so pending geometry reaches the buffer; unlike other frames, no scale
		// is applied.
		update();	
		
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		gl.glPushMatrix();
		gl.glTranslatef(x, y, z);		
		if(degree != 0){
			gl.glRotatef(degree, 0, 0, 1);
		}
		gl.glTranslatef(offsetx, offsety, 0);
		
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBytes);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBytes);
		
		gl.glDrawElements(GL10.GL_TRIANGLES, indexNumber,
				GL10.GL_UNSIGNED_SHORT, indicesBytes);
	
		gl.glPopMatrix();
	}
}
