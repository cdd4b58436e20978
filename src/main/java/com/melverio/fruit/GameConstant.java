package com.melverio.fruit;

import com.melverio.game.GameSettings;

/**
 * GameSettings under the name the game code uses, plus the fruit tables.
 */
public class GameConstant extends GameSettings {
	/** fruit ids, in the same order as ALL_ICONS */
	public static final int[] ALL_FRUIT = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
	/** tile of each fruit in the icon strip, texture 148 (10 tiles) */
	public static final int[] ALL_ICONS = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
	/** popup scale per frame index: grows, overshoots, settles at 1 */
	public static final float[] POPUP_CURVE = { 0.2f, 0.5f, 0.8f, 1.1f, 1.3f,
			1.2f, 1.1f, 1.0f, 0.95f, 1.0f };
	/** lifetime of a swipe sample, game nanoseconds */
	public static final long SCRETCH_LIFE = 200000000L;
}
