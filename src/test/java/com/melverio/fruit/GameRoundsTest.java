/*
 * Exercises the round adapters and the fruit layer directly on a GameContext built here, with no
 * running activity. A handler records message ids instead of delivering them, and a sound manager
 * records effect ids. The tests drive frames by hand and check statuses, scores, sounds and the
 * messages sent.
 */
package com.melverio.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;

import com.melverio.fruit.layer.FruitLayer;
import com.melverio.fruit.layer.TouchPoint;
import com.melverio.fruit.model3d.GLModels;
import com.melverio.fruit.shooter.ShootRequest;
import com.melverio.fruit.view3d.FruitDrawable;
import com.melverio.game.IGameAdapter;
import com.melverio.game.SoundManager;
import com.melverio.game.geometry3d.Cache3d;
import com.melverio.game.model.AbstractContext;
import com.melverio.game.utils.MathUtil;
import com.melverio.game.view.GLPerspective;
import com.melverio.game.view.GlWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import glstub.StubGL;

import org.dyn4j.game2d.geometry.Vector2Pool;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rounds as GameActivity drives them: preUpdate then updateModel per frame, one frame being
 * 50 ms of game time.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRoundsTest {

	private final List<Integer> sent = new ArrayList<Integer>();
	private final List<Integer> sounds = new ArrayList<Integer>();
	private GameContext ctx;

	@Before
	public void setUp() {
		// Game units of 480 by 320, to match the imgs_480_320 texture set used below.
		GameConstant.screenWidth = 480;
		GameConstant.screenHeight = 320;
		GameConstant.screenRealHeight = 320;
		AbstractContext.debug = true;
		Vector2Pool.initialize(40, false);
		Cache3d.init();
		// The activity is built but not created; only its resources and its role as a context are
		// used.
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).get();
		GLTextures textures = new GLTextures(activity.getResources(), "imgs_480_320/", 167);
		textures.prepareLoading();
		GLModels models = new GLModels();
		models.loadModels(activity.getResources());
		// Each send that goes through sendMessageAtTime is recorded and reported as queued but
		// never enqueued. So no message runs, and sent keeps their order.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				sent.add(msg.what);
				return true;
			}
		};
		ctx = new GameContext(activity, handler, models, textures);
		ctx.sound = new SoundManager() {
			@Override
			public void playEffect(int id) {
				sounds.add(id);
			}
		};
	}

	private void frames(IGameAdapter adapter, int count) {
		for (int i = 0; i < count; i++) {
			adapter.preUpdate(ctx);
			adapter.updateModel(ctx);
		}
	}

	/** Runs frames until the message is sent; false if it never is. */
	private boolean framesUntil(IGameAdapter adapter, int message, int max) {
		for (int i = 0; i < max && !sent.contains(message); i++) {
			frames(adapter, 1);
		}
		return sent.contains(message);
	}

	private FruitDrawable fruitAt(int id, float x, float y, float speedy) {
		ShootRequest sr = new ShootRequest();
		sr.fruitid = id;
		// Fruit id 10 is the bomb. A y of -400 lies below the 320-unit screen centred on 0.
		sr.isbomb = id == 10;
		sr.x = x;
		sr.y = y;
		sr.speedy = speedy;
		return ctx.fruitlayer.addFruit(sr);
	}

	@Test
	public void shooterVolleyFliesUpAndFallsBack() {
		final List<FruitDrawable> fallen = new ArrayList<FruitDrawable>();
		ctx.fruitlayer.setListener(new FruitLayer.FruitListener() {
			public void fruitFallOut(FruitDrawable fruit) {
				fallen.add(fruit);
			}
		});
		// The shooter may hold the volley back, so up to 20 rounds of shoot, frame and shooter
		// update run until the layer holds a fruit.
		for (int i = 0; i < 20 && ctx.fruitlayer.getFruitCount() == 0; i++) {
			ctx.shooter.shootNormalFruits(1);
			ctx.updateFrame();
			ctx.shooter.update(ctx);
		}
		FruitDrawable fruit = ctx.fruitlayer.getFruits().get(0);
		float start = fruit.getY();
		float top = start;
		// Keeps the fruit's highest y. A top above 0 means it rose past the screen's centre line
		// before the listener reported it fallen.
		for (int i = 0; i < 400 && !fallen.contains(fruit); i++) {
			ctx.updateFrame();
			ctx.fruitlayer.update(ctx);
			top = Math.max(top, fruit.getY());
		}
		assertTrue(top > 0);
		assertTrue(fallen.contains(fruit));
	}

	@Test
	public void fruitLayerDrawingLeavesTheMatrixAsItFoundIt() {
		fruitAt(3, 0, 0, 0);
		fruitAt(4, 50, 0, 0);
		// Tracks only the z translation of each matrix stack level. A push copies the level up, a
		// pop drops back, and a translate adds dz. At the end, depth 0 and z[0] 0 mean every push
		// was popped and no z move was left behind.
		final float[] z = new float[16];
		final int[] depth = { 0 };
		GLPerspective perspective = new GLPerspective(ctx.textures);
		perspective.setupView(StubGL.create(), 480, 320);
		perspective.gl = new GlWrapper(perspective.gl) {
			public void glPushMatrix() {
				z[depth[0] + 1] = z[depth[0]];
				depth[0]++;
			}

			public void glPopMatrix() {
				depth[0]--;
			}

			public void glTranslatef(float x, float y, float dz) {
				z[depth[0]] += dz;
			}
		};
		ctx.fruitlayer.onDrawFrame(perspective);
		assertEquals(0, depth[0]);
		assertEquals(0f, z[0], 0f);
	}

	@Test
	public void classicMissesCostLivesUntilTheRoundEnds() {
		ClassicGameAdapter classic = new ClassicGameAdapter(ctx);
		classic.onStart();
		// The first miss plays sound 15 and the round goes on. Two more misses in one frame make
		// three, which switches the status to the game over display; message 35 must then follow
		// within 200 frames.
		fruitAt(3, 0, -400, -5);
		frames(classic, 1);
		assertTrue(sounds.contains(15));
		assertEquals(AbstractGameAdapter.STATUS_GAMING, classic.status);

		fruitAt(3, 0, -400, -5);
		fruitAt(3, 50, -400, -5);
		frames(classic, 1);
		assertEquals(AbstractGameAdapter.STATUS_SHOWGAMEOVER, classic.status);
		assertTrue(framesUntil(classic, 35, 200));
	}

	@Test
	public void classicSlicedBombEndsTheRound() {
		ClassicGameAdapter classic = new ClassicGameAdapter(ctx);
		classic.onStart();
		FruitDrawable bomb = fruitAt(10, 0, 0, 0);
		// The bomb is touched directly, not sliced, and scores nothing. Afterwards sent holds
		// exactly 42, 40 and 35 in that order, so onStart sent none.
		classic.fruitTouched(bomb, new TouchPoint());
		assertEquals(AbstractGameAdapter.STATUS_SHOWLASER, classic.status);
		assertEquals(0, classic.getScore());

		assertTrue(framesUntil(classic, 35, 300));
		assertEquals(Arrays.asList(42, 40, 35), sent);
	}

	@Test
	public void zenTimerEndsTheRound() {
		ZenGameAdapter zen = new ZenGameAdapter(ctx);
		zen.onStart();
		// 1990 frames are 99.5 s of game time, and the round is still on; message 131 must follow
		// within 200 more frames.
		frames(zen, 1990);
		assertEquals(AbstractGameAdapter.STATUS_GAMING, zen.status);
		assertTrue(framesUntil(zen, 131, 200));
	}

	@Test
	public void pipelineScoresOnlyTheBeltHead() {
		PipelineGameAdapter pipeline = new PipelineGameAdapter(ctx);
		pipeline.onStart();
		for (int i = 0; i < 50 && pipeline._beltShowing.size() == 0; i++) {
			frames(pipeline, 1);
		}
		int belt = pipeline._beltShowing.size();
		int head = pipeline._beltShowing.get(0)._fruitId;

		// (head + 1) % 10 is an id other than the head's and never the bomb id 10; for example,
		// head 9 gives 0. A wrong fruit scores 0 and leaves the belt unchanged.
		pipeline.fruitTouched(fruitAt((head + 1) % 10, 0, 0, 0), new TouchPoint());
		assertEquals(0, pipeline.getScore());
		assertEquals(belt, pipeline._beltShowing.size());

		FruitDrawable right = fruitAt(head, 0, 0, 0);
		pipeline.fruitTouched(right, new TouchPoint());
		assertEquals(right.fruitmodel.score, pipeline.getScore());
		assertEquals(belt - 1, pipeline._beltShowing.size());
	}

	@Test
	public void pipelineFilledByCloneStartsAfterASizeChange() {
		// The copy is made with the second constructor and filled by clone. It must start without
		// throwing after the size changes, and the finally restores the real size for the other
		// tests.
		PipelineGameAdapter copy = new PipelineGameAdapter(ctx, 0);
		copy.clone(new PipelineGameAdapter(ctx));
		GameConstant.onChange(600, 400);
		try {
			copy.onStart();
		} finally {
			GameConstant.onChange(GameConstant.screenRealWidth, GameConstant.screenRealHeight);
		}
	}

	/**
	 * Lays the task's fruits in a row above the volleys' peaks and swipes left to right over the
	 * first n, then lifts the finger.
	 */
	private void swipeTask(TaskGameAdapter task, int n) {
		int[] ids = task._task.getFruitid();
		for (int i = 0; i < task._task.getFruitCount(); i++) {
			// Fruit centres sit at x = -220 + 110 i; with five fruits, that is -220, -110, 0, 110
			// and 220.
			fruitAt(ids[i], -220 + 110 * i, 220, 0);
		}
		float step = 20;
		float radius = (float) MathUtil.getRotateDegreeP(step, step, 0);
		// Touch points fall every 20 units while x < -190 + 110 (n - 1), ending 30 units past the
		// n-th centre, with one frame after each. For n = 1 that is x = -260, -240, -220 and -200.
		for (float x = -260; x < -190 + 110 * (n - 1); x += step) {
			ctx.addTouchPoint(x, 220, step, step, 0, (float) Math.toDegrees(radius), radius);
			frames(task, 1);
		}
		task.touched(0, 220, MotionEvent.ACTION_UP);
		frames(task, 1);
	}

	@Test
	public void taskFinishedInOneStrokeMovesOn() {
		TaskGameAdapter task = new TaskGameAdapter(ctx);
		task.onStart();
		swipeTask(task, task._task.getFruitCount());
		assertEquals(1, task._taskManager.currentTask());
	}

	@Test
	public void taskLeftHalfDoneInAStrokeStartsOver() {
		TaskGameAdapter task = new TaskGameAdapter(ctx);
		task.onStart();
		swipeTask(task, 1);
		// Cutting one fruit of the task in a stroke leaves the manager on task 0, with the task
		// reset to clean and unfinished.
		assertEquals(0, task._taskManager.currentTask());
		assertTrue(task._task.isClean());
		assertFalse(task._task.isFinish());
	}
}
