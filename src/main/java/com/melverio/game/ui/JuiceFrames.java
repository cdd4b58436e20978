/*
 * Plays the texture list once: each update advances a fractional frame counter by frameSpeed ×
 * stride and hides the frame after the last image.
 */
package com.melverio.game.ui;

import com.melverio.fruit.GLTextures;
import com.melverio.fruit.GameContext;
import com.melverio.game.model.ISprite;
import com.melverio.game.model3d.Texture;

public class JuiceFrames extends IdenticalFrame implements ISprite<GameContext> {
	public float _indexf;
	
	public float frameSpeed;
	
	public JuiceFrames(GLTextures textures, int[] ids) {
		super(textures, ids);

	}

	public JuiceFrames(Texture texture, int[] ids) {
		super(texture, ids);

	}
	
	public int getLength(){
		return textureids.length;
	}

	@Override
	public void update(GameContext contex) {
		if(!finish){
			_indexf += frameSpeed * contex.getStride();
			// Math.round rounds halves up: with frameSpeed 0.5 and stride 1, four images finish on
			// the seventh update, when 3.5 rounds to 4.
			int index = Math.round(_indexf);		

			if(index >= getLength()){
				finish = true;
				visiable = false;
				index = getLength() - 1;
			}

			setIndex(index);
		}
	}

}
