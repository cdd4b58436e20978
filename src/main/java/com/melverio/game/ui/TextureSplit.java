/*
 * Builds texture coordinates for quads, eight floats per quad in the order (left,top),
 * (left,bottom), (right,bottom), (right,top). split walks the texture's row-by-col grid one row at
 * a time. Each cell's size is the split size divided by the wrap size.
 */
package com.melverio.game.ui;

import com.melverio.game.model3d.Texture;

public class TextureSplit {
	
	public static void fillTexture(float[] ts, float left,float top, float right, float bottom){
		ts[2] = left;
		ts[0] = left;
		
		ts[6] = right;
		ts[4] = right;
		
		ts[7] = top;
		ts[1] = top;
		
		ts[5] = bottom;
		ts[3] = bottom;
	}
	
	public static void fillTexture(float[] ts, Texture texture){
		fillTexture(ts, 0,0, texture.texturex, texture.texturey);
	}
	
	public static float[] split(Texture texture) {
		int row = texture.row;
		int col = texture.col;

		int offset = 0;

		float[] ts = new float[row * col * 8];

		float top = 0;

		// Example: a split height of 32 in a wrap height of 128 gives 0.25 per row, so row 1 spans
		// 0.25 to 0.5.
		float textureHeight = texture.getSplitHeight() / texture.wrapheight;
		float textureWidth = texture.getSplitWidth() / texture.wrapwidth;
		for (int i = 0; i < row; i++) {
			float left = 0;
			float bottom = top + textureHeight;
			for (int j = 0; j < col; j++) {
				ts[offset + 2] = left;
				ts[offset + 0] = left;	
				
				ts[offset + 7] = top;
				ts[offset + 1] = top;	

				// left moves forward before the right edge is written, so each cell's right edge
				// equals the next cell's left edge.
				left = left + textureWidth;

				ts[offset + 6] = left;
				ts[offset + 4] = left;
								
				ts[offset + 5] = bottom;
				ts[offset + 3] = bottom;

				
				offset += 8;

			}

			top = top + textureHeight;
		}
		return ts;
	}

}
