/*
 * Draws a horizontal strip of equal-size textured tiles from one shared vertex and index buffer.
 * init lays out maxchars tile slots, each `margin` apart, and must run before update or drawing.
 * update passes the tile numbers through the TileMapper, copies each tile's texture coordinates
 * from the texture's tileBytes into textureBytes, and sets how many indices get drawn. drawing
 * re-applies the stored alignment and then submits those buffers to GL10 with the frame's
 * position, scale, rotation and alpha.
 */
package com.melverio.game.ui.frames;

import com.melverio.game.model3d.Texture;
import com.melverio.game.ui.CommonFrame;
import com.melverio.game.ui.SequentTileMapper;
import com.melverio.game.ui.TileMapper;
import com.melverio.game.utils.ByteUtil;
import com.melverio.game.view.GLPerspective;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class TileFrames extends CommonFrame{

	protected Texture _texture;
	protected ShortBuffer indicesBuffer = null;
	protected FloatBuffer verticesBuffer = null;
	
	protected float charwidth;
	protected float charheight;
	public int maxchars;
	public int charcount;
	public float margin;
	protected float percentx;
	protected float percenty;
	protected TileMapper tilemapper;

	protected TileFrames() {
		maxchars = 0;
		charcount = 0;
		charwidth = 0;
		charheight = 0;
		margin = 0;
		percentx = 0;
		percenty = 0;
		tilemapper = SequentTileMapper.instance;
	}

	public TileFrames(Texture texture, float width, float height, float margin, int maxchars) {
		this.maxchars = 0;
		charcount = 0;
		charwidth = 0;
		charheight = 0;
		this.margin = 0;
		percentx = 0;
		percenty = 0;
		tilemapper = SequentTileMapper.instance;	
		init(texture, width, height, margin, maxchars);
	}

	/**
	 * Takes the tile size from the texture's split width and height, so every slot is as large as
	 * one cell of the texture.
	 */
	public TileFrames(Texture texture, float margin, int maxchars) {	
		this.maxchars = 0;
		charcount = 0;
		charwidth = 0;
		charheight = 0;
		this.margin = 0;
		percentx = 0;
		percenty = 0;
		tilemapper = SequentTileMapper.instance;	
		init(texture, texture.getSplitWidth(), texture.getSplitHeight(), margin, maxchars);
	}

	/**
	 * Offsets are fractions of the current width, which update sets from the shown tile count.
	 * With width 34 and percentLeft 0.5, offsetx becomes 17.
	 */
	public void aline(float percentLeft, float percentTop) {
		offsetx = width * percentLeft;
		offsety = height * percentTop;
		dirty = true;
	}

	@Override	
	public void aline(float percentLeft, float percentTop, float x, float y) {
		offsetx = (x - width * percentLeft);
        offsety = (y - height * percentTop);
        dirty = true;
	}

	@Override
	public void drawing(GLPerspective glPerspective) {
		GL10 gl = glPerspective.gl;
		boolean setColors = false;
		// Re-run on every draw so that the offset follows the width from the most recent update.
		aline(percentx, percenty);
		if (_alpha != 1.0F) {
			setColors = true;
			// Alpha goes into all four channels, which scales the colour together with the
			// transparency. The colour is set back to opaque white after drawing so later frames
			// are not tinted.
			gl.glColor4f(_alpha, _alpha, _alpha, _alpha);
		} 
		glPerspective.bindTexture(_texture);
		gl.glPushMatrix();
		gl.glTranslatef(x, y, z);
		if (scale != 1.0F)
			gl.glScalef(scale, scale, scale);
		if (degree != 0.0F)
			gl.glRotatef(degree, 0.0F, 0.0F, 1.0F);
		// The alignment offset is applied after scale and rotation, so it is measured in the
		// frame's own scaled and rotated axes.
		gl.glTranslatef(offsetx, offsety, 0.0F);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBytes);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBuffer);
		// indexNumber limits drawing to the tiles filled by the last update, even though the
		// buffers hold maxchars slots.
		gl.glDrawElements(GL10.GL_TRIANGLES, indexNumber, GL10.GL_UNSIGNED_SHORT, indicesBuffer);
		gl.glPopMatrix();
		if (setColors)
			gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
	}

	/**
	 * Returns the span of charcount tiles with a margin between neighbours only. Tiles 10 wide
	 * with margin 2 give 12*3-2 = 34 for three tiles, and -2 for none.
	 */
	public float getWidth(int charcount){
        return (charwidth + margin) * charcount - margin;
    }
  
	protected void init(Texture texture, float width, float height, float margin, int maxchars) {
		this.maxchars = maxchars;
		this.margin = margin;
		_texture = texture;
		initAsMultyFrames(maxchars);
		verticesBuffer = ByteUtil.asFloatBuffer(verticesBytes);
		indicesBuffer = ByteUtil.asShortBuffer(indicesBytes);
		this.width = width;
		this.height = height;
		charwidth = width;
		charheight = height;
		alineY(this.height, 0.0F);
		short verteoffset = 0;
		// Each slot's indices are the template INDEIE_ARRAY shifted by FRAME_POINTS per slot, so
		// the second slot points at its own vertices and not at the first slot's.
		short[] indexValues = new short[FRAME_INDEXES];
		verticesBuffer.position(0);
		float left = 0.0F;
		float right = left + width;
		for(int i = 0; i < maxchars; i++) {
			alineX(left, right);
			// Slot i starts at i*(width+margin): with width 10 and margin 2 the lefts are 0, 12,
			// 24.
			left = right + margin;
			right = left + width;
			verticesBuffer.put(rectVectexes);
			for (int j = 0; j < FRAME_INDEXES; j ++){
				indexValues[j] = (short)(INDEIE_ARRAY[j] + verteoffset);
			}	
			indicesBuffer.put(indexValues);
			verteoffset += FRAME_POINTS;			
		}
		// Rewinds both buffers so that GL reads them from the first slot.
		indicesBuffer.position(0);
		verticesBuffer.position(0);
	}
	
	public void setAline(float percentx, float percenty) {
		this.percentx = percentx;
		this.percenty = percenty;
	}
	
	public void setMapper(TileMapper tilemapper){
		// A null mapper is ignored and the current mapper is kept.
		if(tilemapper != null)
			this.tilemapper = tilemapper;
	}
	
	//数据小于maxchar
	public void update(int[] list, int from, int length) {
        // The list goes through the mapper before its values are read as tile numbers.
        tilemapper.mapping(list, from, length);
        textureBytes.position(0);
        int end = from + length;
        for(int i = from; i < end; i++){
        	// Tile number v copies FRAME_TEXTURE_BYTES starting at v*FRAME_TEXTURE_BYTES in the
        	// texture's table, so v must be less than the number of tiles the texture holds.
        	textureBytes.put(_texture.tileBytes, list[i] * FRAME_TEXTURE_BYTES, FRAME_TEXTURE_BYTES);
        }
        textureBytes.position(0);
        width = getWidth(length);
		indexNumber = length * FRAME_INDEXES;
    }
}
