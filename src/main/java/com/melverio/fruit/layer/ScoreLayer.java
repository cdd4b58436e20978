/*
 * Draws the in-game heads-up display: current score, best score, a beating icon and a pause
 * button. Score, best score and icon are drawn inside one pushed translation to (left, top), near
 * the top-left corner, so their positions are offsets from that corner; line1 (-15) and line2
 * (-40) are the two rows below it. For example, a 480 by 800 screen translates by (-242, 394). The
 * pause button is drawn outside that block at the bottom-left screen corner, and only while the
 * game is not paused. update refreshes the paused flag and the icon's countdown; updateSimple
 * refreshes only the flag.
 */
package com.melverio.fruit.layer;

import com.melverio.fruit.GameConstant;
import com.melverio.fruit.GameContext;
import com.melverio.game.model3d.Texture;
import com.melverio.game.ui.BeatIcon;
import com.melverio.game.ui.Frame;
import com.melverio.game.ui.frames.NumberFrames;
import com.melverio.game.view.GLPerspective;
import com.melverio.game.view.Layer;

public class ScoreLayer extends Layer {

	private NumberFrames scoreFrame = null;
	private BeatIcon icon = null;
	private boolean paused;
	private Frame best = null;
	private NumberFrames bestScore = null;
	private float line1 = -1f * 15f;
	private float line2 = -1f * 40f;

	private Frame pauseBt = null;

	private float left = 0;
	private float top = 0;

	public ScoreLayer(GameContext context) {
		super(context);

		left = -GameConstant.screenWidth / 2 - 2;
		top = GameConstant.screenHeight / 2 - 6;

		// beat icon
		icon = new BeatIcon(_context.textures, 129, 3f, 1.2f);
		// Placing the centre half a width in puts the icon's left edge 5 units from the corner.
		icon.setPosition(5f + icon.getWidth() / 2f, line1);
		icon.scale = 0.9f;
		icon.update();

		// current score
		Texture scoreTexture = _context.textures
				.getGLTexture(138);
		scoreFrame = new NumberFrames(scoreTexture, -1.5f, 10);
		// The score starts at the icon's width, so it sits right after the icon on the same row.
		scoreFrame.setPosition(icon.getWidth(), line1);
		scoreFrame.setAline(0f, -0.5f);

		best = new Frame(_context.textures, 162);
		best.setPosition(3f, line2);
		best.aline(0f, -0.5f);
		Texture bestTexture = _context.textures
				.getGLTexture(139);
		bestScore = new NumberFrames(bestTexture, -1f, 10);
		// The best-score digits follow the label image on the second row.
		bestScore.setPosition(best.getWidth(), line2);
		bestScore.setAline(0f, -0.5f);

		Texture pauseTexture = _context.textures
				.getGLTexture(141);
		pauseBt = new Frame(pauseTexture);
		pauseBt.aline(0, 0);
		pauseBt.setPosition(-GameConstant.screenWidth / 2f,
				-GameConstant.screenHeight / 2f);
	}

	public void beat() {
		icon.beat();
	}

	public void drawOutSide() {

	}

	@Override
	public void onDrawFrame(GLPerspective perspective) {
		perspective.gl.glPushMatrix();
		perspective.gl.glTranslatef(left, top, 0);
		best.drawing(perspective);
		bestScore.drawing(perspective);
		scoreFrame.drawing(perspective);
		icon.drawing(perspective);
		perspective.gl.glPopMatrix();

		if (!paused) {
			pauseBt.drawing(perspective);
		}

	}

	/**
	 * Draws only the pause button, for screens that hide the score.
	 */
	public void onDrawFrameSimple(GLPerspective perspective) {

		if (!paused) {
			pauseBt.drawing(perspective);
		}
	}

	@Override
	public void reset() {
	}

	public void setBestScore(int score) {
		bestScore.setNumber(score);
	}

	public void setScore(int score) {
		scoreFrame.setNumber(score);
	}

	@Override
	public void update(GameContext context) {
		// The beat counter runs down by the frame stride; updateSimple leaves it untouched.
		icon.currentBeanFrame -= context.getStride();
		paused = context.isPaused();
	}

	public void updateSimple(GameContext context) {
		paused = context.isPaused();
	}

}
