/*
 * Checks that GLModels loads each fruit model index up to MODEL_BOMB from the app resources into
 * buffers big enough to draw. It also checks that AbstractGLModels.read keeps reading until it has
 * the count asked for, even when the stream hands over only a few bytes per call.
 */
package com.melverio.fruit.model3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GLModelsTest {

	/**
	 * A model counts as drawable when it exists and its index count is a positive multiple of
	 * three, three indices to a triangle.
	 */
	private static void drawable(Model model) {
		assertTrue(model.exist && model.indexNumber > 0 && model.indexNumber % 3 == 0);
		// Model.draw reads indexNumber vertices of 3 floats and texture points of 2 floats
		assertTrue(model.verticesBuffer.capacity() >= model.indexNumber * 12);
		// The sizes are 4 bytes a float, so 6 indices need at least 72 bytes of vertices and 48
		// bytes of texture points.
		assertTrue(model.textureBuffer.capacity() >= model.indexNumber * 8);
	}

	@Test
	public void allThreeModelFilesLoad() {
		GLModels models = new GLModels();
		models.loadModels(RuntimeEnvironment.getApplication().getResources());
		for (int i = 0; i <= GLModels.MODEL_BOMB; i++) {
			FruitModel fruit = models.getModel(i);
			assertTrue(fruit.maxDistance > 0 && fruit.width > 0);
			drawable(fruit.modelWhole);
			// Bombs are checked only whole; every other model must also have drawable right and
			// left parts.
			if (!fruit.isBomb) {
				drawable(fruit.models[GLModels.MODEL_RIGHT]);
				drawable(fruit.models[GLModels.MODEL_LEFT]);
			}
		}
	}

	@Test
	public void blockReadGathersShortReads() throws IOException {
		byte[] data = { 1, 2, 3, 4, 5, 6 };
		// an asset or network stream may hand over fewer bytes than asked for
		InputStream trickle = new ByteArrayInputStream(data) {
			@Override
			public synchronized int read(byte[] b, int off, int len) {
				// Each call gives back at most 2 bytes, so read has to call three times to gather
				// the 6 bytes asked for.
				return super.read(b, off, Math.min(len, 2));
			}
		};
		byte[] buffer = new byte[8];
		// The buffer is 8 long but only 6 are asked for, and the return value is the count
		// gathered.
		assertEquals(6, AbstractGLModels.read(trickle, 6, buffer));
		assertArrayEquals(data, Arrays.copyOf(buffer, 6));
	}
}
