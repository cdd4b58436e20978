package com.melverio.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;

import com.melverio.game.model3d.Texture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextureSplitTest {

	/** The (u,v) corners of one tile as Frame(Texture, tile) and TileFrames copy them: 32 bytes each. */
	static float[] tile(Texture texture, int index) {
		float[] uv = new float[8];
		ByteBuffer.wrap(texture.tileBytes, index * 32, 32).order(ByteOrder.nativeOrder()).asFloatBuffer().get(uv);
		return uv;
	}

	@Test
	public void tiledTextureSplitsRowByRow() {
		// a 96x40 image of 2 rows and 3 columns in a 128x64 texture: tiles are 32x20
		Texture texture = new Texture("tiles", 96, 40, 128, 64, 2, 3);
		assertEquals(2 * 3 * 32, texture.tileBytes.length);

		float u = 32f / 128, v = 20f / 64;
		// tile 0 is the top left one
		assertArrayEquals(new float[] { 0, 0, 0, v, u, v, u, 0 }, tile(texture, 0), 1e-6f);
		// tile 5 is row 1, column 2: left-top, left-bottom, right-bottom, right-top
		assertArrayEquals(new float[] { 2 * u, v, 2 * u, 2 * v, 3 * u, 2 * v, 3 * u, v }, tile(texture, 5), 1e-6f);
	}
}
