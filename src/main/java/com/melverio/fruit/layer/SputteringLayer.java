/*
 * Shows juice splash sprites where fruits are cut, reusing finished sprites from a free list
 * instead of allocating new ones. addSputter takes a frame from sputterUsed, or builds one, and
 * gives it a random texture, scale, angle and lifetime. The draw pass draws every visible frame
 * and hides any that report finish. The next update's framesGc then moves hidden frames back to
 * sputterUsed. Both passes work on snapshot arrays copied under the sputter lock, and sputterUsed
 * is touched only while that lock is held.
 */
package com.melverio.fruit.layer;

import com.melverio.fruit.GameContext;
import com.melverio.fruit.model3d.GLModels;
import com.melverio.fruit.view3d.FruitDrawable;
import com.melverio.fruit.view3d.SputterFrame;
import com.melverio.game.cache.ListBuffer;
import com.melverio.game.ui.Frame;
import com.melverio.game.view.GLPerspective;
import com.melverio.game.view.Layer;

import java.util.Iterator;
import java.util.Random;

/**
 * 溅射效果层。
 */
public class SputteringLayer extends Layer {

	private ListBuffer<SputterFrame> sputter = null;

	/**
	 * Free list of hidden frames waiting for reuse by addSputter.
	 */
	private ListBuffer<SputterFrame> sputterUsed = null;

	private SputterFrame[] sputterUpdate = null;

	private SputterFrame[] sputterRender = null;

	private Random random = null;

	public SputteringLayer(GameContext context) {
		super(context);
		sputter = new ListBuffer<SputterFrame>(128);
		sputterUsed = new ListBuffer<SputterFrame>(128);
		sputterUpdate = new SputterFrame[128];
		sputterRender = new SputterFrame[128];
		random = new Random();
	}

	/**
	 * A finished frame is drawn one last time, then hidden so that framesGc can collect it.
	 */
	private void drawFrames(Frame[] frames, int count, GLPerspective perspective) {
		for (int i = 0; i < count; i++) {
			Frame frame = frames[i];
			if (frame.visiable) {
				frame.drawing(perspective);
				if (frame.finish) {
					frame.visiable = false;
				}
			}
		}
	}

	private void framesGc() {
		synchronized (sputter) {
			Iterator<SputterFrame> iterator = sputter.iterator();
			while (iterator.hasNext()) {
				SputterFrame frame = iterator.next();
				if (!frame.visiable) {
					iterator.remove();
					sputterUsed.add(frame);
				}
			}
		}
	}

	private void runFramesAnimation(SputterFrame[] frames, int count,
			GameContext context) {
		for (int i = 0; i < count; i++) {
			SputterFrame frame = frames[i];
			if (!frame.finish) {
				frame.update(context);
			}
		}
	}

	/**
	 * Clears the slots past count so that no stale frame is drawn or updated. An empty list
	 * returns 0 and leaves the array as it is.
	 */
	private int takeSputterSnap(SputterFrame[] snap) {
		synchronized (sputter) {
			int count = sputter.size();
			if (count > 0) {
				sputter.toArray(snap);
				int length = snap.length;
				for (int i = count; i < length; i++) {
					snap[i] = null;
				}
				return count;
			}
			return 0;
		}
	}

	public void addSputter(FruitDrawable frame, TouchPoint last) {
		// stage picks one of three juice textures; degree is an offset in [-15, 15) added to the
		// swipe angle.
		int stage = random.nextInt(3);
		float degree = random.nextFloat() * 30 - 15;
		// init sputter
		synchronized (sputter) {
			SputterFrame sputterFrame;
			if (sputterUsed.size() > 0) {
				sputterFrame = sputterUsed.removeLast();
				sputterFrame.resetTexture(_context.getTexture(frame.fruitmodel.juiceSputtering[stage]));
			} else {
				sputterFrame = new SputterFrame(
						_context.getTexture(frame.fruitmodel.juiceSputtering[stage]));
			}
			float suggestJuice = GLModels.getSuggestJuice(frame._fruitId);
			// A scale of suggestJuice times a factor in [0.925, 1.075); for example, 1.2 gives
			// roughly 1.11 to 1.29.
			sputterFrame.scale = (1+ (random.nextFloat() * .15f - 0.075f))* suggestJuice;
			sputterFrame.status = SputterFrame.STATUS_FIX;
			sputterFrame.finish = false;
			sputterFrame.visiable = true;
			sputterFrame._alpha = 1;
			sputterFrame.fadespeed = -.02f;
			// Lifetime in [60, 180).
			sputterFrame.lasting = (2 * random.nextFloat() + 1)
					* 60f;
			sputterFrame.degree = last.degree + degree;
			sputterFrame.setPosition(frame.getX(), frame.getY());
			sputter.add(sputterFrame);
		}
	}

	@Override
	public void onDrawFrame(GLPerspective perspective) {
		// get Sputter count
		int count = takeSputterSnap(sputterRender);

		drawFrames(sputterRender, count, perspective);
	}

	@Override
	public void reset() {
	}

	/**
	 * Animates only unfinished frames, then recycles the ones hidden by the last draw.
	 */
	@Override
	public void update(GameContext context) {
		int count = takeSputterSnap(sputterUpdate);
		runFramesAnimation(sputterUpdate, count, context);
		framesGc();

	}

	/**
	 * Hides every frame and returns it to the free list at once.
	 */
	public void wipe() {
		synchronized (sputter) {
			Iterator<SputterFrame> iterator = sputter.iterator();
			while (iterator.hasNext()) {
				SputterFrame frame = iterator.next();
				iterator.remove();
				frame.visiable = false;
				sputterUsed.add(frame);
			}
		}
	}

}
