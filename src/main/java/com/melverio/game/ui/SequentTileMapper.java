/*
 * Tile mapper whose mapping leaves the digit array unchanged, shared through one static instance.
 */
package com.melverio.game.ui;

public class SequentTileMapper extends TileMapper {
	
	public static SequentTileMapper instance = new SequentTileMapper();
	
	public void mapping(int[] digits, int start, int length) {
		return;
	}

}
