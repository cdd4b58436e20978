/*
 * Base game mode that holds the shared layers and shooter taken from GameContext, draws those
 * layers in a fixed back-to-front order, and turns fruit touches and combos into score. It also
 * detects a pause gesture in one screen corner, raises gun acceleration in steps as the round
 * timer advances, and times the game-over tip before sending the end message. onStart must run
 * before a round's updates because it resets the score, status, timer and acceleration step.
 * Subclasses implement updateModel and drive status, calling updateAcclerate and updateGameoverTip
 * from it.
 */
package com.melverio.fruit;

import android.view.MotionEvent;

import com.melverio.fruit.layer.BackgroundLayer;
import com.melverio.fruit.layer.EffectLayer;
import com.melverio.fruit.layer.FruitLayer;
import com.melverio.fruit.layer.ScoreLayer;
import com.melverio.fruit.layer.SputteringLayer;
import com.melverio.fruit.layer.TouchLayer;
import com.melverio.fruit.layer.TouchPoint;
import com.melverio.fruit.shooter.Shooter;
import com.melverio.fruit.view3d.FruitDrawable;
import com.melverio.game.IGameAdapter;
import com.melverio.game.model.Timer;
import com.melverio.game.model3d.Texture;
import com.melverio.game.ui.ScaleFrame;
import com.melverio.game.view.GLPerspective;

import java.util.Random;

public abstract class AbstractGameAdapter extends IGameAdapter implements
		FruitLayer.FruitListener, TouchLayer.FruitTouchListener {

	/**
	 * Round states; subclasses set status and switch on it when updating and drawing, and onStart
	 * always puts it back to STATUS_GAMING.
	 */
	public static final int STATUS_GAMING = 0;
	public static final int STATUS_SHOWLASER = 1;
	public static final int STATUS_SHOWMASK = 2;
	public static final int STATUS_HIDEMASK = 3;
	public static final int STATUS_SHOWGAMEOVER = 4;
	public static final int STATUS_FINISH = 5;
	public static final int STATUS_MAX = 6;

	protected BackgroundLayer background = null;
	protected SputteringLayer sputterlayer = null;
	protected FruitLayer fruitlayer = null;
	protected EffectLayer effectLayer = null;
	protected TouchLayer touchLayer = null;
	protected Shooter shooter = null;
	protected ScoreLayer scoreLayer = null;
    protected int score = 0;
	protected int highScore = 0;

	protected int status = 0;

	protected Random random = new Random();

	protected Timer timer = null;

	protected ScaleFrame gameoverTip = null;

	/**
	 * Bounds in stride units used by updateGameoverTip after the tip animation ends: the round
	 * finishes at maxWaiting in every case, or as early as minWaiting once no fruit is showing.
	 */
	protected float maxWaiting = 70.f;
	protected float minWaiting = 50.f;
	protected float waited = 0;

	/**
	 * Elapsed-time thresholds paired by index with accList: passing accCheckList[i] sets gun
	 * acceleration to accList[i], so both arrays need the same length and ascending thresholds.
	 */
	protected static long[] accCheckList = new long[] {
			37500L, 75000L,
			150000L, 225000L,
			300000L, 375000L,
			450000L };

	protected static float[] accList = new float[] { -0.9f, -1.0f, -1.1f, -1.2f, -1.3f,
			-1.4f, -1.5f };

	/**
	 * updateAcclerate skips its search until the timer passes this value; it is 0 after onStart
	 * and becomes Long.MAX_VALUE once the last step is applied.
	 */
	protected long nextAccTime = 0;

	public AbstractGameAdapter(GameContext context, int rid) {
		super(context, rid);

		background = context.background;
		sputterlayer = context.sputterlayer;
		fruitlayer = context.fruitlayer;
		effectLayer = context.effectLayer;
		touchLayer = context.touchLayer;
		scoreLayer = context.scoreLayer;
		shooter = context.shooter;
		score = 0;
		waited = 0;

		Texture texture = context.textures.getGLTexture(163);
		gameoverTip = new ScaleFrame(texture,
				GameConstant.POPUP_CURVE, 1);
		
		timer = context.createTimer();

	}

	@Override
	public void doFindCombo(int combo, float x, float y) {

		// A combo above 3 gives the larger effect and 10 points, a combo of exactly 3 gives 5
		// points, and smaller combos add nothing.
		if (combo > 3) {
			effectLayer.addCombo(x, y, 0x99, 30);
			scoreGains(10);
		} else if (combo > 2) {
			effectLayer.addCombo(x, y, 0x78, 24);
			scoreGains(5);
		}
	}

	@Override
	public void doFruitTouch(FruitDrawable fruit, TouchPoint fingerPoint) {
		scoreGains(fruit.fruitmodel.score);
		scoreLayer.setScore(score);
		sputterlayer.addSputter(fruit, fingerPoint);
		effectLayer.addSlice(fruit, fingerPoint);
		fruit.setAcclerate(-2.2f);
	}

	public int getHighScore() {
		return highScore;
	}
	public int getScore() {
		return score;
	}

	@Override
	public boolean isSkipTouch(FruitDrawable fruit) {
		return false;
	}

    @Override
    public void onDrawFrame(GLPerspective glPerspective) {
        background.onDrawFrame(glPerspective);
        sputterlayer.onDrawFrame(glPerspective);
        fruitlayer.onDrawFrame(glPerspective);
        effectLayer.onDrawFrame(glPerspective);
        touchLayer.onDrawFrame(glPerspective);
        scoreLayer.onDrawFrame(glPerspective);
    }

	@Override
	public void onResume() {
		super.onResume();
		touchLayer.setListener(this);
		fruitlayer.setListener(this);
		// Clearing the count lets the corner pause gesture fire again after returning from a
		// pause.
		pauseClickCount = 0;
	}

	@Override
	public void onStart() {
		pauseClickCount = 0;

        touchLayer.disableTouch = false;
        touchLayer.disableNewTouch = false;

		fruitlayer.setListener(this);
		touchLayer.setListener(this);
		clearCombo();
		gameoverTip.reset();
		// Guns are laid out from half the screen height, and updateGunAcclerate repeats this
		// layout, so both places change together.
		float gunPos = GameConstant.screenHeight / 2;

		shooter.updateGuns(-0.8f, gunPos - 150, gunPos - 20,
				300, GameConstant.screenWidth * 0.25f);
		shooter.setAcclerate(-0.8f);
		shooter.screenTop = gunPos;
		shooter.clearShoorter();
		score = 0;
		scoreLayer.setScore(score);
		scoreLayer.setBestScore(highScore);
		waited = 0;
		status = STATUS_GAMING;
		timer.recount();
		
		// nextAccTime is set to 0 so the acceleration steps start again from the first threshold.
		updateGunAcclerate(-0.8f);
		nextAccTime = 0;
	}

	@Override
	public void onStop() {
		waited = 0;
		fruitlayer.wipeFruit();
	}

	protected void scoreGains(int value) {
		score += value;
		scoreLayer.beat();
	}
	
	public void setHighScore(int score) {
		highScore = score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * Pause gesture state: a press inside the corner adds 10 and a release there adds 1, so 11
	 * sends the pause; above 10, touches are ignored until onResume or onStart clears it.
	 */
	private int pauseClickCount;

	/**
	 * Corner bounds 50 units in from the edges of a coordinate space centred on the screen; the
	 * gesture counts only while x and y are both below them.
	 */
	private float _buttonRigth = -GameConstant.screenWidth / 2.0f + 50;
	private float _buttonTop = -GameConstant.screenHeight / 2.0f + 50;

	@Override
	public void touched(float x, float y, int action) {
		if (pauseClickCount > 10) {
			return;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (x < _buttonRigth && y < _buttonTop) {
				pauseClickCount += 10;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (pauseClickCount>9 && x < _buttonRigth && y < _buttonTop) {
                pauseClickCount++;
            }
			break;
		case MotionEvent.ACTION_MOVE:
			if (pauseClickCount > 9
					&& (x > _buttonRigth || y > _buttonTop)) {
				pauseClickCount = 0;
			}
			break;
		}
		if (pauseClickCount > 10) {
            _context.sendMessage(GameActivity.GAMEING_PAUSE);
        }
	}

	/**
	 * Searches from the highest threshold down and applies the first one passed. For example, at
	 * 80000 the step at 75000 sets -1.0 and the next check waits until 150000. Below 37500 nothing
	 * matches, so the search repeats on every call.
	 */
	protected void updateAcclerate(GameContext context) {
		long time = timer.getTimePass();
		if (time > nextAccTime) {
			int len = accCheckList.length - 1;
			for (int i = len; i >= 0; i--) {
				if (time > accCheckList[i]) {
					updateGunAcclerate(accList[i]);
					if (i == len) {
						nextAccTime = Long.MAX_VALUE;
					} else {
						nextAccTime = accCheckList[i + 1];
					}
					return;
				}
			}
		}
	}


    protected void updateGameoverTip(GameContext context, int gameOverMessage) {
        // Advances the tip animation by stride times speed; only after it passes the last frame
        // does waiting begin.
        float index = gameoverTip.frameIndex + context.getStride() * gameoverTip.speed;
        if (index > gameoverTip.length) {
            if (waited >= maxWaiting) {
                status = STATUS_FINISH;
                _context.sendMessage(gameOverMessage);
            } else if (waited >= minWaiting && fruitlayer.getFruitsShowing() == 0) {
                status = STATUS_FINISH;
                _context.sendMessage(gameOverMessage);
            }
            waited += context.getStride();
        } else {
            gameoverTip.frameIndex = index;
            // The truncated position minus one picks the zero-based entry of scaleArray for the
            // current frame.
            gameoverTip.scale = gameoverTip.scaleArray[(int)(index - 1)];
        }
    }

	/**
	 * Applies a new acceleration to both the gun layout and the shooter, keeping the positions
	 * used by onStart.
	 */
	protected void updateGunAcclerate(float acceleration) {
		float gunPos = GameConstant.screenHeight / 2;
		
		shooter.updateGuns(acceleration, gunPos - 150, gunPos - 20,
				300, GameConstant.screenWidth * 0.25f);
		shooter.setAcclerate(acceleration);
	
	}

	public abstract void updateModel(GameContext gameContext);

}
