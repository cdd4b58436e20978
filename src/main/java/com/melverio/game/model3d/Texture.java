/*
 * Describes one image inside a GL texture: file name, used size, padded texture size, and
 * optionally a tile grid. texturex and texturey are the fractions of the texture the image fills,
 * used as its largest texture coordinates.
 */
package com.melverio.game.model3d;

import com.melverio.game.ui.TextureSplit;
import com.melverio.game.utils.ByteUtil;

public class Texture {

	public String name;

	public int textureIndex = 0;
	public float texturex = 0;
	public float texturey = 0;
	public float width = 0;
	public float height = 0;
	public float wrapwidth = 0;
	public float wrapheight = 0;
	public byte[] tileBytes = null;

	public int row = 1;

	public int col = 1;

	public boolean isLoaded;

	public TextureParameters _parameter;

	public Texture(String textureName, float textureWidth,
			float textureHeight, float realWidth, float realHeight) {
		name = textureName;
		width = textureWidth;
		height = textureHeight;
		wrapwidth = realWidth;
		wrapheight = realHeight;
		// Example: a 100-wide image in a 128-wide texture gives texturex 0.78125.
		texturex = width / wrapwidth;
		texturey = height / wrapheight;

	}

	public Texture(String textureName, float textureWidth,
			float textureHeight, float realWidth, float realHeight, int row,
			int col) {
		this(textureName, textureWidth, textureHeight, realWidth, realHeight);
		this.row = row;
		this.col = col;

		// Tile data is computed only here; setTiles changes row and col without recomputing
		// tileBytes.
		tileBytes = ByteUtil.toBytes(TextureSplit.split(this));
	}

	/**
	 * Height of one grid cell: height 256 with 4 rows gives 64.
	 */
	public float getSplitHeight() {
		return height / row;
	}

	public float getSplitWidth() {
		return width / col;
	}

	public void setTiles(int row, int col) {
		this.row = row;
		this.col = col;

	}
}
