/*
 * Draws a game-over panel: a background, a caption, the score digits and, for a new record, a
 * badge placed just right of the digits. The three-argument drawing does all of this under one
 * pushed transform; the one-argument override draws nothing.
 */
package com.melverio.game.ui;

import com.melverio.fruit.GLTextures;
import com.melverio.game.model3d.Texture;
import com.melverio.game.ui.frames.NumberFrames;
import com.melverio.game.view.GLPerspective;

import javax.microedition.khronos.opengles.GL10;

public class GameoverScore extends AbstractDrawable {

	protected Frame background = null;
	protected NumberFrames score = null;
	
	private Frame record = null;

	private float  scoreX = 105;
	private float scoreY = 54;
	private float recordPre = 95;
	private float recordY = 52;
	
	private Frame _scores;
	private Frame _stages;

	public GameoverScore(GLTextures textures) {
		
		background = new Frame(textures, 124);		
		background.setPosition(0, 0);		
		background.aline(0, 0);//TopLeft
		
		Texture texture = textures.getGLTexture(137);
		score = new NumberFrames(texture, -1.5f, 12);
		score.setPosition(scoreX, scoreY);
		score.setAline(0.0f, -0.5f);//bottomCenter
		
		// Both captions share one position just left of scoreX, since only one of them is drawn.
		_scores = new Frame(textures, 147);
		_scores.setPosition(scoreX - 10, scoreY);
		_scores.aline(-1, -0.5f);
		
		_stages = new Frame(textures, 150);
		_stages.setPosition(scoreX - 10, scoreY);
		_stages.aline(-1, -0.5f);
		
		record = new Frame(textures, 135);
		record.setPosition(recordPre, recordY);
		record.aline(0, -.5f);//bottomCenter
	}
	
	
	@Override
	public void drawing(GLPerspective perspective) {
	}
	
	
	public void drawing(GLPerspective perspective, boolean newrecord, int mode){
		
		GL10 gl = perspective.gl;
		gl.glPushMatrix();
		
		gl.glTranslatef(x, y, 0.0f);
		if (scale != 1.0f) {
			gl.glScalef(scale, scale, scale);
		}
		
		background.drawing(perspective);
		
		// Mode 79 shows the _stages caption; every other mode shows _scores.
		if(mode == 79){
			_stages.drawing(perspective);
		}else{
			_scores.drawing(perspective);
		}
		
		score.drawing(perspective);
		
		if(newrecord){
			record.drawing(perspective);
		}
		
		gl.glPopMatrix();
	}
	
	/**
	 * The badge follows the digits' width: with a width of 60 it sits at x 95 + 60 = 155.
	 */
	public void setScore(int scoreNumber){
		score.setNumber(scoreNumber);
		
		record.setPosition(recordPre + score.getWidth(), recordY);
	}
}
