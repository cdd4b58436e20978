package com.melverio.game.ui;

import com.melverio.game.view.GLPerspective;

/**
 * A flip-book: draws frame number index of length frames.
 */
public interface IFrames {

	int length();

	void drawing(int index, GLPerspective perspective);
}
