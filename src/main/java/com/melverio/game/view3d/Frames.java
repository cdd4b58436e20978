/*
 * Frame that animates by swapping textures. Each draw sets the texture to textures[start +
 * frameIndex] before the normal quad drawing, so a caller steps frameIndex within 0 to length - 1
 * to change the shown image.
 */
package com.melverio.game.view3d;

import com.melverio.fruit.model3d.GLTextures;

import javax.microedition.khronos.opengles.GL10;

/**
 * 用多种纹理显示的Frame
 * 
 *
 */
public class Frames extends Frame{
	
	private static final long serialVersionUID = 1986293105778425380L;
	protected int[] textures = null;

	protected int start = 0;
	protected int length = 0;
	protected int frameIndex = 0;
	
	public float frameIndexF = 0;
	public float frameSpeed = 0;
	
	/**
	 * The implicit Frame() call builds the quad buffers; size and cell size come from textures[0]
	 * even when start is not 0.
	 */
	public Frames(int[] textures,int start,int length) {
		this.textures = textures;
		this.start = start;
		this.length = length;
		
		GLTextures.instance.initSize(this, textures[0]);
		GLTextures.instance.initCellSize(this, textures[0]);
	}
	
	public Frames(int[] textures) {
		this(textures,0,textures.length);
	}
	
	
	@Override
	public void drawing(GL10 gl, GLTextures glTexture) {
		this.texture = textures[start + frameIndex];
		super.drawing(gl, glTexture);
	}

	public int getFrameIndex() {
		return frameIndex;
	}

	public void setFrameIndex(int frameIndex) {
		this.frameIndex = frameIndex;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int[] getTextures() {
		return textures;
	}

	/**
	 * Resets the slice to the whole array but leaves frameIndex as it is.
	 */
	public void setTextures(int[] textures) {
		this.textures = textures;
		this.start = 0;
		this.length = textures.length;
	}
	
	public void setTextures(int[] textures,int start,int length) {
		this.textures = textures;
		this.length = length;
		this.start = start;
	}
}
