/*
 * Shows a row of fruit icons the player must touch and tracks progress against it. setFruits
 * stores up to five fruit ids, turns each into an icon tile for display and counts how many of
 * each id are still wanted. fruitTouched spends those counts, while isClean, isFinish and
 * resetFruitCount read or restore them.
 */
package com.melverio.game.ui;

import com.melverio.fruit.GameConstant;
import com.melverio.game.model3d.Texture;
import com.melverio.game.ui.frames.TileFrames;
import com.melverio.game.view.GLPerspective;

import javax.microedition.khronos.opengles.GL10;

public class FruitTask extends TileFrames {
	private int _fruitLeft;

	private int _fruitCount;

	private int[] _fruitidCheck;

	private int _fruitMisstake;


	public FruitTask(Texture textures, float w, float h, float space, int max) {
		super(textures, w, h, space, max);

		digits = new int[max];

		// One counter per fruit id, so ids must lie in 0 to 9; _fruitid holds at most five target
		// fruits.
		_fruitidCheck = new int[10];
		_fruitid = new int[5];
	}

	public FruitTask(Texture textures, float margin, int max) {
		super(textures, margin, max);

		digits = new int[max];

		_fruitidCheck = new int[10];
		_fruitid = new int[5];
	}

	public int[] getFruitid() {
		return _fruitid;
	}

	private int[] _fruitid;

	public boolean isClean() {
		return _fruitLeft == _fruitCount && _fruitMisstake == 0;
	}

	public boolean isFinish() {
		return _fruitLeft == 0 && _fruitMisstake == 0;
	}

	/**
	 * Rebuilds the per-id counts from _fruitid only when a touch has been recorded, restoring the
	 * state setFruits left.
	 */
	public void resetFruitCount() {
		if (_fruitMisstake > 0 || _fruitLeft < _fruitCount) {
			for (int i = 0; i < _fruitidCheck.length; i++) {
				_fruitidCheck[i] = 0;
			}
			for (int i = 0; i < _fruitCount; i++) {
				_fruitidCheck[_fruitid[i]]++;
			}

			_fruitLeft = _fruitCount;
			_fruitMisstake = 0;
		}
	}

	/**
	 * count must not exceed five or the digits length; each id j is drawn as tile
	 * GameConstant.ALL_ICONS[j].
	 */
	public void setFruits(int[] fruits,int offset, int count, int mode) {
        _mode = mode;
		System.arraycopy(fruits, offset, _fruitid, 0, count);
		_fruitCount = count;
		_fruitLeft = count;
		_fruitMisstake = 0;

		for (int i = 0; i < _fruitidCheck.length; i++) {
			_fruitidCheck[i] = 0;
		}
		for (int i = 0; i < count; i++) {
			int j = fruits[i + offset];
			digits[i] = GameConstant.ALL_ICONS[j];
			_fruitidCheck[j]++;
		}
        update(digits, 0, count);
		aline(percentx, percenty);

	}

	public int[] digits = null;



	/**
	 * With targets 2, 2, 5 the count for id 2 starts at 2. A third touch of 2 drops it to -1, adds
	 * a mistake and returns false, and the count stays negative until reset.
	 */
	public boolean fruitTouched(int fruitid) {
		boolean correct = false;
		
		_fruitidCheck[fruitid]--;

		if (_fruitidCheck[fruitid] < 0) {
			_fruitMisstake++;
			correct = false;
		} else {
			_fruitLeft--;
			correct = true;
			
		}
		return correct;
	}

	public int _mode;
	public float _offset = 0;
	public int getFruitCount() {
		return _fruitCount;
	}

	@Override
	public void drawing(GLPerspective perspective) {
		GL10 gl = perspective.gl;
		
		perspective.bindTexture(_texture);
		
		gl.glPushMatrix();
		gl.glTranslatef(x, y, z);
		if (scale != 1.0f) {
			gl.glScalef(scale, scale, scale);
		}
		gl.glTranslatef(offsetx, offsety, 0);
		
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBytes);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBuffer);
		
		gl.glDrawElements(GL10.GL_TRIANGLES, indexNumber,
				GL10.GL_UNSIGNED_SHORT, indicesBuffer);
	
		
		gl.glPopMatrix();
	}
	/**
	 * Same as drawing but shifted vertically by _offset.
	 */
	public void drawingOffset(GLPerspective perspective) {
		GL10 gl = perspective.gl;

		perspective.bindTexture(_texture);

		gl.glPushMatrix();
		gl.glTranslatef(x, y + _offset, z);
		if (scale != 1.0f) {
			gl.glScalef(scale, scale, scale);
		}
		gl.glTranslatef(offsetx, offsety, 0);

		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBytes);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBuffer);

		gl.glDrawElements(GL10.GL_TRIANGLES, indexNumber,
				GL10.GL_UNSIGNED_SHORT, indicesBuffer);


		gl.glPopMatrix();
	}
}
