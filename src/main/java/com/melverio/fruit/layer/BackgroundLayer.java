/*
 * Builds a single background frame from one texture and draws it on every frame; update and reset
 * do nothing. The frame is sized once, in the constructor, from the texture and screen sizes held
 * in GameSettings.
 */
package com.melverio.fruit.layer;

import com.melverio.fruit.GameContext;
import com.melverio.game.GameSettings;
import com.melverio.game.model3d.Texture;
import com.melverio.game.ui.Frame;
import com.melverio.game.view.GLPerspective;
import com.melverio.game.view.Layer;

public class BackgroundLayer extends Layer {

	private Frame bgFrame = null;

	public BackgroundLayer(GameContext context) {
		super(context);

		Texture bgTexture = _context.textures.getGLTexture(123);
		
		// scale to screen height, but never narrower than the screen
		float scale = GameSettings.screenHeight / bgTexture.height;
		float width = bgTexture.width * scale;
		// A narrow texture is stretched sideways instead, so a 256x256 texture on 1280x720 gets
		// width 1280 rather than 720, which distorts its aspect ratio.
		if(width < GameSettings.screenWidth) width = GameSettings.screenWidth;

		bgFrame = new Frame(bgTexture, width, GameSettings.screenHeight);
		
	}

	@Override
	public void onDrawFrame(GLPerspective perspective) {
	
		bgFrame.drawing(perspective);
	}

	@Override
	public void update(GameContext context) {
		
	}

	@Override
	public void reset() {
		
	}

}
