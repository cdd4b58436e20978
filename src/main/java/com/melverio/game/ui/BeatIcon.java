/*
 * Draws a frame enlarged by beatscale while currentBeanFrame is positive; beat() sets that counter
 * to maxBeatFrame, and drawing never lowers it. The draw path applies position, scale and offset
 * at z 0, without visibility, alpha or rotation handling.
 */
package com.melverio.game.ui;

import com.melverio.fruit.GLTextures;
import com.melverio.game.view.GLPerspective;

import javax.microedition.khronos.opengles.GL10;

public class BeatIcon extends Frame {

	public float maxBeatFrame = 0f;

	public float currentBeanFrame = 0f;
	private float beatscale = 1f;

	public BeatIcon(GLTextures textures, int index, float beat, float maxScale) {
		super(textures, index);
		maxBeatFrame = beat;
		currentBeanFrame = 0f;
		beatscale = maxScale;
	}

	public void beat() {
		currentBeanFrame = maxBeatFrame;
	}

	@Override
	public void drawing(GLPerspective perspective) {
		GL10 gl = perspective.gl;
		perspective.bindTexture(_texture);
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);
		float currentscale = scale;

		// Beat scale multiplies the frame's own scale: scale 1 with beatscale 1.2 draws at 1.2.
		if (currentBeanFrame > 0) {

			currentscale *= beatscale;

		}

		if (currentscale != 1) {
			gl.glScalef(currentscale, currentscale, currentscale);
		}

		gl.glTranslatef(offsetx, offsety, 0);

		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, (textureBuffer));

		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, (verticesBuffer));

		gl.glDrawElements(GL10.GL_TRIANGLES, indexNumber, GL10.GL_UNSIGNED_SHORT, indicesBytes);

		gl.glPopMatrix();

	}

}
