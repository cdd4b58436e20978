package com.melverio.game.model;

/**
 * Something that advances itself once per frame from the given context.
 */
public interface ISprite<T> {

	void update(T context);
}
