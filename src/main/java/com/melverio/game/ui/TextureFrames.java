/*
 * Draws one Frame with a texture chosen from a run of textures. drawing(index) swaps in
 * textures[start + index] and then draws, so index 0 shows textures[start].
 */
package com.melverio.game.ui;

import com.melverio.game.model3d.Texture;
import com.melverio.game.view.GLPerspective;

public class TextureFrames extends Frame implements IFrames {

	public Texture[] textures = null;
	
	public int start = 0;
	public int end = 0;
	public int length = 0;
	
	
	public TextureFrames(Texture[] textures) {
		this(textures, 0, textures.length);
	}
	
	public TextureFrames(Texture[] textures, int start, int length) {
		super(textures[start]);
		this.textures = textures;
		this.start = start;
		this.length = length;
		// end is one past the last texture in the run.
		this.end = this.length + start;
	}
	
	public int length() {
		return length;
	}

	public void drawing(int index, GLPerspective gl) {
		_texture = textures[start + index];		
		drawing(gl);
	}

}
