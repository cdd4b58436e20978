/*
 * Checks that NumberFrames draws a number as one quad for each digit tile of a Texture strip, with
 * a sign tile in front. The sign is left out when the digits take every slot.
 */
package com.melverio.game.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.melverio.game.model3d.Texture;
import com.melverio.game.ui.frames.NumberFrames;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberFramesTest {

	// a strip of the digits 0..9 and a sign (tile 10), each 10x26, as TaskManager shows the stage
	private final Texture digits = new Texture("digits", 110, 26, 128, 32, 1, 11);

	@Test
	public void numberIsDrawnAsItsDigitTiles() {
		// As the assertions below show, 2 is the gap between tiles and 5 is the number of tile
		// slots.
		NumberFrames frames = new NumberFrames(digits, 2, 5);
		frames.setPrefix(10);
		frames.setNumber(305);

		// four tiles, sign first, then 3, 0, 5: two triangles each, 10 wide with 2 between
		assertEquals(4 * 6, frames.getIndexNumber());
		// Four tiles 10 wide with a gap of 2 after each but the last: 4 * 12 - 2 = 46.
		assertEquals(4 * 12 - 2, frames.getWidth(), 1e-6f);
		byte[] drawn = new byte[4 * 32];
		// Each quad's texture coordinates are 32 bytes, 4 corners of 2 floats, copied from the
		// texture's tileBytes; position 0 starts the read at the first quad.
		frames.textureBytes.position(0);
		frames.textureBytes.get(drawn);
		int[] tiles = { 10, 3, 0, 5 };
		for (int i = 0; i < tiles.length; i++) {
			assertArrayEquals(Arrays.copyOfRange(digits.tileBytes, tiles[i] * 32, tiles[i] * 32 + 32),
					Arrays.copyOfRange(drawn, i * 32, i * 32 + 32));
		}
	}

	@Test
	public void signIsLeftOutWhenTheDigitsFillEverySlot() {
		NumberFrames frames = new NumberFrames(digits, 2, 3);
		frames.setPrefix(10);
		frames.setNumber(305);
		// 305 fills all 3 slots, so 3 quads of 6 indices are drawn and the sign is not.
		assertEquals(3 * 6, frames.getIndexNumber());
	}
}
