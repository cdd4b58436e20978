package com.melverio.game.cache;

/**
 * An object kept for reuse; recycle puts it back to its freshly made state.
 */
public interface ICacheable {
	void recycle();
}
