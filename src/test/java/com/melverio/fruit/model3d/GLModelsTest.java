package com.melverio.fruit.model3d;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GLModelsTest {

	private static void drawable(Model model) {
		assertTrue(model.exist && model.indexNumber > 0 && model.indexNumber % 3 == 0);
		// Model.draw reads indexNumber vertices of 3 floats and texture points of 2 floats
		assertTrue(model.verticesBuffer.capacity() >= model.indexNumber * 12);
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
			if (!fruit.isBomb) {
				drawable(fruit.models[GLModels.MODEL_RIGHT]);
				drawable(fruit.models[GLModels.MODEL_LEFT]);
			}
		}
	}
}
