/*
 * Lays out maxchars character cells in one row, each made of `layers` quads stacked at the same
 * position, so a character can show several texture tiles on top of each other. init builds the
 * vertex and index buffers once. update maps the digits and lets the subclass's appentTile write
 * texture coordinates for each digit into textureBytes. It then sets width and the index count to
 * cover only the cells given.
 */
package com.melverio.game.ui.frames;

import com.melverio.game.model3d.Texture;
import com.melverio.game.utils.ByteUtil;

public abstract class MultiLayerFrames extends TileFrames {
	protected int _layers;

	public MultiLayerFrames(Texture texture, float charw, float charh,
			float margin, int maxchars, int layers) {
		_layers = layers;
		init(texture, charw, charh, margin, maxchars, layers);
	}

	public MultiLayerFrames(Texture texture, float marginx, int maxchars,
			int layers) {
		_layers = layers;
		init(texture, texture.getSplitWidth(), texture.getSplitHeight(),
				marginx, maxchars, layers);

	}

	protected abstract void appentTile(int tile);

	protected void init(Texture texture, float charw, float charh,
			float marginx, int maxchars, int layers) {
		_texture = texture;
		this.maxchars = maxchars;
		this.margin = marginx;
		initAsMultyFrames(maxchars * layers);
		verticesBuffer = ByteUtil.asFloatBuffer(verticesBytes);
		indicesBuffer = ByteUtil.asShortBuffer(indicesBytes);
		this.width = charw;
		this.height = charh;
		this.charwidth = charw;
		// The top edge is at height and the bottom at 0. This is set once because every cell
		// shares the same row.
		alineY(height, 0);
		short verIndex = 0;
		float left = 0;
		float right = 0;

		short[] indexValues = new short[FRAME_INDEXES];

		verticesBuffer.position(0);
		for (int i = 0; i < maxchars; i++) {
			// Example: charw 10 with marginx 2 puts cells at 0-10, 12-22 and 24-34.
			right = left + charw;
			alineX(left, right);
			left = right + marginx;
			for (int j = 0; j < layers; j++) {
				verticesBuffer.put(rectVectexes);
				for (int k = 0; k < FRAME_INDEXES; k++) {
					// Each quad's indices are shifted by the number of vertices already written,
					// FRAME_POINTS per quad.
					indexValues[k] = (short) (INDEIE_ARRAY[k] + verIndex);
				}
				indicesBuffer.put(indexValues);
				verIndex += FRAME_POINTS;
			}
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
		this.width =  getWidth(length);
		// Only the first length cells are drawn, each with all its layers: 3 digits with 2 layers
		// draw 3 × FRAME_INDEXES × 2 indices.
		this.indexNumber = length * FRAME_INDEXES * _layers;
	}
}
