/*
 * Draws maxchars tiles in a row, where the tile at taskcount shows texture tile 1 and every other
 * tile shows tile 0. setTaskIndex stores the index, capped at maxchars. drawing rebuilds the
 * texture coordinates only when taskcount differs from the value drawn last, then renders all
 * maxchars tiles.
 */
package com.melverio.game.ui;

import com.melverio.game.model3d.Texture;
import com.melverio.game.ui.frames.NumberFrames;
import com.melverio.game.view.GLPerspective;

import javax.microedition.khronos.opengles.GL10;

public class TaskProgressFrame extends NumberFrames {
	
	protected int taskcount = 0;
	public TaskProgressFrame(Texture texture,float margin, int maxchars) {
		super(texture, margin, maxchars);
		this.width = getWidth(maxchars);
		this.indexNumber = maxchars*FRAME_INDEXES;
	}
	
	public void drawing(GLPerspective gl) {
		if (taskcount!=previous) {
			previous = taskcount;
			for (int i = 0; i < maxchars; i++ ) {
				digits[i] = 0;
			}
			// Example: with maxchars 5 and taskcount 2, the digits become 0,0,1,0,0.
			digits[taskcount] =1;
			update(digits, 0, maxchars );
		}
		GL10 gl2 = gl.gl;
		gl.bindTexture( _texture );

		gl2.glPushMatrix();
		gl2.glTranslatef(x, y, z);
		gl2.glTranslatef(offsetx, offsety, 0);
		gl2.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBytes);
		gl2.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBuffer);
		gl2.glDrawElements(GL10.GL_TRIANGLES, indexNumber, GL10.GL_UNSIGNED_SHORT, indicesBuffer);
		gl2.glPopMatrix();
	}
	
	
	
	public void setAline(float percentx, float percenty) {
		super.setAline(percentx, percenty);
		this.aline(percentx, percenty);
	}
	
	public void setTaskIndex(int index){
		taskcount = (index>maxchars)?maxchars:index;
	}
	
	public void update(int[] digits, int start, int length) {

		tilemapper.mapping(digits, start, length);
		textureBytes.position(0);
		int limit = start + length;
		for (int i = start; i < limit; i++) {
			// Each digit selects a block of FRAME_TEXTURE_BYTES in the texture's tile table, so
			// digit 1 starts at byte offset FRAME_TEXTURE_BYTES.
			int pos = digits[i] * FRAME_TEXTURE_BYTES;
			textureBytes.put(_texture.tileBytes,pos,FRAME_TEXTURE_BYTES);
		}
		textureBytes.position(0);
	}
	
}
