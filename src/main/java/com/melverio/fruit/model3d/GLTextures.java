/*
 * Turns a fixed list of drawable resources into OpenGL ES 1.0 textures, and keeps lookup tables
 * that map game constants to those textures and to their sizes. prepareLoading flattens the single
 * images and the frame or digit groups into one ordered array of resource ids, and records where
 * each image lands in that order. loadTextures then decodes each resource in the same order and
 * uploads it under a freshly generated GL name, so flattened position i is always texture i. setGl
 * must come before loadTextures, bindTexture or clearTextures, and prepareLoading must come before
 * loadTextures. The size queries read two parallel float tables that hold one width/height pair
 * per flattened position.
 */
package com.melverio.fruit.model3d;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.melverio.fruit.R;
import com.melverio.game.ui.CommonFrame;
import com.melverio.game.view3d.Frame;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * The constructor stores the new object in the static instance field, so other code can reach the
 * loaded textures without being handed a reference.
 */
public class GLTextures {

	/**
	 * Single-image constants. Singles are copied first in prepareLoading, so each value is both
	 * its slot in singleImages and its flattened texture position. That lets these values go
	 * straight to getGlTexture, bindTexture and the size getters. They run from 0 to 74 in the
	 * same order as singleImages, so inserting an image there means renumbering everything after
	 * it.
	 */
	public static final int BUTTON_CONTINUE_CLICK = 0;
	public static final int BUTTON_CONTINUE_NORMAL = 1;
	public static final int BUTTON_QUITE_CLICK = 2;
	public static final int BUTTON_QUITE_NORMAL = 3;
	public static final int FRESHMAN = 4;
	public static final int GAME_BACKGROUND = 5;
	public static final int ICON_APPLE = 6;
	public static final int LEVEL_LIGHTINGNINJA = 7;
	public static final int LOGO = 8;
	public static final int LEVEL_MASTERSHIFU = 9;
	public static final int MENU_BACKGROUND = 10;
	public static final int MENU_NEXT = 11;
	public static final int MOREGAMES = 12;
	public static final int NEWBEST = 13;
	public static final int NEWGAME = 14;
	public static final int OPTIONS = 15;
	public static final int QUIT = 16;
	public static final int RETRY = 17;
	public static final int SCORE = 18;
	public static final int SCRATCH_SHINING_LONG = 19;
	public static final int SCRATCH_SHINING_SHORT = 20;
	public static final int SELECT = 21;
	public static final int SELECTED = 22;
	public static final int SUBMIT = 23;
	public static final int SUPERKNIGHT = 24;
	public static final int TIP_BEST = 25;
	public static final int TIP_GAMEOVER = 26;
	public static final int TIP_GONGRATS = 27;
	public static final int TIP_PAUSE = 28;
	public static final int TITLE = 29;
	public static final int SLICE_BODY_01 = 30;
	public static final int SLICE_BODY_02 = 31;
	public static final int BLACK_BOOB = 32;
	public static final int BOOB = 33;
	public static final int FRUIT_STRAWBERRY = 34;
	public static final int FRUIT_PEAR = 35;
	public static final int FRUIT_KIWIFRUIT = 36;
	public static final int FRUIT_APPLE = 37;
	public static final int FRUIT_BANANA = 38;
	public static final int FRUIT_WATERMELON = 39;
	public static final int FRUIT_TOMATO = 40;

	public static final int BUTTON_BG_BLUE = 41;
	public static final int BUTTON_BG_GREEN = 42;
	public static final int BUTTON_BG_ORANGE = 43;
	public static final int BUTTON_BG_PURPLE = 44;
	public static final int BUTTON_BG_RED = 45;
	public static final int OPTION_BACKGROUND = 46;
	public static final int OPTION_BUTTON_SELECT = 47;
	public static final int OPTION_ICON_BLUE = 48;
	public static final int OPTION_ICON_GREEM = 49;
	public static final int OPTION_ICON_LOCK = 50;
	public static final int OPTION_ICON_RED = 51;
	public static final int OPTION_ICON_WHITE = 52;
	public static final int OPTION_MARK_SELECTED = 53;
	public static final int OPTION_MASK = 54;
	public static final int OPTION_SELECTION = 55;
	public static final int OPTION_SPLIT = 56;
	public static final int GAMEOVER_SCORE_BACK = 57;
	public static final int COMBO = 58;
	public static final int SUPER_COMBO = 59;
	public static final int MODE_SELECT = 60;
	public static final int GAME_CLASSIC = 61;
	public static final int GAME_TIMEMODE = 62;
	public static final int START_GENERAL = 63;
	public static final int FRUITOUT_TIP = 64;
	public static final int BACK_TIP = 65;
	public static final int LEVEL_FRESHMAN = 66;
	public static final int LEVEL_SUPERKNIGHT = 67;
	public static final int TIP_GUIDE = 68;
	public static final int SLICE_BODY_03 = 69;
	public static final int SLICE_BODY_04 = 70;
	public static final int SLICE_BODY_05 = 71;
	public static final int SLICE_BODY_06 = 72;

	public static final int FRUIT_BOLUO = 73;
	public static final int FRUIT_YEZE = 74;

	/**
	 * Group constants for getTextureIndexArr, numbered 0 to 16 in the order the groups are added
	 * to multipleArr. They overlap the single-image values above, so they only make sense as row
	 * indexes. For example, passing JUICE_GREEN (6) straight to bindTexture would bind the
	 * ICON_APPLE texture.
	 */
	public static final int JUICE_FLY_GREEN = 0;
	public static final int JUICE_FLY_KIWIFRUIT = 1;
	public static final int JUICE_FLY_RED = 2;
	public static final int JUICE_FLY_YELLOW = 3;
	public static final int JUICE_FLY_BOLUO = 4;
	public static final int JUICE_FLY_WHITE = 5;

	public static final int JUICE_GREEN = 6;
	public static final int JUICE_KIWIFRUIT = 7;
	public static final int JUICE_RED = 8;
	public static final int JUICE_YELLOW = 9;
	public static final int JUICE_BOLUO = 10;
	public static final int JUICE_WHITE = 11;
	public static final int NUMBER_3 = 12;
	public static final int NUMBER_BIG = 13;
	public static final int NUMBER_SMALL = 14;
	public static final int GAME_LIFE = 15;
	public static final int BOON_HUOHUA = 16;

	// texture size (width, height) per loaded image, in loading order
	private static final float[] IMG_WRAPSIZE = {
		128.0f, 128.0f,
		128.0f, 128.0f,
		128.0f, 128.0f,
		128.0f, 128.0f,
		128.0f, 32.0f,
		256.0f, 256.0f,
		64.0f, 64.0f,
		256.0f, 32.0f,
		256.0f, 256.0f,
		256.0f, 32.0f,
		256.0f, 256.0f,
		128.0f, 32.0f,
		256.0f, 64.0f,
		64.0f, 64.0f,
		128.0f, 32.0f,
		128.0f, 64.0f,
		64.0f, 32.0f,
		128.0f, 32.0f,
		256.0f, 64.0f,
		64.0f, 256.0f,
		64.0f, 256.0f,
		128.0f, 32.0f,
		256.0f, 64.0f,
		128.0f, 32.0f,
		256.0f, 32.0f,
		64.0f, 32.0f,
		512.0f, 128.0f,
		512.0f, 128.0f,
		256.0f, 64.0f,
		128.0f, 32.0f,
		64.0f, 128.0f,
		64.0f, 128.0f,
		256.0f, 256.0f,
		256.0f, 256.0f,
		256.0f, 256.0f,
		256.0f, 256.0f,
		256.0f, 256.0f,
		256.0f, 256.0f,
		256.0f, 256.0f,
		256.0f, 256.0f,
		256.0f, 256.0f,
		128.0f, 128.0f,
		128.0f, 128.0f,
		128.0f, 128.0f,
		128.0f, 128.0f,
		128.0f, 128.0f,
		512.0f, 512.0f,
		128.0f, 32.0f,
		64.0f, 128.0f,
		64.0f, 128.0f,
		64.0f, 128.0f,
		64.0f, 128.0f,
		64.0f, 128.0f,
		256.0f, 64.0f,
		512.0f, 512.0f,
		256.0f, 128.0f,
		256.0f, 64.0f,
		256.0f, 256.0f,
		128.0f, 128.0f,
		128.0f, 128.0f,
		256.0f, 64.0f,
		128.0f, 32.0f,
		256.0f, 32.0f,
		256.0f, 256.0f,
		128.0f, 128.0f,
		64.0f, 32.0f,
		128.0f, 32.0f,
		256.0f, 32.0f,
		128.0f, 128.0f,
		64.0f, 128.0f,
		64.0f, 128.0f,
		64.0f, 128.0f,
		64.0f, 128.0f,
		256.0f, 256.0f,
		256.0f, 256.0f,

		// juice fly frames
		128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f,
		128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f,
		128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f,
		128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f,
		128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f,
		128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f,
		128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f,
		128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f,
		128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f,
		128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f,
		128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f,
		128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f,
		128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f,
		128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f, 128.0f,

		// juice
		64.0f, 64.0f, 128.0f, 128.0f, 128.0f, 128.0f,
		64.0f, 64.0f, 128.0f, 128.0f, 128.0f, 128.0f,
		64.0f, 64.0f, 128.0f, 128.0f, 128.0f, 128.0f,
		64.0f, 64.0f, 128.0f, 128.0f, 128.0f, 128.0f,
		64.0f, 64.0f, 128.0f, 128.0f, 128.0f, 128.0f,
		64.0f, 64.0f, 128.0f, 128.0f, 128.0f, 128.0f,

		32.0f, 64.0f,
		32.0f, 64.0f,
		32.0f, 64.0f,
		32.0f, 64.0f,
		32.0f, 64.0f,
		32.0f, 64.0f,
		32.0f, 64.0f,
		32.0f, 64.0f,
		32.0f, 64.0f,
		32.0f, 64.0f,

		32.0f, 32.0f,
		32.0f, 32.0f,
		32.0f, 32.0f,
		32.0f, 32.0f,
		32.0f, 32.0f,
		32.0f, 32.0f,
		32.0f, 32.0f,
		32.0f, 32.0f,
		32.0f, 32.0f,
		32.0f, 32.0f,

		16.0f, 32.0f,
		16.0f, 32.0f,
		16.0f, 32.0f,
		16.0f, 32.0f,
		16.0f, 32.0f,
		16.0f, 32.0f,
		16.0f, 32.0f,
		16.0f, 32.0f,
		16.0f, 32.0f,
		16.0f, 32.0f,
		16.0f, 32.0f,

		128.0f, 32.0f,
		128.0f, 32.0f,
		128.0f, 32.0f,
		128.0f, 32.0f,
		512.0f, 256.0f,
		512.0f, 256.0f
	};

	// visible image size (width, height) per loaded image, in loading order
	private static final float[] IMG_SIZE = {
		81.0f, 81.0f,
		81.0f, 81.0f,
		81.0f, 81.0f,
		81.0f, 81.0f,
		110.0f, 21.0f,
		256.0f, 256.0f,
		43.0f, 38.0f,
		159.0f, 21.0f,
		234.0f, 161.0f,
		151.0f, 21.0f,
		201.0f, 139.0f,
		70.0f, 27.0f,
		154.0f, 63.0f,
		58.0f, 59.0f,
		128.0f, 28.0f,
		106.0f, 53.0f,
		61.0f, 29.0f,
		78.0f, 28.0f,
		135.0f, 46.0f,
		39.0f, 177.0f,
		39.0f, 177.0f,
		95.0f, 28.0f,
		144.0f, 62.0f,
		89.0f, 28.0f,
		147.0f, 21.0f,
		51.0f, 21.0f,
		365.0f, 84.0f,
		303.0f, 72.0f,
		130.0f, 57.0f,
		88.0f, 26.0f,
		64.0f, 128.0f,
		64.0f, 128.0f,
		256.0f, 256.0f,
		256.0f, 256.0f,
		256.0f, 256.0f,
		256.0f, 256.0f,
		256.0f, 256.0f,
		256.0f, 256.0f,
		256.0f, 256.0f,
		256.0f, 256.0f,
		256.0f, 256.0f,
		110.0f, 110.0f,
		110.0f, 110.0f,
		110.0f, 110.0f,
		110.0f, 110.0f,
		78.0f, 78.0f,
		309.0f, 320.0f,
		95.0f, 28.0f,
		64.0f, 75.0f,
		64.0f, 75.0f,
		57.0f, 69.0f,
		64.0f, 75.0f,
		64.0f, 75.0f,
		144.0f, 62.0f,
		309.0f, 320.0f,
		211.0f, 114.0f,
		177.0f, 39.0f,
		252.0f, 143.0f,
		116.0f, 77.0f,
		107.0f, 81.0f,
		219.0f, 52.0f,
		109.0f, 32.0f,
		135.0f, 32.0f,
		227.0f, 252.0f,
		81.0f, 81.0f,
		53.0f, 23.0f,
		110.0f, 21.0f,
		147.0f, 21.0f,
		73.0f, 95.0f,
		64.0f, 128.0f,
		64.0f, 128.0f,
		64.0f, 128.0f,
		64.0f, 128.0f,
		256.0f, 256.0f,
		256.0f, 256.0f,

		// juice fly frames
		115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f,
		115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f,
		115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f,
		115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f,
		115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f,
		115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f,
		115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f,
		115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f,
		115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f,
		115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f,
		115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f,
		115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f,
		115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f,
		115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f, 115.0f, 103.0f,

		// juice
		64.0f, 64.0f, 128.0f, 128.0f, 128.0f, 128.0f,
		64.0f, 64.0f, 128.0f, 128.0f, 128.0f, 128.0f,
		64.0f, 64.0f, 128.0f, 128.0f, 128.0f, 128.0f,
		64.0f, 64.0f, 128.0f, 128.0f, 128.0f, 128.0f,
		64.0f, 64.0f, 128.0f, 128.0f, 128.0f, 128.0f,
		64.0f, 64.0f, 128.0f, 128.0f, 128.0f, 128.0f,

		// number 3
		32.0f, 48.0f,
		32.0f, 48.0f,
		32.0f, 48.0f,
		32.0f, 48.0f,
		32.0f, 48.0f,
		32.0f, 48.0f,
		32.0f, 48.0f,
		32.0f, 48.0f,
		32.0f, 48.0f,
		32.0f, 48.0f,

		// number big
		24.0f, 26.0f,
		24.0f, 26.0f,
		24.0f, 26.0f,
		24.0f, 26.0f,
		24.0f, 26.0f,
		24.0f, 26.0f,
		24.0f, 26.0f,
		24.0f, 26.0f,
		24.0f, 26.0f,
		24.0f, 26.0f,
		11.0f, 20.0f,

		// number small
		16.0f, 21.0f,
		16.0f, 21.0f,
		16.0f, 21.0f,
		16.0f, 21.0f,
		16.0f, 21.0f,
		16.0f, 21.0f,
		16.0f, 21.0f,
		16.0f, 21.0f,
		16.0f, 21.0f,
		16.0f, 21.0f,

		81.0f, 32.0f,
		81.0f, 32.0f,
		81.0f, 32.0f,
		81.0f, 32.0f,
		512.0f, 256.0f,
		512.0f, 256.0f
	};
	/**
	 * Context handle used by every GL call in the class. It stays null until setGl runs, so
	 * loadTextures, bindTexture and clearTextures throw NullPointerException before then.
	 */
	private GL10 gl;
	/**
	 * Maps a single-image constant to its flattened position. prepareLoading fills it as the
	 * identity, so getTextureIndex(LOGO) returns 8.
	 */
	private int[] textureIndex = null;
	/**
	 * One row per group, holding the flattened positions of that group's images in order. For
	 * example, row 6 (JUICE_GREEN) is {145, 146, 147}, because the 75 singles and the 70 juice fly
	 * frames come before it.
	 */
	private int[][] textureArrayIndex = null;
	/**
	 * GL texture names from glGenTextures, indexed by flattened position. It stays null until
	 * loadTextures runs.
	 */
	private int[] textures = null;
	/**
	 * Drawable resource ids in flattened order, 200 of them after prepareLoading. loadTextures
	 * takes its texture count from this array's length.
	 */
	private int[] preLoading = null;
	/**
	 * Holds whichever object was constructed most recently, because each constructor call
	 * overwrites it.
	 */
	public static GLTextures instance = null;

	public GLTextures() {
		GLTextures.instance = this;
	}

	/**
	 * Deletes every name generated by the last loadTextures call in one GL call. The array keeps
	 * the deleted names afterwards, and a later loadTextures replaces it with a fresh set.
	 */
	public void clearTextures() {
		gl.glDeleteTextures(textures.length, textures, 0);
	}

	/**
	 * id is a flattened position: either a single-image constant or an element of a row from
	 * getTextureIndexArr.
	 */
	public int getGlTexture(int id) {
		return textures[id];
	}

	public int getTextureIndex(int id) {
		return textureIndex[id];
	}

	/**
	 * Returns the stored row itself rather than a copy, so writing into it changes later lookups.
	 * An id outside 0 to 16 throws ArrayIndexOutOfBoundsException.
	 */
	public int[] getTextureIndexArr(int id) {
		return textureArrayIndex[id];
	}

	/**
	 * Needs preLoading filled by prepareLoading and a context from setGl. The GL calls only take
	 * effect on the thread where that context is current.
	 */
	public void loadTextures(Resources resource) {
		int texLength = preLoading.length;
		textures = new int[texLength];
		// Enables 2D texturing on the context before any upload.
		gl.glEnable(GL10.GL_TEXTURE_2D);
		// Reserves one name per resource id, so textures[i] pairs with preLoading[i].
		gl.glGenTextures(texLength, textures, 0);

		for (int i = 0; i < texLength; i++) {
			// Decodes in preLoading order, which is what makes position i in textureIndex,
			// textureArrayIndex and both size tables refer to the texture uploaded in this pass.
			Bitmap bitmap = BitmapFactory
					.decodeResource(resource, preLoading[i]);
			// Binding first makes the filter settings and the upload below apply to this name.
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[i]);
			// Sets linear filtering for minification. Only level 0 is uploaded, and the GL default
			// minification filter expects mipmaps, so without this line the texture would be
			// incomplete and would not sample.
			gl.glTexParameterx(GL10.GL_TEXTURE_2D,
					GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D,
					GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			// Uploads the bitmap as mipmap level 0, taking format and type from the bitmap itself.
			// No other levels are created.
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

			// clears the GL error flag; the result is ignored
			gl.glGetError();
		}
	}

	/**
	 * Must run before loadTextures. It rebuilds textureIndex, textureArrayIndex and preLoading
	 * from the lists below, and calling it again replaces all three.
	 */
	public void prepareLoading() {
		// The order here fixes each single image's flattened position. It must match the
		// single-image constants and the first 75 pairs of both size tables.
		int[] singleImages = new int[] {
				R.drawable.button_continue_click,
				R.drawable.button_continue_normal,
				R.drawable.button_quit_click,
				R.drawable.button_quit_normal,
				R.drawable.freshman,
				R.drawable.game_background,
				R.drawable.icon_apple,
				R.drawable.level_lighteningninja,
				R.drawable.logo,
				R.drawable.level_mastershifu,
				R.drawable.menu_background,
				R.drawable.menu_next,
				R.drawable.moregames,
				R.drawable.newbest,
				R.drawable.newgame,
				R.drawable.options,
				R.drawable.quit,
				R.drawable.retry,
				R.drawable.score,
				R.drawable.scratch_shining_long,
				R.drawable.scratch_shining_short,
				R.drawable.select,
				R.drawable.selected,
				R.drawable.submit,
				R.drawable.superknight,
				R.drawable.tip_best,
				R.drawable.tip_gameover,
				R.drawable.tip_gongrats,
				R.drawable.tip_pause,
				R.drawable.title,
				R.drawable.slice_body_01,
				R.drawable.slice_body_02,
				R.drawable.blackboon,
				R.drawable.boon,
				R.drawable.caomei,
				R.drawable.li,
				R.drawable.mihoutao,
				R.drawable.pingguo,
				R.drawable.xiangjiao,
				R.drawable.xigua,
				R.drawable.xihongshi,
				R.drawable.button_bg_blue,
				R.drawable.button_bg_green,
				R.drawable.button_bg_orange,
				R.drawable.button_bg_purple,
				R.drawable.button_bg_red,
				R.drawable.option_background,
				R.drawable.option_button_select,
				R.drawable.option_icon_blue,
				R.drawable.option_icon_greem,
				R.drawable.option_icon_lock,
				R.drawable.option_icon_red,
				R.drawable.option_icon_white,
				R.drawable.option_mark_selected,
				R.drawable.option_mask,
				R.drawable.option_selection,
				R.drawable.option_split,
				R.drawable.gameover_score_back,
				R.drawable.combo,
				R.drawable.super_combo,
				R.drawable.mode_select,
				R.drawable.classic,
				R.drawable.time_mode,
				R.drawable.start_general,
				R.drawable.fruitout_tip,
				R.drawable.back_tip,
				R.drawable.level_freshman,
				R.drawable.level_superknight,
				R.drawable.tip_guide,
				R.drawable.slice_body_03,
				R.drawable.slice_body_04,
				R.drawable.slice_body_05,
				R.drawable.slice_body_06,
				R.drawable.fruit_boluo,
				R.drawable.fruit_yezi
		};

		// Each array added here is one group, and its position in this list is its group constant.
		// Adding or reordering groups therefore means renumbering JUICE_FLY_GREEN through
		// BOON_HUOHUA.
		ArrayList<int[]> multipleArr = new ArrayList<int[]>();
		multipleArr
				.add(new int[] {
						R.drawable.juice_fly_green_00,
						R.drawable.juice_fly_green_01,
						R.drawable.juice_fly_green_02,
						R.drawable.juice_fly_green_03,
						R.drawable.juice_fly_green_04,
						R.drawable.juice_fly_green_05,
						R.drawable.juice_fly_green_06,
						R.drawable.juice_fly_green_07,
						R.drawable.juice_fly_green_08,
						R.drawable.juice_fly_green_09,
						R.drawable.juice_fly_green_10,
						R.drawable.juice_fly_green_11
				});

		multipleArr.add(new int[] {
						R.drawable.juice_fly_kiwifruit_01,
						R.drawable.juice_fly_kiwifruit_02,
						R.drawable.juice_fly_kiwifruit_03,
						R.drawable.juice_fly_kiwifruit_04,
						R.drawable.juice_fly_kiwifruit_05,
						R.drawable.juice_fly_kiwifruit_06,
						R.drawable.juice_fly_kiwifruit_07,
						R.drawable.juice_fly_kiwifruit_08,
						R.drawable.juice_fly_kiwifruit_09,
						R.drawable.juice_fly_kiwifruit_10,
						R.drawable.juice_fly_kiwifruit_11,
						R.drawable.juice_fly_kiwifruit_12
				});
		
		multipleArr.add(new int[] {
						R.drawable.juice_fly_red_01,
						R.drawable.juice_fly_red_02,
						R.drawable.juice_fly_red_03,
						R.drawable.juice_fly_red_04,
						R.drawable.juice_fly_red_05,
						R.drawable.juice_fly_red_06,
						R.drawable.juice_fly_red_07,
						R.drawable.juice_fly_red_08,
						R.drawable.juice_fly_red_09,
						R.drawable.juice_fly_red_10,
						R.drawable.juice_fly_red_11,
						R.drawable.juice_fly_red_12
				});
		
		multipleArr.add(new int[] {
						R.drawable.juice_fly_yellow_01,
						R.drawable.juice_fly_yellow_02,
						R.drawable.juice_fly_yellow_03,
						R.drawable.juice_fly_yellow_04,
						R.drawable.juice_fly_yellow_05,
						R.drawable.juice_fly_yellow_06,
						R.drawable.juice_fly_yellow_07,
						R.drawable.juice_fly_yellow_08,
						R.drawable.juice_fly_yellow_09,
						R.drawable.juice_fly_yellow_10,
						R.drawable.juice_fly_yellow_11,
						R.drawable.juice_fly_yellow_12
				});
		
		// This group and the white one have eleven frames, while the other four fly groups have
		// twelve. Code stepping through frames has to use the row length rather than a fixed
		// count.
		multipleArr.add(new int[] {
						R.drawable.juice_fly_boluo_01,
						R.drawable.juice_fly_boluo_02,
						R.drawable.juice_fly_boluo_03,
						R.drawable.juice_fly_boluo_04,
						R.drawable.juice_fly_boluo_05,
						R.drawable.juice_fly_boluo_06,
						R.drawable.juice_fly_boluo_07,
						R.drawable.juice_fly_boluo_08,
						R.drawable.juice_fly_boluo_09,
						R.drawable.juice_fly_boluo_10,
						R.drawable.juice_fly_boluo_11
				});
		
		multipleArr.add(new int[] {
						R.drawable.juice_fly_white_01,
						R.drawable.juice_fly_white_02,
						R.drawable.juice_fly_white_03,
						R.drawable.juice_fly_white_04,
						R.drawable.juice_fly_white_05,
						R.drawable.juice_fly_white_06,
						R.drawable.juice_fly_white_07,
						R.drawable.juice_fly_white_08,
						R.drawable.juice_fly_white_09,
						R.drawable.juice_fly_white_10,
						R.drawable.juice_fly_white_11
				});
		// Each of the six juice groups holds three images, which come right after the 70 fly
		// frames and take positions 145 to 162.
		multipleArr
				.add(new int[] {
						R.drawable.juice_green_1,
						R.drawable.juice_green_4,
						R.drawable.juice_green_5
				});
		
		multipleArr
				.add(new int[] {
						R.drawable.juice_kiwifruit_1,
						R.drawable.juice_kiwifruit_4,
						R.drawable.juice_kiwifruit_5
				});
		
		multipleArr
				.add(new int[] {
						R.drawable.juice_red_1,
						R.drawable.juice_red_4,
						R.drawable.juice_red_5
				});
		
		multipleArr
				.add(new int[] {
						R.drawable.juice_yellow_1,
						R.drawable.juice_yellow_4,
						R.drawable.juice_yellow_5
				});
		
		multipleArr
				.add(new int[] {
						R.drawable.juice_boluo_1,
						R.drawable.juice_boluo_4,
						R.drawable.juice_boluo_5
				});
		
		multipleArr
				.add(new int[] {
						R.drawable.juice_white_1,
						R.drawable.juice_white_4,
						R.drawable.juice_white_5
				});
		
		// Digits 0 to 9 in order, so digit d sits at column d of this row.
		multipleArr
				.add(new int[] { R.drawable.number_3_0,
						R.drawable.number_3_1,
						R.drawable.number_3_2,
						R.drawable.number_3_3,
						R.drawable.number_3_4,
						R.drawable.number_3_5,
						R.drawable.number_3_6,
						R.drawable.number_3_7,
						R.drawable.number_3_8,
						R.drawable.number_3_9});

		// Eleven entries: the ten digits, then a colon at column 10.
		multipleArr
				.add(new int[] { R.drawable.number_big_0,
						R.drawable.number_big_1,
						R.drawable.number_big_2,
						R.drawable.number_big_3,
						R.drawable.number_big_4,
						R.drawable.number_big_5,
						R.drawable.number_big_6,
						R.drawable.number_big_7,
						R.drawable.number_big_8,
						R.drawable.number_big_9,
						R.drawable.number_big_colon});

		multipleArr
				.add(new int[] { R.drawable.number_small_0,
						R.drawable.number_small_1,
						R.drawable.number_small_2,
						R.drawable.number_small_3,
						R.drawable.number_small_4,
						R.drawable.number_small_5,
						R.drawable.number_small_6,
						R.drawable.number_small_7,
						R.drawable.number_small_8,
						R.drawable.number_small_9});

		// Four images at positions 194 to 197, followed by the two images of the last group at 198
		// and 199.
		multipleArr.add(new int[] { R.drawable.life_0,
				R.drawable.life_1,
				R.drawable.life_2,
				R.drawable.life_3});

		multipleArr.add(new int[] { R.drawable.boon_huohua_1,
				R.drawable.boon_huohua_2
				});

		// Starts from the single count and adds each group's length: 75 + 70 + 18 + 10 + 11 + 10 +
		// 4 + 2 = 200.
		int totalLen = singleImages.length;

		int count = multipleArr.size();

		for (int i = 0; i < count; i++) {
			int[] arr = multipleArr.get(i);
			totalLen += arr.length;
		}

		int[] allImages = new int[totalLen];

		// The first group starts right after the singles. offset then serves as the running start
		// of each next group.
		int offset = singleImages.length;

		textureIndex = new int[offset];
		System.arraycopy(singleImages, 0, allImages, 0, offset);

		// Singles keep their own index as their flattened position.
		for (int i = 0; i < offset; i++) {
			textureIndex[i] = i;
		}

		textureArrayIndex = new int[count][];
		for (int i = 0; i < count; i++) {
			int[] arr = multipleArr.get(i);
			int arrLen = arr.length;
			// Appends this group's ids to allImages at the running offset, so groups sit back to
			// back in list order.
			System.arraycopy(arr, 0, allImages, offset, arrLen);
			textureArrayIndex[i] = new int[arrLen];
			for (int j = 0; j < arrLen; j++) {
				// For example, the kiwifruit group (row 1) starts after the 75 singles and the 12
				// green frames, so its entries run from 87 to 98.
				textureArrayIndex[i][j] = j + offset;
			}
			// Moves the start past this group. After the last group, offset equals totalLen.
			offset += arrLen;
		}

		// allImages already holds the full order, and this step copies it into a new array of the
		// same length.
		preLoading = new int[totalLen];
		System.arraycopy(allImages, 0, preLoading, 0, totalLen);
	}

	/**
	 * texture is a flattened position, and its pair starts at texture*2. For example, FRESHMAN (4)
	 * reads IMG_SIZE[8] and IMG_SIZE[9], which gives 110 by 21.
	 */
	public void initCellSize(Frame frame, int texture) {
		int offset = texture * 2;
		frame.setCellSize(IMG_SIZE[offset], IMG_SIZE[offset + 1]);
	}

	/**
	 * Reads the same pair from IMG_WRAPSIZE, whose values are all powers of two. FRESHMAN gets 128
	 * by 32.
	 */
	public void initSize(Frame frame, int texture) {
		int offset = texture * 2;
		frame.setSize(IMG_WRAPSIZE[offset], IMG_WRAPSIZE[offset + 1]);
	}

	/**
	 * Same lookup as the Frame overload, applied to a CommonFrame.
	 */
	public void initCellSize(CommonFrame frame, int texture) {
		int offset = texture * 2;
		frame.setCellSize(IMG_SIZE[offset], IMG_SIZE[offset + 1]);
	}

	/**
	 * Same lookup as the Frame overload, applied to a CommonFrame.
	 */
	public void initSize(CommonFrame frame, int texture) {
		int offset = texture * 2;
		frame.setSize(IMG_WRAPSIZE[offset], IMG_WRAPSIZE[offset + 1]);
	}

	/**
	 * Width of the uploaded texture for a flattened position. An index of 200 or more runs past
	 * the table and throws ArrayIndexOutOfBoundsException.
	 */
	public float getTextureWidth(int texture) {
		return IMG_WRAPSIZE[texture * 2];
	}

	/**
	 * Height half of the same IMG_WRAPSIZE pair, at texture*2+1.
	 */
	public float getTextureHeight(int texture) {
		return IMG_WRAPSIZE[texture * 2 + 1];
	}

	/**
	 * Visible width from IMG_SIZE, read at the same offset scheme as the texture size getters.
	 */
	public float getImgWidth(int texture) {
		return IMG_SIZE[texture * 2];
	}

	/**
	 * Visible height from IMG_SIZE, at texture*2+1.
	 */
	public float getImgHeight(int texture) {
		return IMG_SIZE[texture * 2 + 1];
	}

	public GL10 getGl() {
		return gl;
	}

	/**
	 * Must be called before any method that issues GL calls, and before those calls need to reach
	 * a newly created context.
	 */
	public void setGl(GL10 gl) {
		this.gl = gl;
	}

	/**
	 * textref is a flattened position, so a group image has to be looked up through
	 * getTextureIndexArr first.
	 */
	public void bindTexture(int textref) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[textref]);
	}
}
