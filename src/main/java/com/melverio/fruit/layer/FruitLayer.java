/*
 * Keeps the game's live fruit and bomb drawables in one list, takes each new one from a pool
 * chosen by type, moves and culls them every tick, and draws them with depth testing. Both
 * addFruit overloads pick a pool, set up the model, spin and (for shots) motion, then append to
 * the list under its lock. Each update copies the list into updateSnap and steps every live item.
 * updateVisiable then marks items that have left the screen as dead, the listener is told of each
 * one, and fruitGc removes and recycles them. onDrawFrame copies the list into its own drawSnap
 * array, so it never writes into the array the update pass is walking. The listener field starts
 * null, so setListener must run before the first update.
 */
package com.melverio.fruit.layer;

import com.melverio.fruit.GLTextures;
import com.melverio.fruit.GameActivity;
import com.melverio.fruit.GameConstant;
import com.melverio.fruit.GameContext;
import com.melverio.fruit.model3d.GLModels;
import com.melverio.fruit.shooter.ShootRequest;
import com.melverio.fruit.view3d.BombDrawable;
import com.melverio.fruit.view3d.FruitBanana;
import com.melverio.fruit.view3d.FruitDrawable;
import com.melverio.fruit.view3d.FruitWatermelon;
import com.melverio.game.cache.ListBuffer;
import com.melverio.game.geometry3d.Transform3d;
import com.melverio.game.ui.frames.Frames;
import com.melverio.game.view.GLPerspective;
import com.melverio.game.view.Layer;

import java.util.Iterator;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.util.pool.Pool;

public class FruitLayer extends Layer {

	public static final float SLICE_ROTATE_MULTIP = 1.2f;
	public static final float SLICE_SPEED = 3.5f;
	public static final int MOVING_ANIMATION = 0;
	public static final int SLICE_ANIMATION = 1;

	/**
	 * Shared by the update, draw and add paths; every access in this class synchronizes on this
	 * list, and it also serves as the lock for the pools.
	 */
	private ListBuffer<FruitDrawable> fruits = null;

	public static final int CONTEXT_FRUIT = 0;
	/**
	 * Both snapshot arrays hold MAXFRUIT entries, so takeSnap copies the list into 32 slots.
	 */
	public static final int MAXFRUIT = 32;
	// frame pool, obtain frame from here;
	public Pool<FruitDrawable> _fruitPool = new Pool<FruitDrawable>(MAXFRUIT) {
		@Override
		protected FruitDrawable onAllocatePoolItem() {
			return new FruitDrawable();
		}
	};
	/**
	 * Serves both banana and pineapple ids, as the addFruit switches show.
	 */
	public Pool<FruitBanana> _bananaPool = new Pool<FruitBanana>(16) {
		@Override
		protected FruitBanana onAllocatePoolItem() {
			return new FruitBanana();
		}
	};
	public Pool<FruitWatermelon> _watermelonPool = new Pool<FruitWatermelon>(16) {
		@Override
		protected FruitWatermelon onAllocatePoolItem() {
			return new FruitWatermelon();
		}
	};

	/**
	 * Each pass copies the list under the lock and then walks its copy outside it; two arrays keep
	 * the draw pass from overwriting the copy the update pass is reading.
	 */
	private FruitDrawable[] updateSnap = null;
	private FruitDrawable[] drawSnap = null;

	/**
	 * Half the screen plus fruitBorder: once a fruit's centre passes this, it is off screen. For
	 * example, a width of 480 gives 240 + 80 = 320.
	 */
	private float screenMargeWidth = 0;
	private float screenMargeHeight = 0;
	private float screenHalfWidth = 0;
	private float screenHalfHeight = 0;

	private int showingFruit = 0;

	private float fruitBorder = 80f;
	private Random random = new Random();
	private FruitListener listener = null;

	private Frames bombspire;

	public Pool<BombDrawable> _bombPool;

	private Transform3d transform3d;

	public FruitLayer(GameContext context) {
		super(context);

		// A single Frames instance is made before the bomb pool, because that pool's allocator
		// hands it to every BombDrawable it creates.
		bombspire = new Frames(_context.textures, GLTextures.SPIRES);
		bombspire.aline(-.5f, -.55f);
		bombspire.scale = .17f;

		_bombPool = new Pool<BombDrawable>(8) {
			@Override
			protected BombDrawable onAllocatePoolItem() {
				return new BombDrawable(bombspire);
			}
		};

		fruits = new ListBuffer<FruitDrawable>(MAXFRUIT);

		updateSnap = new FruitDrawable[MAXFRUIT];
		drawSnap = new FruitDrawable[MAXFRUIT];

		screenMargeWidth = GameConstant.screenWidth / 2 + fruitBorder;
		screenMargeHeight = GameConstant.screenHeight / 2 + fruitBorder;
		screenHalfWidth = GameConstant.screenWidth / 2;
		screenHalfHeight = GameConstant.screenHeight / 2;

		transform3d = new Transform3d();
	}

	/**
	 * Builds a random unit spin axis. Each component is drawn from [0.1, 1.0), the vector is
	 * divided by its length, and neg % 3 picks one component to negate. For example, (0.5, 0.5,
	 * 0.5) has length about 0.866, giving an axis of about (0.577, 0.577, 0.577) before the flip.
	 */
	private void randomRotate(FruitDrawable seed) {
		double t1 = random.nextDouble() * 0.9D + 0.1D;
		double t2 = random.nextDouble() * 0.9D + 0.1D;
		double t3 = random.nextDouble() * 0.9D + 0.1D;
		int neg = random.nextInt();
		if (neg < 0) {
			neg = -neg;
		}
		double abs = Math.sqrt(Math.pow(t1, 2) + Math.pow(t2, 2)
				+ Math.pow(t3, 2));
		seed.setRotateSpeed(7f);
		seed.setDegree(random.nextFloat() * 90);
		t1 = t1 / abs;
		t2 = t2 / abs;
		t3 = t3 / abs;
		seed.aix.set(t1, t2, t3);
		switch (neg % 3) {
		case 0:
			seed.aix.a1 = -seed.aix.a1;
			break;
		case 1:
			seed.aix.a2 = -seed.aix.a2;
			break;
		case 2:
			seed.aix.a3 = -seed.aix.a3;
			break;
		}
		seed.movingAnima = true;
	}

	/**
	 * Sets visibility and decides death. For an unsliced fruit with a clean projection, the
	 * projected bounds are tested first: a fruit wholly below, right of or left of the screen dies
	 * only if it is still moving outward, and the method returns either way. After that the centre
	 * is checked against the margins. Leaving above the top only hides a fruit, so it can fall
	 * back into view.
	 */
	private void updateVisiable(FruitDrawable frame) {
		if (!frame.alive) {
			return;
		}
		if (!frame.touched) {
			if (!frame.proj.isDirty()) {
				if (frame.proj.projTop < -screenHalfHeight) {
					if (frame.getSpeedY() < 0) {
						frame.visiable = false;
						frame.alive = false;
					}
					return;
				}

				if (frame.proj.projLeft > screenHalfWidth) {
					if (frame.getSpeedX() > 0) {
						frame.visiable = false;
						frame.alive = false;
					}
					return;
				}

				if (frame.proj.projRight < -screenHalfWidth) {
					if (frame.getSpeedX() < 0) {
						frame.visiable = false;
						frame.alive = false;
					}
					return;
				}
			}

			// For example, with a margin of 320, a fruit at x = -330 and speedX < 0 is hidden and
			// killed; with speedX > 0 it is only hidden, because it is coming back.
			float x = frame.getX();
			if (x > screenMargeWidth) {
				frame.visiable = false;
				if (frame.getSpeedX() > 0) {
					frame.alive = false;
				}
				return;
			}

			if (x < -screenMargeWidth) {
				frame.visiable = false;
				if (frame.getSpeedX() < 0) {
					frame.alive = false;
				}
				return;
			}

			float y = frame.getY();
			if (y < -screenMargeHeight) {
				frame.visiable = false;
				if (frame.getSpeedY() < 0) {
					frame.alive = false;
				}
				return;
			}

			if (y > screenMargeHeight) {
				frame.visiable = false;
				return;
			}

			frame.visiable = true;

		} else {
			float x = frame.getX();
			float y = frame.getY();
			float ax = frame.getApartX();
			float ay = frame.getApartY();
			float fx = x + ax;
			float fy = y + ay;
			boolean halfVisible = true;
			boolean rightGone = false;
			if (fx > screenMargeWidth) {
				halfVisible = false;
				if (frame.getSpeedX() + frame.getApartSpeedX() > 0) {
					rightGone = true;
				}
			} else if (fx < -screenMargeWidth) {
				halfVisible = false;
				if (frame.getSpeedX() + frame.getApartSpeedX() < 0) {
					rightGone = true;
				}
			}

			if (halfVisible) {
				if (fy > screenMargeHeight) {
					halfVisible = false;
				} else if (fy < -screenMargeHeight) {
					halfVisible = false;

					if (!rightGone) {
						if (frame.getSpeedY() + frame.getApartSpeedY() < 0) {
							rightGone = true;
						}
					}
				}
			}

			// right visiable;
			frame.visiableRight = halfVisible;

			fx = x - ax;
			fy = y - ay;

			halfVisible = true;
			boolean leftGone = false;
			if (fx > screenMargeWidth) {
				halfVisible = false;
				if (frame.getSpeedX() - frame.getApartSpeedX() > 0) {
					leftGone = true;
				}
			} else if (fx < -screenMargeWidth) {
				halfVisible = false;
				if (frame.getSpeedX() - frame.getApartSpeedX() < 0) {
					leftGone = true;
				}
			}

			if (halfVisible) {
				if (fy > screenMargeHeight) {
					halfVisible = false;
				} else if (fy < -screenMargeHeight) {
					halfVisible = false;

					if (!leftGone) {
						if (frame.getSpeedY() - frame.getApartSpeedY() < 0) {
							leftGone = true;
						}
					}
				}
			}

			// left visiable;
			frame.visiableLeft = halfVisible;

			// If only one half is gone, the fruit stays alive and keeps drawing the other half.
			if (rightGone && leftGone) {
				frame.alive = false;
			}

		}

	}

	/**
	 * The pool is taken under the lock. The frame is set up outside it, since it is not yet in the
	 * list and no snapshot can see it half configured. No position or speed is set here, only the
	 * model and a random spin from randomRotate.
	 */
	public FruitDrawable addFruit(int fruitId) {
		FruitDrawable frame = null;
		synchronized (fruits) {
			switch (fruitId) {
			// banana
			case GLModels.MODEL_FRUIT_BANANA:
			case GLModels.MODEL_FRUIT_PINEAPPLE:
				frame = _bananaPool.obtainPoolItem();
				break;
			// watermelon
			case GLModels.MODEL_FRUIT_WATERMELON:
				frame = _watermelonPool.obtainPoolItem();
				break;
			// bomb
			case GLModels.MODEL_BOMB:
				frame = _bombPool.obtainPoolItem();
				break;
			default:
				frame = _fruitPool.obtainPoolItem();
				break;
			}
		}

		frame._fruitId = fruitId;
		frame.setModel(GLModels.instance.getModel(fruitId));
		randomRotate(frame);

		synchronized (fruits) {
			fruits.add(frame);
		}

		return frame;
	}

	/**
	 * The bomb flag decides the pool over fruitid, but the model still comes from seed.fruitid.
	 * The spin is 12, where randomRotate uses 7, and the axis is copied from the request as given.
	 */
	public FruitDrawable addFruit(ShootRequest seed) {
		FruitDrawable frame = null;
		synchronized (fruits) {
			if (seed.isbomb) {
				frame = _bombPool.obtainPoolItem();
			} else {
				switch (seed.fruitid) {
				// banana
				case GLModels.MODEL_FRUIT_BANANA:
				case GLModels.MODEL_FRUIT_PINEAPPLE:
					frame = _bananaPool.obtainPoolItem();
					break;
				// watermelon
				case GLModels.MODEL_FRUIT_WATERMELON:
					frame = _watermelonPool.obtainPoolItem();
					break;
				default:
					frame = _fruitPool.obtainPoolItem();
					break;
				}
			}
		}
		frame._fruitId = seed.fruitid;
		frame.setX(seed.x);
		frame.setY(seed.y);
		frame.startMoving(seed.speedx, seed.speedy, seed.acclerate);

		// setting Info;
		frame.setModel(GLModels.instance.getModel(seed.fruitid));
		// The burning-sound handle is kept in extraSound so that stopBombSounds can stop it later.
		if (seed.isbomb) {
			frame.extraSound = GameActivity.playBuring();
		}

		frame.setRotateSpeed(12f);
		frame.setDegree(random.nextFloat() * 90);
		frame.aix.set(seed.aix[0], seed.aix[1], seed.aix[2]);

		synchronized (fruits) {
			fruits.add(frame);
		}

		return frame;
	}

	/**
	 * Only frames whose alive flag is false are dropped, which is why updateVisiable and wipeFruit
	 * clear that flag.
	 */
	public void fruitGc() {
		// remove dead fruits and recycle them
		synchronized (fruits) {
			Iterator<FruitDrawable> iterator = fruits.iterator();
			while (iterator.hasNext()) {
				FruitDrawable frame = iterator.next();
				if (!frame.alive) {
					iterator.remove();
					frame.recycle();
				}
			}
		}
	}

	public int getFruitCount() {
		synchronized (fruits) {
			return fruits.size();
		}
	}

	/**
	 * Returns the live list itself; code iterating it should hold its lock, as the methods here
	 * do.
	 */
	public ListBuffer<FruitDrawable> getFruits() {
		return fruits;
	}

	/**
	 * The number of fruits still alive at the end of the most recent update.
	 */
	public int getFruitsShowing() {
		return showingFruit;
	}

	@Override
	public void onDrawFrame(GLPerspective perspective) {
		// The snapshot can include fruits that died in an update after its last gc, so the alive
		// check below skips them.
		int count = takeSnap(drawSnap);

		GL10 gl = perspective.gl;
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LESS);

		gl.glEnable(GL10.GL_ALPHA_TEST);
		// Fragments with alpha of 0.1 or less are discarded, so transparent texels don't write
		// depth and hide fruit behind them.
		gl.glAlphaFunc(GL10.GL_GREATER, .1f);

		// Each fruit is drawn 100 further along z than the one before; the pop undoes that for
		// later layers.
		gl.glPushMatrix();
		for (int i = 0; i < count; i++) {
			FruitDrawable frame = drawSnap[i];
			if (frame.alive) {
				perspective.gl.glTranslatef(0f, 0f, 100f);
				frame.drawing(perspective, transform3d);
			}
		}
		gl.glPopMatrix();

		gl.glDisable(GL10.GL_ALPHA_TEST);
		gl.glDisable(GL10.GL_DEPTH_TEST);
	}

	@Override
	public void reset() {
	}

	/**
	 * A null argument is replaced by the shared adapter, so update can call listener without a
	 * null check.
	 */
	public void setListener(FruitListener l) {
		if (l == null) {
			this.listener = FruitEventAdapter.instance;
		} else {
			this.listener = l;
		}
	}

	/**
	 * Walks every entry, not just bombs, stopping each stored sound handle and resetting it to 0.
	 */
	public void stopBombSounds() {
		synchronized (fruits) {
			Iterator<FruitDrawable> iterator = fruits.iterator();
			while (iterator.hasNext()) {
				FruitDrawable frame = iterator.next();
				GameActivity.stopBuring(frame.extraSound);
				frame.extraSound = 0;
			}
		}
	}

	/**
	 * Returns the list size at copy time. Callers read only the first count slots, because slots
	 * past count keep whatever an earlier copy left there.
	 */
	public int takeSnap(FruitDrawable[] snap) {
		synchronized (fruits) {
			int count = fruits.size();
			fruits.toArray(snap);
			return count;
		}
	}

	/**
	 * Takes the step size directly; otherwise the same as update(GameContext).
	 */
	public void update(float stride) {

		int showing = 0;
		int fruitsCount = takeSnap(updateSnap);
		FruitDrawable frame = null;
		for (int i = 0; i < fruitsCount; i++) {
			frame = updateSnap[i];
			if (!frame.alive) {
				continue;
			}

			frame.update(stride);
			this.updateVisiable(frame);
			if (!frame.alive) {
				// The listener runs outside the lock and only once per fruit: dead entries are
				// skipped at the top of the loop and removed by fruitGc before the next tick.
				listener.fruitFallOut(frame);
			} else {
				showing++;
			}
		}
		fruitGc();

		showingFruit = showing;
	}

	@Override
	public void update(GameContext context) {
		int showing = 0;
		int fruitsCount = takeSnap(updateSnap);
		FruitDrawable frame = null;
		for (int i = 0; i < fruitsCount; i++) {
			frame = updateSnap[i];
			if (!frame.alive) {
				continue;
			}

			frame.update(context.getStride());
			this.updateVisiable(frame);
			if (!frame.alive) {
				listener.fruitFallOut(frame);
			} else {
				showing++;
			}
		}
		fruitGc();

		showingFruit = showing;
	}

	/**
	 * Clears everything without notifying the listener. alive is set first, so a draw snapshot
	 * taken earlier skips these frames.
	 */
	public void wipeFruit() {
		synchronized (fruits) {
			Iterator<FruitDrawable> iterator = fruits.iterator();
			while (iterator.hasNext()) {
				FruitDrawable frame = iterator.next();
				frame.alive = false;
				iterator.remove();
				frame.recycle();
			}
		}
	}

	public static interface FruitListener {
		public void fruitFallOut(FruitDrawable fruit);
	}
}
