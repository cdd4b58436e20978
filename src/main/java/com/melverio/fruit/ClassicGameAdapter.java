/*
 * Classic mode with three lives, where each missed fruit costs a life and cutting a bomb ends the
 * round. updateModel runs a state machine. In GAMING it updates all layers and shoots waves.
 * Cutting a bomb leads to SHOWLASER, then SHOWMASK as the white mask fades in and everything is
 * wiped, then HIDEMASK, then SHOWGAMEOVER, and finally FINISH through updateGameoverTip. Losing
 * the last life goes straight to SHOWGAMEOVER. onDrawFrame picks its overlays from the same
 * status. Miss markers come from a pool of FadeFrames: the outside list holds active ones and
 * outsideUsed holds spares, and both are guarded by locking outside.
 */
package com.melverio.fruit;

import com.melverio.fruit.layer.FruitLayer;
import com.melverio.fruit.layer.TouchLayer;
import com.melverio.fruit.layer.TouchPoint;
import com.melverio.fruit.view3d.FruitDrawable;
import com.melverio.game.cache.ListBuffer;
import com.melverio.game.ui.FadeFrame;
import com.melverio.game.ui.LaserFrames;
import com.melverio.game.ui.LifeFrame;
import com.melverio.game.ui.MaskFrame;
import com.melverio.game.view.GLPerspective;

import java.util.Iterator;

public class ClassicGameAdapter extends AbstractGameAdapter implements
		FruitLayer.FruitListener, TouchLayer.FruitTouchListener {

	private LifeFrame lifeFrame = null;
	/**
	 * Active miss markers; each one cycles from addOutsideTip to updateOutsideTips, which marks it
	 * finished, then drawLife, which hides it, then back into the outsideUsed pool.
	 */
	private ListBuffer<FadeFrame> outside = null;
	private ListBuffer<FadeFrame> outsideUsed = null;
	private int life = 3;

	private LaserFrames laser = null;

	private int laserCount = 10;

	/**
	 * Laser timing in stride units: gaps between beams are up to laserDelay, and SHOWLASER lasts
	 * laserShowTime before the mask starts.
	 */
	private float laserDelay = 6f;
	private float laserSpeed = 200;
	private float widthHeightRate = 0.06f;
	private float wideRate = 0.004f;
	private float baselength = 60f;

	private float[] laserData = null;

	private MaskFrame mask = null;

	private float laserShowTime = 12;

	/**
	 * Mask alpha change per stride unit, so fading in from 0 to 1 takes about ten units.
	 */
	private float maskSpeed = 0.1f;

	

	public ClassicGameAdapter(GameContext parentContext) {
		super(parentContext, 81);

		lifeFrame = new LifeFrame(parentContext.textures.getGLTexture(130),
				-2.0f, 3);

		lifeFrame.setAline(-1.0f, -1.0f);
		lifeFrame.setPosition(GameConstant.screenWidth / 2 - 5,
				GameConstant.screenHeight / 2 - 10);

		laserData = LaserFrames.createLaser(laserCount);
		laser = new LaserFrames(laserData, 0);

		laser.baselength = baselength;
		laser.wideRate = wideRate;
		laser.widthHeightRate = widthHeightRate;
		laser.speed = laserSpeed;

		mask = new MaskFrame(1.0f, 1.0f, 1.0f, 0, GameConstant.screenWidth,
				GameConstant.screenHeight);

		outside = new ListBuffer<FadeFrame>(10);
		outsideUsed = new ListBuffer<FadeFrame>(10);
		life = 3;

	}

	private void wipeOutside() {
		// Returns every active marker to the pool and clears its countdown, so no marker survives
		// into the next round.
		FadeFrame f;
        synchronized (outside) {
            for (Iterator<FadeFrame> it = outside.iterator(); it.hasNext();) {
                f = it.next();
                f.visiable = false;
                outsideUsed.add(f);
                it.remove();
                f.keepshowing = 0;
            }
        }
	}

	public void addOutsideTip(float x) {
        synchronized (outside) {
            FadeFrame f;
            // Reuses a pooled marker when one exists; only new ones get the scale and bottom-edge
            // y, since x is the only thing set per call.
            if (outsideUsed.size() > 0) {
                f = outsideUsed.removeLast();
            } else {
                f = null;
            }
            if (f == null) {
                f = new FadeFrame(_context.textures, 122);
                f.scale = 0.5f;
                f.y = -GameConstant.screenHeight / 2 + 16;
            }

            f.x = x;
            f.finish = false;
            f.visiable = true;
            f.keepshowing = 10;
            outside.add(f);
        }
	}

	public void createLaser() {
		// Lays out laserCount beams at random angles, each starting after a cumulative random gap
		// of up to laserDelay (6). With 30% chance the gap shrinks to at most 1.8, which bunches
		// beams together. laser.reset receives the index returned by the last addLaser call, so
		// laserData is filled from the start each time.
		float startTime = 0f;
		int index = 0;
		for (int i = 0; i < laserCount; i++) {
			float degree = random.nextFloat() * 360f;
			float time = random.nextFloat() * laserDelay;

			if (random.nextFloat() < 0.3f) {
				time = random.nextFloat() * laserDelay * 0.3f;
			}

			index = LaserFrames.addLaser(laserData, index, startTime, degree);
			startTime += time;

		}

		laser.reset(laserData, index);

	}

	@Override
	public void doFruitTouch(FruitDrawable fruit, TouchPoint fingerPoint) {
		// A bomb freezes all touch input, shows the bomb slice and laser at its position, and
		// moves the round to SHOWLASER; other fruits score through the base method.
		if (fruit.isBomb()) {
			laser.setPosition(fruit.getX(), fruit.getY());
			touchLayer.disableTouch = true;
            touchLayer.disableNewTouch = true;
			touchLayer.showBombSlice();
			createLaser();
			fruitlayer.stopBombSounds();
			status = STATUS_SHOWLASER;
			_context.sendMessage(42);
            _context.sound.playEffect(17);
		} else {
			super.doFruitTouch(fruit, fingerPoint);
		}
	}

	protected void drawLife(GLPerspective glPerspective) {
		lifeFrame.drawing(glPerspective);

		FadeFrame f;
        synchronized (outside) {
            int size = outside.size();
            for (int i = 0; i < size; i++) {
                f = outside.get(i);
                f.drawing(glPerspective);
                // Markers whose countdown ended are hidden after drawing, so the next
                // updateOutsideTips moves them back to the pool.
                if (f.visiable && f.finish) {
                    f.visiable = false;
                }
            }
        }
	}

	@Override
	public void fruitFallOut(FruitDrawable fruit) {
        // A bomb falling out only stops its burning sound; it costs no life.
        if (fruit.isBomb()) {
            GameActivity.stopBuring(fruit.extraSound);
            fruit.extraSound = 0;
        } else if (!fruit.touched) {

            life--;


			// Sounds and markers appear only during play, so fruits still falling during game over
			// take no visible life.
			if (status == STATUS_GAMING) {
                fruitlayer.stopBombSounds();
                _context.sound.playEffect(15);
				addOutsideTip(fruit.getX());
			}

			// Life is clamped at 0 and the mask alpha reset, because later falls during game over
			// keep decrementing it.
			if (life <= 0) {
				mask.a = 0;
				life = 0;
				lifeFrame.setLife(0);
				if (status == STATUS_GAMING) {
                    _context.sound.playEffect(16);
				}

				status = STATUS_SHOWGAMEOVER;

			} else {
				lifeFrame.setLife(life);
			}
		}
	}

	@Override
	public void onDrawFrame(GLPerspective glPerspective) {
		super.onDrawFrame(glPerspective);
		drawLife(glPerspective);
		// Overlays follow status: the laser alone, then the laser under the rising mask, then the
		// mask alone, then the game-over tip under the fading mask.
		switch (status) {

		case STATUS_GAMING:
			break;
		case STATUS_SHOWLASER: {
			laser.drawing(glPerspective);

		}
			break;
		case STATUS_SHOWMASK: {
			laser.drawing(glPerspective);
			mask.drawing(glPerspective);

		}
			break;
		case STATUS_HIDEMASK: {
			mask.drawing(glPerspective);
		}
			break;
		case STATUS_SHOWGAMEOVER: {

			gameoverTip.drawing(glPerspective);
			mask.drawing(glPerspective);

		}
			break;
		case STATUS_FINISH: {

			gameoverTip.drawing(glPerspective);
			mask.drawing(glPerspective);

		}
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
        fruitlayer.stopBombSounds();
	}

	@Override
	public void onStart() {
		super.onStart();
		life = 3;
		lifeFrame.setLife(life);

        // Restores the early bomb rules in randomShoot for the new round.
        shortTime = true;
	}

	@Override
	public void onStop() {
        fruitlayer.stopBombSounds();
		super.onStop();
		sputterlayer.wipe();
		effectLayer.wipe();

		wipeOutside();
	}

    protected float time = 0;

    protected boolean shortTime = true;

	protected void randomShoot(GameContext context) {
		// Fires one wave every 40 stride units, carrying the remainder over. Choices are equally
		// likely: 4 to 6 bonus items, 1 to 4 normal fruits, 1 to 2 special fruits, or bombs.
		time += context.getStride();
		if (time > 40) {
			time -= 40f;

			int count = random.nextInt(3) + 4;

			int choice = random.nextInt(4);

            long t = 0;

			switch(choice) {
			
			case 0:
				shooter.shootBonus(count);
				break;
			case 1:

				count = random.nextInt(4) + 1;
				shooter.shootNormalFruits(count);
				break;
			case 2:
				count = random.nextInt(2) + 1;
				shooter.shootSpecilFruits(count);
				break;
			case 3:
                t =  timer.getTimePass();
                // Early phase: up to 30000 a bomb comes only while fewer than 4 fruits show, and
                // up to 60000 one always comes. Past 60000 the phase ends and the later rules
                // apply in the same call.
                if (shortTime) {
                    if (t > 60000L) {
                        shortTime = false;
                    } else if (t > 30000L) {
                        shooter.shootBombs(1);
                    } else if (fruitlayer.getFruitsShowing() < 4) {
                        shooter.shootBombs(1);
                    }
                }

                if (!shortTime) {
                    // The chance of a double bomb grows as t/150000, capped at 0.7; at t=90000 it
                    // is 0.6.
                    if (random.nextFloat() < Math.min(0.7f, t / 150000f)) {
                        shooter.shootBombs(2);
                        if (fruitlayer.getFruitsShowing() < 4) {
                            shooter.shootBombs(1);
                        }
                    } else {
                        // shortTime only turns false after 60000, so count here is at least 1 and
                        // nextInt gets a positive bound; at t=120000 this shoots 1 or 2 bombs.
                        count = Math.min(2,(int)(t / 60000L));


                        count = random.nextInt(count) + 1;
                        shooter.shootBombs(count);
                    }
                }

				break;
			}

		}
	}

	@Override
	public void updateModel(GameContext context) {
        // Acceleration steps advance in every state, and the best-score display follows a higher
        // current score without changing highScore.
        updateAcclerate(context);

        if (score > highScore) {
            scoreLayer.setBestScore(score);
        }

		switch (status) {

		case STATUS_GAMING: {
            scoreLayer.setScore(score);
			touchLayer.update(context);
			background.update(context);
			sputterlayer.update(context);
			shooter.update(context);
			fruitlayer.update(context);
			effectLayer.update(context);
			scoreLayer.update(context);
			randomShoot(context);
			updateOutsideTips(context);

			// Life may reach zero during this pass's fruit update; this sets up the tip and blocks
			// touch even though status was already checked.
			if (life <= 0) {
				gameoverTip.reset();
				status = STATUS_SHOWGAMEOVER;
				touchLayer.disableTouch = true;
			}
		}
			break;
		case STATUS_SHOWLASER: {
			laser.timeused += context.getStride();
			if (laser.timeused >= laserShowTime) {
				status = STATUS_SHOWMASK;
				mask.a = 0;
			}
		}
			break;
		case STATUS_SHOWMASK: {
			laser.timeused += context.getStride();
			float alpha = mask.a + maskSpeed * context.getStride();

			// At full opacity everything on screen is wiped behind the mask, and the mask then
			// fades out in HIDEMASK.
			if (alpha >= 1) {
				mask.setAlhpa(1);
				fruitlayer.wipeFruit();
				sputterlayer.wipe();
				effectLayer.wipe();
				touchLayer.wipe();
				wipeOutside();
				_context.sendMessage(40);

				status = STATUS_HIDEMASK;

			} else {
				mask.setAlhpa(alpha);
			}

		}
			break;
		case STATUS_HIDEMASK: {
			float alpha = mask.a - maskSpeed * context.getStride();

			mask.setAlhpa(alpha);

			// The game-over tip starts while the mask is still partly visible; SHOWGAMEOVER keeps
			// lowering its alpha.
			if (alpha < 0.3) {
				gameoverTip.reset();
				status = STATUS_SHOWGAMEOVER;
				touchLayer.disableTouch = true;
			}
		}
			break;
		case STATUS_SHOWGAMEOVER: {

			scoreLayer.setScore(score);

			touchLayer.update(context);
			background.update(context);
			sputterlayer.update(context);
			fruitlayer.update(context);
			effectLayer.update(context);
			scoreLayer.update(context);

            float alpha = mask.a - maskSpeed * context.getStride();

			mask.setAlhpa(alpha);

            updateGameoverTip(context, 35);

		}

			break;
		}

		

	}

	public void updateOutsideTips(GameContext context) {
		// Moves hidden markers back to the pool and counts down the rest, marking them finished at
		// zero so drawLife hides them.
		FadeFrame f;
        synchronized (outside) {
            for (Iterator<FadeFrame> it = outside.iterator(); it.hasNext();) {
                f = it.next();
                if (!f.visiable) {
                    outsideUsed.add(f);
                    it.remove();
                }

                f.keepshowing -= context.getStride();
                if (f.keepshowing <= 0) {
                    f.finish = true;
                }
            }
        }

	}

}
