/*
 * Builds one rectangle drawn as indexed triangles, keeping its vertex, texture-coordinate and
 * index data in NIO float and short views over byte storage from CommonFrame. Every constructor
 * wraps that storage, loads the triangle indices and fills texture coordinates from a fixed table,
 * a whole texture or one tile, then sizes and centres the quad to match. Vertex positions reach
 * the buffer only through update, once the frame is marked dirty.
 */
package com.melverio.game.ui;

import com.melverio.fruit.GLTextures;
import com.melverio.game.model3d.Texture;
import com.melverio.game.utils.ByteUtil;

public class Frame extends CommonFrame {
	public Frame(){
		super();
		initAsSingleFrame();
		verticesBuffer = ByteUtil.asFloatBuffer(verticesBytes);
		textureBuffer = ByteUtil.asFloatBuffer(textureBytes);
		indicesBuffer =ByteUtil.asShortBuffer(indicesBytes);
		// A put moves the buffer position forward; rewinding to 0 makes GL read from the first
		// index.
		indicesBuffer.put(INDEIE_ARRAY);
		indicesBuffer.position(0);
		textureBuffer.put(TEXTURE_ARRAY);
		textureBuffer.position(0);
	}
	
	public Frame(GLTextures textures, int textureId){
		Texture texture = textures.getGLTexture(textureId);
		
		initAsSingleFrame();
		verticesBuffer = ByteUtil.asFloatBuffer(verticesBytes);
		textureBuffer = ByteUtil.asFloatBuffer(textureBytes);
		indicesBuffer =ByteUtil.asShortBuffer(indicesBytes);
		indicesBuffer.put(INDEIE_ARRAY);
		indicesBuffer.position(0);
		
		initTexture(texture);
		textureBuffer.put(tectVectexes);
		textureBuffer.position(0);
		
		setSize(texture.width, texture.height);
		alineCenter();
	}
	
	public Frame(Texture texture){
		initAsSingleFrame();
		verticesBuffer = ByteUtil.asFloatBuffer(verticesBytes);
		textureBuffer = ByteUtil.asFloatBuffer(textureBytes);
		indicesBuffer =ByteUtil.asShortBuffer(indicesBytes);
		indicesBuffer.put(INDEIE_ARRAY);
		indicesBuffer.position(0);
		
		initTexture(texture);
		textureBuffer.put(tectVectexes);
		textureBuffer.position(0);
		
		setSize(texture.width, texture.height);
		alineCenter();
	}
	
	/**
	 * Same mapping as Frame(Texture), but the quad is stretched to w by h rather than taking the
	 * texture's pixel size.
	 */
	public Frame(Texture texture, float w, float h){
		initAsSingleFrame();
		verticesBuffer = ByteUtil.asFloatBuffer(verticesBytes);
		textureBuffer = ByteUtil.asFloatBuffer(textureBytes);
		indicesBuffer =ByteUtil.asShortBuffer(indicesBytes);
		indicesBuffer.put(INDEIE_ARRAY);
		indicesBuffer.position(0);
		
		_texture = texture;
		
		initTexture(texture);
		textureBuffer.put(tectVectexes);
		textureBuffer.position(0);
		
		setSize(w, h);
		alineCenter();
	}
	
	/**
	 * One cell of the texture grid: a texture 256 wide with col 4 gives a quad 64 wide.
	 */
	public Frame(Texture texture, int tileIndex){
		initAsSingleFrame();
		verticesBuffer = ByteUtil.asFloatBuffer(verticesBytes);
		textureBuffer = ByteUtil.asFloatBuffer(textureBytes);
		indicesBuffer =ByteUtil.asShortBuffer(indicesBytes);
		indicesBuffer.put(INDEIE_ARRAY);
		indicesBuffer.position(0);

		_texture = texture;

		// each tile takes 32 bytes of texture coordinates
		textureBytes.put(_texture.tileBytes, tileIndex*FRAME_TEXTURE_BYTES, FRAME_TEXTURE_BYTES);
		textureBytes.position(0);
		
		setSize(texture.width/texture.col, texture.height/texture.row);
		alineCenter();
	}

	public float[] getVectors(){
		return rectVectexes;
	}
	/**
	 * Resizes to the new texture's full size, so a size given earlier, as in Frame(Texture, w, h),
	 * is lost.
	 */
	public void resetTexture(Texture texture){
		_texture = texture;
		initTexture(_texture);
		textureBuffer.put(tectVectexes);
		textureBuffer.position(0);
		
		setSize(_texture.width, _texture.height);
		alineCenter();
	}
     
	@Override
	public void update(){
		if(dirty){
			dirty = false;
			verticesBuffer.put(rectVectexes);
			verticesBuffer.position(0);
		}
	}
	

	
	protected java.nio.ShortBuffer indicesBuffer = null;
	protected java.nio.FloatBuffer normalsBuffer = null;
	protected java.nio.FloatBuffer textureBuffer = null;
	protected java.nio.FloatBuffer verticesBuffer = null;
	protected java.nio.FloatBuffer colorBuffer=null;

}
