/*
 * Shows lives as a fixed row of maxChar tiles, tile 1 for each life and tile 0 for the rest,
 * rebuilt only when the life value changes.
 */
package com.melverio.game.ui;

import com.melverio.game.model3d.Texture;
import com.melverio.game.ui.frames.NumberFrames;
import com.melverio.game.view.GLPerspective;

import javax.microedition.khronos.opengles.GL10;

public class LifeFrame extends NumberFrames {
	protected int life = 0;
	public LifeFrame(Texture texture, float margin, int maxChar) {
		super(texture, margin, maxChar);
		width = getWidth(maxChar);
		// Six indices per character: two triangles of three.
		indexNumber = maxChar * 3 * 2;
	}

	@Override
	public void setAline(float x, float y) {
		super.setAline(x, y);
		aline(x, y);
	}

	
	public void setLife(int life){
		// Clamped to maxchars so the row never needs more slots than it has.
		this.life = life>maxchars?maxchars:life;
	}
	

	@Override
	public void update(int[] digits, int offset, int numberOfChars) {
		// Each digit is a tile index into tileBytes, copied block by block into textureBytes.
		tilemapper.mapping(digits, offset, numberOfChars);
		textureBytes.position(0);
		for (int i = offset, j = offset + numberOfChars; i < j; i++) {
			textureBytes.put(_texture.tileBytes, digits[i] * FRAME_TEXTURE_BYTES, FRAME_TEXTURE_BYTES);
		}
		textureBytes.position(0);
	}
	@Override
	public void drawing(GLPerspective perspective) {
		// Slots fill from the right: with maxchars 5 and life 3, digits become 0, 0, 1, 1, 1.
		if(this.life != previous){
			previous = life;
			int slot = this.maxchars;
			for(int i = life; i > 0 ; i--){
				digits[--slot] = 1;
			}
			
			for (int i = life; i < maxchars; i++) {
				digits[--slot] = 0;
			}
			update(digits,0,maxchars);
		}
		
		GL10 gl = perspective.gl;
		
		perspective.bindTexture(_texture);
		
		gl.glPushMatrix();
		gl.glTranslatef(x, y, z);
		
		
		gl.glTranslatef(offsetx, offsety, 0);
		
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBytes);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBuffer);
		
		gl.glDrawElements(GL10.GL_TRIANGLES, indexNumber,
				GL10.GL_UNSIGNED_SHORT, indicesBuffer);
	
		
		gl.glPopMatrix();
	}
}
