/*
 * Builds the game's texture table, where each slot index is the id that callers use.
 * prepareLoading fills slots 0 to 166 by file name and size, and the static id arrays place the
 * juice, stain and spark sets. newTexture gets each texture's padded size from padded, which a
 * subclass can override for another pixel density. It also splits strip images into tiles when row
 * times col is above 1. Once the table is full, initLoadingPreffer gives every texture clamped
 * edges and the slice ribbons a repeating T wrap, and only then is the array passed to
 * initPreloading.
 */
package com.melverio.fruit;

import android.content.res.Resources;

import com.melverio.game.model3d.AbstractGLTextures;
import com.melverio.game.model3d.Texture;
import com.melverio.game.model3d.TextureParameters;
import com.melverio.game.ui.Frame;

import javax.microedition.khronos.opengles.GL10;

/**
 * The 167 textures of the 480x320 image set, read from assets/<imagePath>. The index of each
 * Texture is the id the callers use. Sizes are game units, one pixel per unit in this set.
 */
public class GLTextures extends AbstractGLTextures {

	/**
	 * Stroke length, in game units, that covers the slice ribbon texture once (v = 0..1).
	 */
	public static final float SLICE_HEIGHT = 128;

	// Flip-books of the juice burst when a fruit is cut.
	public static final int[] JUICE_FLY_RED = ids(3, 12);
	/**
	 * The blocks sit back to back: red takes 3..14, so yellow starts at 3 + 12 = 15 and ends at
	 * 26, then kiwifruit takes 27..38, green 39..50, boluo 51..62 and white 63..74; the stains
	 * below start at 75.
	 */
	public static final int[] JUICE_FLY_YELLOW = ids(15, 12);
	public static final int[] JUICE_FLY_KIWIFRUIT = ids(27, 12);
	public static final int[] JUICE_FLY_GREEN = ids(39, 12);
	public static final int[] JUICE_FLY_BOLUO = ids(51, 12);
	public static final int[] JUICE_FLY_WHITE = ids(63, 12);

	// Juice stains left on the background; one of the first three is picked.
	public static final int[] JUICE_RED = ids(75, 3);
	/**
	 * Three slots per colour from 75 on, up to white at 90..92, so SPIRES takes 93..95, the last
	 * slots before pear at 96.
	 */
	public static final int[] JUICE_YELLOW = ids(78, 3);
	public static final int[] JUICE_KIWIFRUIT = ids(81, 3);
	public static final int[] JUICE_GREEN = ids(84, 3);
	public static final int[] JUICE_BOLUO = ids(87, 3);
	public static final int[] JUICE_WHITE = ids(90, 3);

	// Sparks of the bomb fuse.
	public static final int[] SPIRES = ids(93, 3);

	/**
	 * Outlines for the fruits' debug drawing only. Nothing sets them.
	 */
	public Frame rectFrame, circleFrame;

	public GLTextures(Resources res, String imagePath, int texturesLength) {
		super(res, imagePath, texturesLength);
	}

	/**
	 * Builds first, first + 1, ..., first + count - 1, so ids(3, 12) gives 3..14. A count of 0
	 * gives an empty array and a negative count throws NegativeArraySizeException. It is static
	 * because the id arrays above are built with it while the class initialises.
	 */
	private static int[] ids(int first, int count) {
		int[] ids = new int[count];
		for (int i = 0; i < count; i++) {
			ids[i] = first + i;
		}
		return ids;
	}

	/** The image's padded size in game units: the next power of two. */
	protected float padded(float size) {
		// Doubles p from 1 until it reaches size. So 64 stays 64, 96 and 110 become 128, 480 and
		// 320 become 512, 40.5 becomes 64, and any size of 1 or less gives 1. Sizes must stay at
		// or below 2^30 for p to reach them without int overflow.
		int p = 1;
		while (p < size) {
			p <<= 1;
		}
		return p;
	}

	/**
	 * Sizes in game units; the image is padded to the next power of two. row x col > 1 splits it
	 * into tiles.
	 */
	protected Texture newTexture(String name, float width, float height, int row, int col) {
		// padded is a virtual call, so in GLTextures800 a 64-unit image becomes 96 px, is padded
		// to 128 px and comes back as 128 / 1.5, about 85.3 units. Only a product above 1 picks
		// the tiled constructor, as with lives.png at 1 x 2. A product of 1, or one that is zero
		// or negative, builds a single image.
		if (row * col > 1) {
			return new Texture(name, width, height, padded(width), padded(height), row, col);
		}
		return new Texture(name, width, height, padded(width), padded(height));
	}

	/**
	 * File numbers come from the position in ids, not from the id: JUICE_RED's slots 75, 76 and 77
	 * load juice_red_0.png, juice_red_1.png and juice_red_2.png, all at the same size and untiled.
	 */
	private void group(Texture[] t, int[] ids, String prefix, float width, float height) {
		for (int i = 0; i < ids.length; i++) {
			t[ids[i]] = newTexture(prefix + i + ".png", width, height, 1, 1);
		}
	}

	@Override
	public void prepareLoading() {
		// Every slot from 0 to 166 is filled below, so gltextures must have length 167. A shorter
		// array throws ArrayIndexOutOfBoundsException at the first store past its end. A longer
		// one leaves null slots, which make the loop in initLoadingPreffer throw
		// NullPointerException.
		Texture[] t = new Texture[gltextures.length];
		t[0] = newTexture("bomb.png", 64, 64, 1, 1);
		t[1] = newTexture("fruit_pineapple.png", 64, 64, 1, 1);
		t[2] = newTexture("fruit_strawberry.png", 64, 64, 1, 1);
		group(t, JUICE_FLY_RED, "juice_fly_red_", 96, 96);
		group(t, JUICE_FLY_YELLOW, "juice_fly_yellow_", 96, 96);
		group(t, JUICE_FLY_KIWIFRUIT, "juice_fly_kiwifruit_", 96, 96);
		group(t, JUICE_FLY_GREEN, "juice_fly_green_", 96, 96);
		group(t, JUICE_FLY_BOLUO, "juice_fly_boluo_", 96, 96);
		group(t, JUICE_FLY_WHITE, "juice_fly_white_", 96, 96);
		group(t, JUICE_RED, "juice_red_", 96, 96);
		group(t, JUICE_YELLOW, "juice_yellow_", 96, 96);
		group(t, JUICE_KIWIFRUIT, "juice_kiwifruit_", 96, 96);
		group(t, JUICE_GREEN, "juice_green_", 96, 96);
		group(t, JUICE_BOLUO, "juice_boluo_", 96, 96);
		group(t, JUICE_WHITE, "juice_white_", 96, 96);
		group(t, SPIRES, "spire_", 128, 128);
		t[96] = newTexture("fruit_pear.png", 64, 64, 1, 1);
		t[97] = newTexture("fruit_kiwifruit.png", 64, 64, 1, 1);
		t[98] = newTexture("fruit_apple.png", 64, 64, 1, 1);
		t[99] = newTexture("slice_flash_short.png", 40, 120, 1, 1);
		t[100] = newTexture("slice_flash_long.png", 40, 176, 1, 1);
		// Slots 101..106 are picked out by number in initLoadingPreffer for the repeating wrap, so
		// moving the ribbons means changing that loop too.
		t[101] = newTexture("slice_ribbon_1.png", 64, 128, 1, 1);
		t[102] = newTexture("slice_ribbon_2.png", 64, 128, 1, 1);
		t[103] = newTexture("slice_ribbon_3.png", 64, 128, 1, 1);
		t[104] = newTexture("slice_ribbon_4.png", 64, 128, 1, 1);
		t[105] = newTexture("slice_ribbon_5.png", 64, 128, 1, 1);
		t[106] = newTexture("slice_ribbon_6.png", 64, 128, 1, 1);
		t[107] = newTexture("fruit_banana.png", 64, 64, 1, 1);
		t[108] = newTexture("fruit_watermelon.png", 64, 64, 1, 1);
		t[109] = newTexture("fruit_tomato.png", 64, 64, 1, 1);
		t[110] = newTexture("fruit_coconut.png", 64, 64, 1, 1);
		t[111] = newTexture("spare_111.png", 16, 16, 1, 1);
		t[112] = newTexture("pipeline_alarm.png", 246, 62, 1, 1);
		t[113] = newTexture("belt.png", 32, 40, 1, 1);
		t[114] = newTexture("pipeline_border.png", 236, 52, 1, 1);
		t[115] = newTexture("button_ring_blue.png", 110, 110, 1, 1);
		t[116] = newTexture("button_ring_green.png", 110, 110, 1, 1);
		t[117] = newTexture("button_ring_orange.png", 110, 110, 1, 1);
		t[118] = newTexture("button_ring_purple.png", 110, 110, 1, 1);
		t[119] = newTexture("label_classic.png", 110, 32, 1, 1);
		t[120] = newTexture("combo.png", 116, 78, 1, 1);
		t[121] = newTexture("spare_121.png", 16, 16, 1, 1);
		t[122] = newTexture("fruit_out.png", 82, 82, 1, 1);
		t[123] = newTexture("game_background.jpg", 480, 320, 1, 1);
		t[124] = newTexture("gameover_panel.png", 252, 144, 1, 1);
		t[125] = newTexture("tip_pipeline_first.png", 200, 60, 1, 1);
		t[126] = newTexture("tip_pipeline_hurry.png", 180, 40, 1, 1);
		t[127] = newTexture("tip_pipeline_wrong.png", 150, 40, 1, 1);
		t[128] = newTexture("label_scores.png", 136, 46, 1, 1);
		t[129] = newTexture("icon_score.png", 44, 38, 1, 1);
		t[130] = newTexture("lives.png", 56, 28, 1, 2);
		t[131] = newTexture("logo.png", 252, 150, 1, 1);
		t[132] = newTexture("label_mode_select.png", 220, 52, 1, 1);
		t[133] = newTexture("label_more_games.png", 154, 64, 1, 1);
		t[134] = newTexture("more_new.png", 40, 24, 1, 1);
		t[135] = newTexture("new_best.png", 58, 58, 1, 1);
		t[136] = newTexture("label_new_game.png", 128, 28, 1, 1);
		t[137] = newTexture("digits_gameover.png", 240, 30, 1, 10);
		t[138] = newTexture("digits_score.png", 264, 26, 1, 11);
		t[139] = newTexture("digits_best.png", 160, 20, 1, 10);
		t[140] = newTexture("label_task.png", 110, 32, 1, 1);
		t[141] = newTexture("pause.png", 40, 40, 1, 1);
		t[142] = newTexture("label_pipeline.png", 128, 32, 1, 1);
		t[143] = newTexture("spare_143.png", 16, 16, 1, 1);
		t[144] = newTexture("task_pips.png", 32, 16, 1, 2);
		t[145] = newTexture("label_retry.png", 78, 28, 1, 1);
		t[146] = newTexture("label_submit.png", 90, 28, 1, 1);
		t[147] = newTexture("label_score.png", 70, 30, 1, 1);
		t[148] = newTexture("fruit_icons.png", 280, 28, 1, 10);
		t[149] = newTexture("label_stage.png", 60, 22, 1, 1);
		t[150] = newTexture("label_stage_big.png", 70, 30, 1, 1);
		t[151] = newTexture("corner_decor.png", 160, 180, 1, 1);
		t[152] = newTexture("spare_152.png", 16, 16, 1, 1);
		t[153] = newTexture("super_combo.png", 108, 82, 1, 1);
		t[154] = newTexture("tip_task.png", 150, 40, 1, 1);
		t[155] = newTexture("stage_up.png", 200, 60, 1, 1);
		t[156] = newTexture("digits_stage.png", 154, 20, 1, 11);
		t[157] = newTexture("task_border.png", 236, 52, 1, 1);
		t[158] = newTexture("label_zen.png", 136, 32, 1, 1);
		t[159] = newTexture("progress_back.png", 18, 52, 1, 1);
		t[160] = newTexture("progress_light.png", 18, 52, 1, 1);
		t[161] = newTexture("progress_fill.png", 18, 50, 1, 1);
		t[162] = newTexture("label_best.png", 52, 22, 1, 1);
		t[163] = newTexture("game_over.png", 366, 84, 1, 1);
		t[164] = newTexture("spare_164.png", 16, 16, 1, 1);
		t[165] = newTexture("tip_hand.png", 74, 96, 1, 1);
		t[166] = newTexture("fruit_orange.png", 64, 64, 1, 1);
		// Every Texture has its final _parameter before the array reaches initPreloading.
		initLoadingPreffer(t);
		initPreloading(t);
	}

	/**
	 * Every texture is uploaded with linear filters and clamped edges, except the slice ribbons,
	 * which repeat along the stroke.
	 */
	@Override
	protected void initLoadingPreffer(Texture[] textures) {
		// clamp is one shared object: every non-ribbon texture points at it, so a field changed
		// through any one of them changes it for all of them.
		TextureParameters clamp = new TextureParameters();
		TextureParameters ribbon = new TextureParameters();
		// Only T repeats, while S keeps its clamp default and both filters stay linear. A ribbon
		// therefore tiles along its 128-unit height, which matches SLICE_HEIGHT, but not across
		// its width.
		ribbon.textureWrapT = GL10.GL_REPEAT;
		for (Texture texture : textures) {
			texture._parameter = clamp;
		}
		// This runs after the first loop, so the ribbon slots end up with ribbon parameters and
		// overwrite the clamp set just before.
		for (int i = 101; i <= 106; i++) {
			textures[i]._parameter = ribbon;
		}
	}
}
