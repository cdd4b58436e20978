/*
 * Vertical time bar whose fill height grows from start (2) toward start + length (47) as elapsed
 * time nears the total set by reset. setPercent works out the height and reports an overrun.
 * drawing stacks the background, the partial fill and the light overlay at the bar's position.
 */
package com.melverio.fruit.view3d;

import com.melverio.fruit.GLTextures;
import com.melverio.game.model3d.Texture;
import com.melverio.game.ui.AbstractDrawable;
import com.melverio.game.ui.Frame;
import com.melverio.game.ui.PartialFrame;
import com.melverio.game.view.GLPerspective;

import javax.microedition.khronos.opengles.GL10;

public class TaskProgress extends AbstractDrawable {

	private Frame progressBg;
	private Frame progressLight;
	private PartialFrame progress;

	private float _total;
	private float start, length;

	private float showHeight;

	public TaskProgress(GLTextures textures) {
		Texture bg = textures.getGLTexture(159);
		Texture progressTex = textures.getGLTexture(161);
		Texture lightTex = textures.getGLTexture(160);

		progressBg = new Frame(bg);
		progressBg.aline(-0.5f, -1);

		progress = new PartialFrame(progressTex);
		progress.setSize(progressTex.width, 40);
		progress.setAline(-0.5f, -1);

		progressLight = new Frame(lightTex);
		progressLight.aline(-0.5f, -1);

		this.width = progressTex.width;
		this.height = progressTex.height;

		start = 2;
		length = 45;
		showHeight = start;
	}

	@Override
	public void drawing(GLPerspective perspective) {
		GL10 gl = perspective.gl;
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);

		progressBg.drawing(perspective);
		// The fill is resized on every draw to the height that setPercent last computed.
		progress.setSize(width, showHeight);
		progress.drawing(perspective);
		progressLight.drawing(perspective);

		gl.glPopMatrix();
	}

	public void reset(float total) {
		showHeight = start;
		this._total = total;
	}

	public boolean setPercent(float time) {
		boolean isOver = false;
		// Past the total, the bar is clamped full and true is returned. Otherwise, for example, a
		// total of 45000 and a time of 22500 give 2 + 45 * 0.5 = 24.5.
		if (time > _total) {
			showHeight = start + length;
			isOver = true;
		} else {
			showHeight = start + (length * time / _total);
		}

		return isOver;
	}
}
