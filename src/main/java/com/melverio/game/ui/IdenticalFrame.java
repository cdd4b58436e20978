/*
 * A frame whose quad stays fixed while the bound texture is picked from a list of texture ids by
 * _index, so one geometry can show several images. The geometry comes from the first id, or from
 * the given texture, and drawing binds textureids[_index] each time.
 */
package com.melverio.game.ui;

import com.melverio.fruit.GLTextures;
import com.melverio.game.model3d.Texture;
import com.melverio.game.view.GLPerspective;

import javax.microedition.khronos.opengles.GL10;

public class IdenticalFrame extends Frame {
	protected int[] textureids = null;

	protected int _index;

	public IdenticalFrame(GLTextures textures, int[] ids) {
		super(textures, ids[0]);
		textureids = ids;
	}

	public IdenticalFrame(Texture texture, int[] ids) {
		super(texture);
		textureids = ids;
	}

	public int[] getTextureids() {
		return textureids;
	}

	public void setTextureids(GLTextures textures,int[] ids) {

		resetTexture(textures.getGLTexture(ids[0]));

		textureids = ids;
		// Wraps an index that the shorter array no longer holds.
		setIndex(_index);
	}

	@Override
	public void drawing(GLPerspective perspective) {
		// Pushes any pending vertex change before drawing.
		update();
		
		if (visiable) {
			GL10 gl = perspective.gl;

			perspective.bindTexture(textureids[_index]);
			gl.glPushMatrix();
			gl.glTranslatef(x, y, z);
			if (scale != 1.0f) {
				gl.glScalef(scale, scale, scale);
			}
			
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

	public int getIndex() {
		return _index;
	}

	/**
	 * The modulo wraps past the end: with 4 ids, index 6 selects 2. A negative index keeps its
	 * sign under Java's %, so index must be non-negative.
	 */
	public void setIndex(int index) {

		_index = index % textureids.length;
	}
	
	public int length(){
		return textureids.length; 
	}
}
