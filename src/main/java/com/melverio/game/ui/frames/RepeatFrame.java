/*
 * Tiles one whole texture across a grid of row by col quads, building the vertex, index and
 * texture buffers once in init. Every cell gets the full texture coordinates from
 * TextureSplit.fillTexture. Cells in a row are separated by marginx, and rows stack with no gap.
 * After init, width and height cover the whole grid and indexNumber covers every quad.
 */
package com.melverio.game.ui.frames;

import com.melverio.game.model3d.Texture;
import com.melverio.game.ui.CommonFrame;
import com.melverio.game.ui.TextureSplit;
import com.melverio.game.utils.ByteUtil;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class RepeatFrame extends CommonFrame {

	/**
	 * The defaults of 1 make constructors that take only col build a single row.
	 */
	protected int _row = 1;
	protected int _col = 1;

    protected float charwidth;
    protected float charheight;
	
	protected ShortBuffer indicesBuffer = null;
	protected FloatBuffer verticesBuffer = null;
	
	protected float _marginx;
	protected float _marginy;

	public RepeatFrame(Texture texture, float charw, float charh,
			float margin, int row, int col) {

		_row = row;
		_col = col;
		init(texture, charw, charh, margin);
	}


	/**
	 * Cell size is taken from the texture's own width and height.
	 */
	public RepeatFrame(Texture texture, float marginx, int col) {

		_col = col;
		init(texture, texture.width, texture.height, marginx);
	}

	public RepeatFrame(Texture texture, float marginx, int row, int col) {
		_row = row;
		_col = col;
		init(texture, texture.width, texture.height, marginx);
	}
	
	public RepeatFrame(Texture texture, int col) {
		_col = col;
		init(texture, texture.width, texture.height, 0);
	}

	
	protected void init(Texture texture, float charw, float charh, float marginx) {
		_marginx = marginx;
		_texture = texture;

		initAsMultyFrames(_row* _col);
		
		this.verticesBuffer =  ByteUtil.asFloatBuffer(this.verticesBytes);
		this.indicesBuffer = ByteUtil.asShortBuffer(this.indicesBytes);

		this.charwidth = charw;
		this.charheight = charh;

		float top = 0;
		float bottom = 0;
		float left = 0;
		float right = 0;

		short verIndex = 0;

		short[] indexValues = new short[FRAME_INDEXES];

		float[] ts = new float[8];
		TextureSplit.fillTexture(ts, _texture);
		// Converted to bytes once, then copied into textureBytes for each cell, so every cell
		// shows the whole texture.
		byte[] tsbytes = ByteUtil.toBytes(ts);
		textureBytes.position(0);
		verticesBuffer.position(0);
		for (int i = 0; i < _row; i++) {
			left = 0;
			right = 0;
			// top takes the previous row's bottom, so rows start at 0 and touch each other: with
			// charh 20, row 1 spans 20 to 40.
			top = bottom;
			bottom = top + charh;

			alineY(top, bottom);
			for (int j = 0; j < _col; j++) {

				right = left + charw;
				alineX(left, right);
				left = right +marginx;
				verticesBuffer.put(rectVectexes);

				for (int k = 0; k < FRAME_INDEXES; k++) {
					indexValues[k] = (short) (INDEIE_ARRAY[k] + verIndex);
				}
				indicesBuffer.put(indexValues);

				// Each quad adds FRAME_POINTS vertices, so the next quad's indices start past
				// them.
				verIndex += FRAME_POINTS;
				
				
				textureBytes.put(tsbytes);
			}
		}

		indicesBuffer.position(0);
		verticesBuffer.position(0);		
		textureBytes.position(0);

		// Margins count only between columns: 3 columns of width 10 with margin 2 give 10×3 + 2×2
		// = 34.
		this.width = charwidth * _col + (marginx) * (_col-1);
		this.height = charheight * _row;
		this.indexNumber = FRAME_INDEXES * _row * _col;
	}
	
}
