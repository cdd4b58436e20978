/*
 * Draws a button's tip image and, while highlighted, a second smaller frame over it that bobs up
 * and down. enLight turns the highlight on with the bob offset at 0. Each update call moves the
 * offset by the context's stride, and drawingTip renders the tip and the highlight inside the
 * button's translate-and-scale transform. Shrink and disableLight turn the highlight off.
 */
package com.melverio.game.ui;

import com.melverio.fruit.GLTextures;
import com.melverio.fruit.GameContext;
import com.melverio.game.view.GLPerspective;

import javax.microedition.khronos.opengles.GL10;

public class MoreButton extends FruitButton {
	
	private boolean _isHightLight = false;
	private float _hlOffset = 0;
	
	private float _maxOffset = 4;
	private float _offsetSpeed =  0.66f;
	
	private boolean _increase = true; 
	
	/**
	 * Highlight image, placed at (22, 22) with offset (-4, 0) and drawn at 0.7 scale inside the
	 * button's transform.
	 */
	private Frame tipHighLight;
	
	public MoreButton(int buttonid, GLTextures textures, int backgroundId,
			int tipId, int tipIndex) {
		super(buttonid, textures, backgroundId, tipId);
		tipHighLight = new Frame(textures, tipIndex);
		tipHighLight.setOffset(-4, 0);
		tipHighLight.setPosition(22, 22);
		tipHighLight.scale = 0.7f;
	}
	
	@Override
	public void Shrink() {
		super.Shrink();
		_isHightLight = false;
	}

	public void disableLight(){
		_isHightLight = false;
	}
	
	public void drawingTip(GLPerspective gl) {
		if (!visiable)
			return;
		GL10 gl2 = gl.gl;
		gl2.glPushMatrix();
		gl2.glTranslatef(x, y, 0);
		if (scale != 1) {
			gl2.glScalef(scale, scale, scale);
		}
		gl2.glPushMatrix();
		if (tipDegree != 0) {
			gl2.glRotatef(tipDegree, 0, 0, 1);
		}
		gl2.glTranslatef(tipx, tipy, 0);
		tip.drawing(gl);
		gl2.glPopMatrix();		
		
		if (_isHightLight) {
			// The highlight is moved up and down by _hlOffset, relative to the button's position
			// and scale only.
			gl2.glTranslatef(0, _hlOffset, 0);
			tipHighLight.drawing(gl);
		}
		gl2.glPopMatrix();
	}

	public void enLight() {
		_isHightLight = true;
		_increase = true;
		_hlOffset = 0;
	}

	public void modifyTip(float x, float y, float degree) {
		super.modifyTip(x, y, degree);
	}

	// Bounces the highlight offset between 0 and _maxOffset.
	public void update(GameContext gameContext){
		if(_increase){
			_hlOffset += gameContext.getStride() * _offsetSpeed;
			if(_hlOffset > _maxOffset){
				// Overshoot is reflected back from the top: with _maxOffset 4, an offset of 4.5
				// becomes 3.5 and the direction flips to down.
				_hlOffset = _maxOffset * 2 - _hlOffset;
				_increase = false;
			}
		}else{
			_hlOffset -= gameContext.getStride() * _offsetSpeed;
			if(_hlOffset < 0){
				_hlOffset = - _hlOffset;
				_increase = true;
			}
		}
	}
}
