/*
 * Something drawn each frame through the given GL perspective.
 */
package com.melverio.game.view3d;

import com.melverio.game.view.GLPerspective;

public interface IDrawAble {

	void drawing(GLPerspective perspective);
}
