package com.melverio.game.ui;

/**
 * Rewrites digits[start, start + length) in place from values to tile indices before the tiles
 * are copied.
 */
public abstract class TileMapper {

	public abstract void mapping(int[] digits, int start, int length);
}
