package com.melverio.game.model3d;

import javax.microedition.khronos.opengles.GL10;

/**
 * The filters and wrap modes a texture is uploaded with.
 */
public class TextureParameters {

	public int textureMinFilter = GL10.GL_LINEAR;
	public int textureMagFilter = GL10.GL_LINEAR;
	public int textureWrapS = GL10.GL_CLAMP_TO_EDGE;
	public int textureWrapT = GL10.GL_CLAMP_TO_EDGE;
}
