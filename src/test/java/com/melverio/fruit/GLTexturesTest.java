/*
 * Checks that both texture sets, the 480 by 320 one and the 800 by 480 one, upload all 167 entries
 * through a stub GL. It also checks that each asset image's pixel size is the table's wrap size
 * scaled for its set.
 */
package com.melverio.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melverio.game.model3d.Texture;

import glstub.StubGL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class GLTexturesTest {

	/**
	 * Follows the load order: prepareLoading, then genGLTexture, then loadTextures until it
	 * returns true. The cap of 1000 calls makes the test fail instead of spinning forever.
	 */
	private static void loadsAll(GLTextures textures, String path, float pixelsPerUnit) throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		GL10 gl = StubGL.create();
		textures.prepareLoading();
		textures.genGLTexture(gl);
		int calls = 0;
		while (!textures.loadTextures(res, gl)) {
			assertTrue(++calls < 1000);
		}
		for (int i = 0; i < 167; i++) {
			Texture texture = textures.getGLTexture(i);
			assertTrue(texture.name, texture.isLoaded && texture.width > 0 && texture.height > 0);
			// the image is the padded power-of-two size the table declares
			Bitmap bitmap = BitmapFactory.decodeStream(res.getAssets().open(path + texture.name));
			// With pixelsPerUnit 1.5, a wrap width w needs an image round(1.5 w) pixels wide;
			// Math.round absorbs fractional units.
			assertEquals(texture.name, Math.round(texture.wrapwidth * pixelsPerUnit), bitmap.getWidth());
			assertEquals(texture.name, Math.round(texture.wrapheight * pixelsPerUnit), bitmap.getHeight());
		}
	}

	@Test
	public void bothSetsLoadEveryTextureFromTheAssets() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		loadsAll(new GLTextures(res, "imgs_480_320/", 167), "imgs_480_320/", 1);
		loadsAll(new GLTextures800(res, "imgs_800_480/", 167), "imgs_800_480/", 1.5f);
	}
}
