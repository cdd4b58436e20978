/*
 * Loads the fruit and bomb meshes from three asset files and builds a table of eleven FruitModel
 * entries, indexed by the MODEL_FRUIT_* constants and MODEL_BOMB. Each file begins with a
 * byte-order flag that sets the shared MODEL_ORDER before its meshes are parsed through the
 * inherited loadModel. Each entry then gets its texture id, scale, score, sound index and juice
 * textures, and its width is derived from the file's maxDistance. getModel serves the table
 * afterwards, while updateLast and clearLast track which Model was passed in last.
 */
package com.melverio.fruit.model3d;

import android.content.res.AssetManager;
import android.content.res.Resources;

import com.melverio.fruit.GLTextures;
import com.melverio.game.utils.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class GLModels extends AbstractGLModels {

	public static final int MODEL_GOST = 0;

	/**
	 * Used as indexes 1 and 0 into the array read from model3d.data.
	 */
	public static final int MODEL_LEFT = 1;
	public static final int MODEL_RIGHT = 0;
	public static final float maxDistance = 100;
	public static final float MINDISTANCE = 7f;

	public static final int MODEL_SPARK = 1;

	/**
	 * Size of the model table: slots 0 to 9 hold fruit and slot 10 holds the bomb.
	 */
	private static final int MODEL_MAX = 11;

	public static final int MODEL_FRUIT_STRAWBERRY = 0;
	public static final int MODEL_FRUIT_PEAR = 1;
	public static final int MODEL_FRUIT_KIWIFRUIT = 2;
	public static final int MODEL_FRUIT_APPLE = 3;
	public static final int MODEL_FRUIT_BANANA = 4;
	public static final int MODEL_FRUIT_WATERMELON = 5;
	public static final int MODEL_FRUIT_TOMATO = 6;
	public static final int MODEL_FRUIT_PINEAPPLE = 7;
	public static final int MODEL_FRUIT_COCONUT = 8;
	public static final int MODEL_FRUIT_ORANGE = 9;

	/**
	 * Both constants equal 10, the bomb's slot.
	 */
	public static final int MODEL_ALL_FRUIT = MODEL_MAX - 1;
	public static final int MODEL_BOMB = MODEL_MAX - 1;

	/**
	 * Groups fruit ids by size. FRUIT_UNMIDDLE is the small set plus the large set, that is every
	 * fruit not in FRUIT_MIDDLE.
	 */
	public static final int[] FRUIT_SMALL = new int[] { MODEL_FRUIT_STRAWBERRY,
			MODEL_FRUIT_KIWIFRUIT };

	public static final int[] FRUIT_MIDDLE = new int[] { MODEL_FRUIT_PEAR,
			MODEL_FRUIT_APPLE, MODEL_FRUIT_BANANA, MODEL_FRUIT_TOMATO,
			MODEL_FRUIT_PINEAPPLE, MODEL_FRUIT_COCONUT, MODEL_FRUIT_ORANGE,
	};

	public static final int[] FRUIT_LARGE = new int[] { MODEL_FRUIT_WATERMELON
	};

	public static final int[] FRUIT_UNMIDDLE = new int[] {
			MODEL_FRUIT_STRAWBERRY, MODEL_FRUIT_KIWIFRUIT,
			MODEL_FRUIT_WATERMELON };

	/**
	 * Hides the inherited instance with a typed field. Constructing GLModels sets both, since the
	 * superclass constructor runs first.
	 */
	public static GLModels instance = null;

	/**
	 * Returns a fixed factor for each fruit; ids without a case, including MODEL_BOMB, get 1.
	 */
	public static float getSuggestJuice(int fruitId) {
		switch (fruitId) {
		case MODEL_FRUIT_APPLE:
			return 1.25f;
		case MODEL_FRUIT_BANANA:
			return 1.15f;
		case MODEL_FRUIT_WATERMELON:
			return 1.6f;
		case MODEL_FRUIT_STRAWBERRY:
			return 1.2f;
		case MODEL_FRUIT_TOMATO:
			return 1.35f;
		case MODEL_FRUIT_PINEAPPLE:
			return 1.3f;
		case MODEL_FRUIT_ORANGE:
			return 1.25f;
		case MODEL_FRUIT_COCONUT:
			return 1.4f;
		case MODEL_FRUIT_PEAR:
			return 1.2f;
		case MODEL_FRUIT_KIWIFRUIT:
			return 1.3f;
		default:
			return 1;
		}
	}

	private FruitModel[] models = null;

	/**
	 * Model given to the most recent updateLast call, or null after clearLast.
	 */
	private Model lastmodel;

	public GLModels() {
		instance = this;
	}

	/**
	 * Parses one asset file laid out as follows: a byte-order flag byte, a byte with the fruit
	 * count, then for each fruit a 4-byte maxDistance, the whole model, a byte with the part count
	 * and the parts. Counts are single bytes from read(), so a present count ranges from 0 to 255.
	 * Any IOException is printed, and the method then returns null rather than a partial array.
	 */
	private FruitModel[] loadModels(Resources res, String modelFile,
			byte[] buffer) {
		FruitModel[] fruitmodels = null;
		try (InputStream stream = res.getAssets().open(modelFile,
					AssetManager.ACCESS_BUFFER)) {

			// first byte tells the byte order of the model data
			int flag = stream.read();
			if (flag == 1) {
				// Setting the shared static here makes every conversion for this file swap bytes
				// whenever this order differs from the device's.
				MODEL_ORDER = ByteOrder.BIG_ENDIAN;
			} else {
				MODEL_ORDER = ByteOrder.LITTLE_ENDIAN;
			}

			int number = stream.read();
			fruitmodels = new FruitModel[number];
			for (int j = 0; j < fruitmodels.length; j++) {
				FruitModel fruitmodel = new FruitModel();
				// The int that ByteUtil.readInt returns from the scratch array is reinterpreted as
				// float bits.
				read(stream, 4, buffer);
				fruitmodel.maxDistance = Float.intBitsToFloat(ByteUtil
						.readInt(buffer));
				fruitmodel.modelWhole = new Model();
				loadModel(fruitmodel.modelWhole, stream, buffer);
				int count = stream.read();
				Model[] parts = new Model[count];
				for (int i = 0; i < parts.length; i++) {
					parts[i] = new Model();
					loadModel(parts[i], stream, buffer);
				}
				fruitmodel.models = parts;
				fruitmodels[j] = fruitmodel;
			}

		} catch (IOException e) {
			e.printStackTrace();
			fruitmodels = null;
		}
		return fruitmodels;

	}

	/**
	 * Width is maxDistance times scale times percent: a maxDistance of 10 with scale 2.9 and
	 * percent 0.91 gives 26.39. This overwrites width, so later multiplications must come after
	 * it.
	 */
	private void scaleModel(FruitModel fruit, float percent) {
		fruit.width = fruit.maxDistance * fruit.scale * percent;
	}

	/**
	 * Static copy of the inherited helper that hides the superclass version for calls made through
	 * GLModels. It does the same in-place swap and returns a native-order float view.
	 */
	public static FloatBuffer toFloatBuffer(byte[] array, int size) {
		ByteBuffer buffer = ByteBuffer.allocateDirect(size);
		buffer.order(NATIVEORDER);
		if (MODEL_ORDER != NATIVEORDER) {
			byte tmp;
			for (int i = 0; i < size; i += 4) {
				tmp = array[i];
				array[i] = array[i + 3];
				array[i + 3] = tmp;
				tmp = array[i + 1];
				array[i + 1] = array[i + 2];
				array[i + 2] = tmp;
			}
		}
		buffer.put(array, 0, size);
		buffer.position(0);
		return buffer.asFloatBuffer();
	}

	/**
	 * Same hiding for the 16-bit helper.
	 */
	public static ShortBuffer toShortBuffer(byte[] array, int size) {
		ByteBuffer buffer = ByteBuffer.allocateDirect(size);
		buffer.order(NATIVEORDER);
		if (MODEL_ORDER != NATIVEORDER) {
			byte tmp;
			for (int i = 0; i < size; i += 2) {
				tmp = array[i];
				array[i] = array[i + 1];
				array[i + 1] = tmp;
			}
		}
		buffer.put(array, 0, size);
		buffer.position(0);
		return buffer.asShortBuffer();
	}

	/**
	 * After this, the next updateLast returns false for any non-null model.
	 */
	public void clearLast() {
		lastmodel = null;
	}

	/**
	 * Valid for indexes 0 to 10 once loadModels has run; before that the table is null.
	 */
	public FruitModel getModel(int index) {
		return models[index];
	}

	@Override
	public void loadModels(Resources res) {

		// One 128 KB scratch array is shared by all three files, so no single data block may
		// exceed 131072 bytes.
		byte[] buffer = new byte[128 * 1024];

		// The files are read in sequence, and each one resets MODEL_ORDER from its own flag byte.
		FruitModel[] fruitmodels = loadModels(res, "model3d.data", buffer);
		FruitModel[] bombmodels = loadModels(res, "bomb.data", buffer);
		FruitModel[] appendmodels = loadModels(res, "append.data", buffer);

		models = new FruitModel[MODEL_MAX];
		// Entries are taken by position. Strawberry, pear, kiwi, banana, watermelon, tomato,
		// pineapple and coconut come from model3d.data, apple and orange from append.data, and the
		// bomb from bomb.data. Each table entry is the loaded object itself, so the settings below
		// write into it.
		models[MODEL_FRUIT_STRAWBERRY] = fruitmodels[MODEL_RIGHT];
		models[MODEL_FRUIT_STRAWBERRY].textureid = 2;
		models[MODEL_FRUIT_STRAWBERRY].scale = 2.9f;
		models[MODEL_FRUIT_STRAWBERRY].score = 3;
		models[MODEL_FRUIT_STRAWBERRY].sliceSound = 0;
		models[MODEL_FRUIT_STRAWBERRY].juiceFlying = GLTextures.JUICE_FLY_RED;
		models[MODEL_FRUIT_STRAWBERRY].juiceSputtering = GLTextures.JUICE_RED;
		models[MODEL_FRUIT_STRAWBERRY].fastTouch = true;

		models[MODEL_FRUIT_PEAR] = fruitmodels[MODEL_LEFT];
		models[MODEL_FRUIT_PEAR].textureid = 96;
		models[MODEL_FRUIT_PEAR].scale = 1.4f;
		models[MODEL_FRUIT_PEAR].score = 2;
		models[MODEL_FRUIT_PEAR].sliceSound = 1;
		models[MODEL_FRUIT_PEAR].juiceFlying = GLTextures.JUICE_FLY_YELLOW;
		models[MODEL_FRUIT_PEAR].juiceSputtering = GLTextures.JUICE_YELLOW;
		models[MODEL_FRUIT_PEAR].fastTouch = true;

		models[MODEL_FRUIT_KIWIFRUIT] = fruitmodels[2];
		models[MODEL_FRUIT_KIWIFRUIT].textureid = 97;
		models[MODEL_FRUIT_KIWIFRUIT].scale = 2.1f;
		models[MODEL_FRUIT_KIWIFRUIT].score = 2;
		models[MODEL_FRUIT_KIWIFRUIT].sliceSound = 2;
		models[MODEL_FRUIT_KIWIFRUIT].juiceFlying = GLTextures.JUICE_FLY_KIWIFRUIT;
		models[MODEL_FRUIT_KIWIFRUIT].juiceSputtering = GLTextures.JUICE_KIWIFRUIT;
		models[MODEL_FRUIT_KIWIFRUIT].fastTouch = true;

		// Apple comes from slot 1 of append.data, not from model3d.data.
		models[MODEL_FRUIT_APPLE] = appendmodels[1];

		models[MODEL_FRUIT_APPLE].textureid = 98;
		models[MODEL_FRUIT_APPLE].scale = 2.3f;
		models[MODEL_FRUIT_APPLE].score = 1;
		models[MODEL_FRUIT_APPLE].sliceSound = 3;
		models[MODEL_FRUIT_APPLE].juiceFlying = GLTextures.JUICE_FLY_GREEN;
		models[MODEL_FRUIT_APPLE].juiceSputtering = GLTextures.JUICE_GREEN;
		models[MODEL_FRUIT_APPLE].fastTouch = true;

		models[MODEL_FRUIT_BANANA] = fruitmodels[4];
		models[MODEL_FRUIT_BANANA].textureid = 107;
		models[MODEL_FRUIT_BANANA].scale = 2.4f;
		models[MODEL_FRUIT_BANANA].score = 2;
		models[MODEL_FRUIT_BANANA].sliceSound = 4;
		models[MODEL_FRUIT_BANANA].juiceFlying = GLTextures.JUICE_FLY_YELLOW;
		models[MODEL_FRUIT_BANANA].juiceSputtering = GLTextures.JUICE_YELLOW;
		models[MODEL_FRUIT_BANANA].fastTouch = false;

		models[MODEL_FRUIT_WATERMELON] = fruitmodels[5];
		models[MODEL_FRUIT_WATERMELON].textureid = 108;
		models[MODEL_FRUIT_WATERMELON].scale = 1.8f;
		models[MODEL_FRUIT_WATERMELON].score = 1;
		models[MODEL_FRUIT_WATERMELON].sliceSound = 5;
		models[MODEL_FRUIT_WATERMELON].juiceFlying = GLTextures.JUICE_FLY_RED;
		models[MODEL_FRUIT_WATERMELON].juiceSputtering = GLTextures.JUICE_RED;
		models[MODEL_FRUIT_WATERMELON].fastTouch = false;

		models[MODEL_FRUIT_TOMATO] = fruitmodels[6];
		models[MODEL_FRUIT_TOMATO].textureid = 109;
		models[MODEL_FRUIT_TOMATO].scale = 1.7f;
		models[MODEL_FRUIT_TOMATO].score = 2;
		models[MODEL_FRUIT_TOMATO].sliceSound = 6;
		models[MODEL_FRUIT_TOMATO].juiceFlying = GLTextures.JUICE_FLY_RED;
		models[MODEL_FRUIT_TOMATO].juiceSputtering = GLTextures.JUICE_RED;
		models[MODEL_FRUIT_TOMATO].fastTouch = true;

		models[MODEL_FRUIT_PINEAPPLE] = fruitmodels[7];
		models[MODEL_FRUIT_PINEAPPLE].textureid = 1;
		models[MODEL_FRUIT_PINEAPPLE].scale = 2.4f;
		models[MODEL_FRUIT_PINEAPPLE].score = 2;
		models[MODEL_FRUIT_PINEAPPLE].sliceSound = 6;
		models[MODEL_FRUIT_PINEAPPLE].juiceFlying = GLTextures.JUICE_FLY_BOLUO;
		models[MODEL_FRUIT_PINEAPPLE].juiceSputtering = GLTextures.JUICE_BOLUO;
		models[MODEL_FRUIT_PINEAPPLE].fastTouch = true;

		models[MODEL_FRUIT_COCONUT] = fruitmodels[8];
		models[MODEL_FRUIT_COCONUT].textureid = 110;
		models[MODEL_FRUIT_COCONUT].scale = 2.2f;
		models[MODEL_FRUIT_COCONUT].score = 2;
		models[MODEL_FRUIT_COCONUT].sliceSound = 6;
		models[MODEL_FRUIT_COCONUT].juiceFlying = GLTextures.JUICE_FLY_WHITE;
		models[MODEL_FRUIT_COCONUT].juiceSputtering = GLTextures.JUICE_WHITE;
		models[MODEL_FRUIT_COCONUT].fastTouch = true;

		models[MODEL_FRUIT_ORANGE] = appendmodels[0];
		models[MODEL_FRUIT_ORANGE].textureid = 166;
		models[MODEL_FRUIT_ORANGE].scale = 2.2f;
		models[MODEL_FRUIT_ORANGE].score = 2;
		models[MODEL_FRUIT_ORANGE].sliceSound = 6;
		models[MODEL_FRUIT_ORANGE].juiceFlying = GLTextures.JUICE_FLY_YELLOW;
		models[MODEL_FRUIT_ORANGE].juiceSputtering = GLTextures.JUICE_YELLOW;
		models[MODEL_FRUIT_ORANGE].fastTouch = true;

		// MODEL_BOMB is slot 10, after all fruit slots.
		models[MODEL_BOMB] = bombmodels[0];
		// The bomb gets score 0 and sliceSound -1, unlike every fruit.
		models[MODEL_BOMB].isBomb = true;
		models[MODEL_BOMB].textureid = 0;
		models[MODEL_BOMB].scale = 2.08f;
		models[MODEL_BOMB].score = 0;
		models[MODEL_BOMB].sliceSound = -1;
		models[MODEL_BOMB].juiceFlying = GLTextures.JUICE_FLY_RED;
		models[MODEL_BOMB].juiceSputtering = GLTextures.JUICE_RED;
		models[MODEL_BOMB].fastTouch = true;

		// Each entry gets its own percentage and is scaled exactly once.
		scaleModel(models[MODEL_FRUIT_STRAWBERRY], 0.91f);
		scaleModel(models[MODEL_FRUIT_PEAR], 0.91f);
		scaleModel(models[MODEL_FRUIT_KIWIFRUIT], 0.96f);
		scaleModel(models[MODEL_FRUIT_APPLE], 0.91f);

		scaleModel(models[MODEL_FRUIT_WATERMELON], 0.91f);
		scaleModel(models[MODEL_FRUIT_TOMATO], 0.91f);
		scaleModel(models[MODEL_FRUIT_COCONUT], 0.98f);

		scaleModel(models[MODEL_FRUIT_BANANA], 0.94f);
		scaleModel(models[MODEL_FRUIT_PINEAPPLE], 1.0f);

		scaleModel(models[MODEL_BOMB], 1f);

		scaleModel(models[MODEL_FRUIT_ORANGE], 1f);

		// These multipliers run after scaleModel, so they shrink the derived width instead of
		// being overwritten. The bomb, for example, ends at maxDistance × 2.08 × 1 × 0.56.
		models[MODEL_BOMB].width *= 0.56f;

		models[MODEL_FRUIT_PEAR].width *= 0.75f;

		models[MODEL_FRUIT_PINEAPPLE].width *= 0.42f;
		// Pineapple, banana and watermelon get a fixed height, not one derived from maxDistance.
		models[MODEL_FRUIT_PINEAPPLE].height = 26f;

		models[MODEL_FRUIT_BANANA].height = 14.25f;

		models[MODEL_FRUIT_WATERMELON].width *= 0.36f;
		models[MODEL_FRUIT_WATERMELON].height = 27f;
	}

	/**
	 * Returns true only when model is the same object as on the previous call, and records it for
	 * the next call. While lastmodel is null, a null argument also returns true.
	 */
	public boolean updateLast(Model model) {
		boolean result = model == lastmodel;
		lastmodel = model;
		return result;
	}
}
