package com.melverio.fruit;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import glstub.StubGL;

/**
 * Drives GameActivity as the program joins it: plays the GL thread's part with the GL stand-in
 * (Robolectric's GLSurfaceView never calls the renderer) and hands on the player's input. Shared
 * by the start and the job tests.
 */
public class GameDriver {
	public final ActivityController<GameActivity> controller;
	public final GameActivity activity;
	private final GL10 gl = StubGL.create();

	public GameDriver() {
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		surface();
	}

	/** The surface is (re)created and sized, as the GL thread does after a start or a loss. */
	public void surface() {
		activity.onSurfaceCreated(gl, null);
		activity.onSurfaceChanged(gl, width(), height());
		idle();
	}

	private int width() {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	private int height() {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}

	/** One frame of the GL thread, then the messages it posted; the clock moves one frame on. */
	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			activity.onDrawFrame(gl);
			idle();
		}
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(activity.frameBudget));
	}

	/** A stroke in screen pixels: down at the first point, moves through the rest, up at the last. */
	public void stroke(float... xy) {
		touch(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
		for (int i = 2; i < xy.length; i += 2) {
			touch(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
		frames(1);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.onTouch(activity._glSurfaceView, event);
		event.recycle();
	}

	public void back() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	public void click(String idName) {
		view(idName).performClick();
		idle();
	}

	public View view(String idName) {
		return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
	}

	public void pause() {
		controller.pause();
		idle();
	}

	public void resume() {
		controller.resume();
		idle();
	}

	public int screen() {
		return activity.currentAdapter == null ? -1 : activity.currentAdapter.id;
	}

	public int score() {
		if (activity.currentAdapter instanceof AbstractGameAdapter) {
			return ((AbstractGameAdapter) activity.currentAdapter).getScore();
		}
		return activity.currentAdapter == activity.gameoverMenu ? activity.gameoverMenu.getScore() : 0;
	}

	/** The screen shown, the score and the visible overlays, in one line. */
	public String state() {
		StringBuilder sb = new StringBuilder("screen=").append(screen()).append(" score=").append(score()).append(" overlays=");
		for (String name : new String[] { "option_view", "share_bt", "music_bt", "shake_bt", "gameoverview", "pauseview", "ad_area" }) {
			if (view(name).isShown()) {
				sb.append(name).append(',');
			}
		}
		return sb.toString();
	}

	/**
	 * Strokes across, then down through the game point (gx, gy): game units centred on the screen,
	 * y up. Two, since a curved fruit can lie off one line through its centre.
	 */
	public void slice(float gx, float gy) {
		float sx = width() / (float) GameConstant.screenWidth;
		float sy = height() / (float) GameConstant.screenHeight;
		float x = (gx + GameConstant.screenWidth / 2f) * sx;
		float y = (GameConstant.screenHeight / 2f - gy) * sy;
		stroke(x - 60 * sx, y, x - 20 * sx, y, x + 20 * sx, y, x + 60 * sx, y);
		stroke(x, y - 60 * sy, x, y - 20 * sy, x, y + 20 * sy, x, y + 60 * sy);
	}

	/** A short stroke across a game point, for a fruit in flight. */
	public void cut(float gx, float gy) {
		float x = (gx + GameConstant.screenWidth / 2) * GameConstant.scale;
		float y = (GameConstant.screenHeight / 2 - gy) * GameConstant.scale;
		stroke(x - 40 * GameConstant.scale, y, x + 40 * GameConstant.scale, y);
	}

	/** Runs frames until the screen (adapter id) shows, at most 400; returns the screen shown. */
	public int until(int screen) {
		for (int i = 0; i < 400 && screen() != screen; i++) {
			frames(1);
		}
		return screen();
	}
}
