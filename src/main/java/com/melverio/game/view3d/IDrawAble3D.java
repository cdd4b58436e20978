package com.melverio.game.view3d;

import com.melverio.fruit.model3d.GLTextures;

import javax.microedition.khronos.opengles.GL10;

/**
 * 支持3D绘图接口
 *
 */
public interface IDrawAble3D {
	
	/**
	 * 绘图
	 * 
	 * @param gl
	 * @param glTexture
	 */
	public void drawing(GL10 gl, GLTextures glTexture);
}
