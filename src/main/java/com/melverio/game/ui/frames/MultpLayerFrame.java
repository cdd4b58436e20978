/*
 * Builds a single cell made of `layers` quads stacked at one position, so several texture layers
 * draw as one frame. init writes the shared vertex rectangle once per layer and gives each layer
 * its own indices. update runs the tile mapper and sets width and the index count. appentTile here
 * writes nothing into textureBytes.
 */
package com.melverio.game.ui.frames;

import com.melverio.game.model3d.Texture;
import com.melverio.game.utils.ByteUtil;

public class MultpLayerFrame extends TileFrames {
	protected int[] _imgIndex;
	protected int _layers;

	public MultpLayerFrame(Texture texture, float charw, float charh,
			float justindedge, int width, int height, int charDistance) {
		// Both constructors fix maxchars at 1 and margin at 0, so the buffers hold exactly
		// `layers` quads.
		_layers = 2;
		maxchars = 1;
		margin = 0;
		init(texture, charw, charh, 2);
	}

	public MultpLayerFrame(Texture texture, float marginx, int maxchars,
			int layers) {
		_layers = layers;
		this.maxchars = 1;
		margin = 0;
		init(texture, texture.getSplitWidth(), texture.getSplitHeight(),
				layers);

	}

	protected void appentTile(int tile) {

	}

	protected void init(Texture texture, float charw, float charh, int layers) {
		_texture = texture;
		initAsMultyFrames(maxchars * layers);
		verticesBuffer = ByteUtil.asFloatBuffer(verticesBytes);
		indicesBuffer = ByteUtil.asShortBuffer(indicesBytes);
		this.width = charw;
		this.height = charh;
		this.charwidth = charw;
		alineY(height, 0);
		short verIndex = 0;

		short[] indexValues = new short[FRAME_INDEXES];

		verticesBuffer.position(0);
		// All layers share a single tile position.
		float right = 0 + charw;
		alineX(0, right);
		for (int j = 0; j < layers; j++) {
			verticesBuffer.put(rectVectexes);
			for (int k = 0; k < FRAME_INDEXES; k++) {
				indexValues[k] = (short) (INDEIE_ARRAY[k] + verIndex);
			}
			indicesBuffer.put(indexValues);
			// Each layer's indices are shifted past the vertices of the layers before it.
			verIndex += FRAME_POINTS;
		}
		indicesBuffer.position(0);
		verticesBuffer.position(0);
	}

	public void update(int[] digits, int start, int length) {

		tilemapper.mapping(digits, start, length);
		textureBytes.position(0);
		int limit = start + length;
		for (int i = start; i < limit; i++) {
			appentTile(digits[i]);
		}
		textureBytes.position(0);
		this.width = getWidth(length);
		// Example: length 1 with 2 layers draws 2 × FRAME_INDEXES indices.
		this.indexNumber = length * FRAME_INDEXES * _layers;
	}
}
