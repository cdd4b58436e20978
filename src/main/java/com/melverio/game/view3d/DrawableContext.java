/*
 * Abstract base for textured 3D drawables that extends Model3d. It holds a texture id, the vertex,
 * normal, texture-coordinate and index buffers a subclass fills and draws, and a dirty flag;
 * update is an empty hook and drawing is left to subclasses.
 */
package com.melverio.game.view3d;

import com.melverio.fruit.model3d.GLTextures;
import com.melverio.game.model3d.Model3d;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public abstract class DrawableContext extends Model3d implements IDrawAble3D {

	private static final long serialVersionUID = 3648174816833467873L;
	/**
	 * 纹理
	 */
	protected int texture = 0;

	protected int indexNumber;
	protected ShortBuffer indicesBuffer = null;
	protected FloatBuffer normalsBuffer = null;
	protected FloatBuffer textureBuffer = null;
	protected FloatBuffer verticesBuffer = null;

	/**
	 * Starts true so a subclass that rebuilds its geometry on dirty does so before its first draw.
	 */
	protected boolean dirty = true;

	public void update(){
		
	}

	public void setTexture(int texture) {
		this.texture = texture;
	}

	public int getTexture() {
		return texture;
	}

	public abstract void drawing(GL10 gl, GLTextures glTexture);

}
