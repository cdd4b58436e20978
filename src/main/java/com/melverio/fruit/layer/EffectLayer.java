/*
 * Animates and draws three kinds of short-lived effects: juice splashes, slice traces and combo
 * badges. Each kind keeps an active ListBuffer, a ListBuffer of retired objects for reuse, and two
 * snapshot arrays. addSlice and addCombo take a retired object or make a new one, reset it and
 * append it. update and onDrawFrame copy the active list under its lock and then work on the copy
 * without holding it. At the end of update, framesGc moves finished objects to the reuse lists,
 * and wipe moves every active object there at once.
 */
package com.melverio.fruit.layer;

import com.melverio.fruit.GameContext;
import com.melverio.fruit.view3d.FruitDrawable;
import com.melverio.fruit.view3d.MappingFrames;
import com.melverio.game.cache.ListBuffer;
import com.melverio.game.ui.ComboFrame;
import com.melverio.game.ui.Frame;
import com.melverio.game.ui.JuiceFrames;
import com.melverio.game.view.GLPerspective;
import com.melverio.game.view.Layer;

import java.util.Iterator;

public class EffectLayer extends Layer {

	/**
	 * Each active list doubles as the lock for itself and for its matching reuse list.
	 */
	private ListBuffer<JuiceFrames> juice = null;
	private ListBuffer<JuiceFrames> juiceUsed = null;
	/**
	 * The update and draw passes each get their own snapshot array, so neither pass overwrites the
	 * other's copy.
	 */
	private JuiceFrames[] juiceUpdate = null;
	private JuiceFrames[] juiceRender = null;

	private ListBuffer<MappingFrames> trace = null;
	private ListBuffer<MappingFrames> traceUsed = null;
	private MappingFrames[] traceUpdate = null;
	private MappingFrames[] traceRender = null;

	private ListBuffer<ComboFrame> combos = null;
	private ListBuffer<ComboFrame> combosUsed = null;
	private ComboFrame[] combosUpdate = null;
	private ComboFrame[] combosRender = null;

	// slice frames
	private float[] sliceScale = null;
	private int[] sliceMapping = null;
	private Frame[] sliceElement = null;

	public EffectLayer(GameContext context) {
		super(context);

		juice = new ListBuffer<JuiceFrames>(20);
		juiceUsed = new ListBuffer<JuiceFrames>(20);
		juiceUpdate = new JuiceFrames[20];
		juiceRender = new JuiceFrames[20];

		trace = new ListBuffer<MappingFrames>(20);
		traceUsed = new ListBuffer<MappingFrames>(20);
		traceUpdate = new MappingFrames[20];
		traceRender = new MappingFrames[20];

		combos = new ListBuffer<ComboFrame>(8);
		combosUsed = new ListBuffer<ComboFrame>(8);
		combosUpdate = new ComboFrame[8];
		combosRender = new ComboFrame[8];

		// sliceMapping and sliceScale are shared by every trace object, including recycled ones.
		sliceMapping = createSliceMapping();
		sliceScale = new float[] { 1.0f, 1.0f, 1.5f, 1.5f, 3.5f, 3.5f, 3.0f,
				3.0f, 1.5f, 1.5f };
		sliceElement = new Frame[] {
				new Frame(_context.getTexture(100)),
				new Frame(_context.getTexture(99)) };
	}

	/**
	 * Draws only the first length entries, because slots past the snapshot size are nulled.
	 */
	private void drawFrames(MappingFrames[] frames, int length,
			GLPerspective perspective) {
		for (int i = 0; i < length; i++) {
			frames[i].drawing(perspective);
		}
	}

	private void drawFrames(ComboFrame[] frames, int length,
			GLPerspective perspective) {
		for (int i = 0; i < length; i++) {
			frames[i].drawing(perspective);
		}
	}

	private void drawFrames(JuiceFrames[] frames, int length,
			GLPerspective perspective) {
		for (int i = 0; i < length; i++) {
			frames[i].drawing(perspective);
		}
	}

	/**
	 * A juice or trace object is finished once its finish flag is set. A combo is finished once
	 * its lasting has counted down to 0 or below.
	 */
	private void framesGc() {

		synchronized (juice) {
			for (java.util.Iterator<JuiceFrames> iterator = juice.iterator(); iterator
					.hasNext();) {
				JuiceFrames jf = iterator.next();
				if (jf.finish) {
					iterator.remove();
					juiceUsed.add(jf);
				}
			}
		}

		synchronized (trace) {
			for (java.util.Iterator<MappingFrames> iterator = trace.iterator(); iterator
					.hasNext();) {
				MappingFrames mf = iterator.next();
				if (mf.finish) {
					iterator.remove();
					traceUsed.add(mf);
				}
			}
		}

		synchronized (combos) {
			for (java.util.Iterator<ComboFrame> iterator = combos.iterator(); iterator
					.hasNext();) {
				ComboFrame cf = iterator.next();
				if (cf.lasting <= 0) {
					iterator.remove();
					combosUsed.add(cf);
				}
			}
		}

	}

	/**
	 * Each step adds frameSpeed times the stride to a float index and rounds it. With speed 0.5,
	 * stride 1 and length() of 5, _indexf reaches 4.5 on the ninth step, which rounds to 5; the
	 * object is then marked finished and the index is clamped to 4, so setIndex stays in range.
	 */
	private void runFramesAnimation(MappingFrames[] frames, int length,
			GameContext context) {
		for (int i = 0; i < length; i++) {
			MappingFrames mf = frames[i];
			if (!mf.finish) {
				mf._indexf += mf.frameSpeed * context.getStride();
				int index = Math.round(mf._indexf);
				if (index >= mf.length()) {
					mf.finish = true;
					mf.visiable = false;
					index = mf.length() - 1;
				}
				mf.setIndex(index);
			}
		}
	}

	/**
	 * Copies the list while holding its lock and nulls the tail of the array, so no object from an
	 * older, longer snapshot lingers. An empty list returns 0 and leaves the array untouched.
	 */
	private int takeJuiceSnap(JuiceFrames[] frames) {

		synchronized (juice) {
			final int size = juice.size();
			if (size > 0) {
				juice.toArray(frames);
				int length = frames.length;
				for (int i = size; i < length; i++) {
					frames[i] = null;
				}
				return size;
			}
			return 0;
		}
	}

	private int takeTraceSnap(MappingFrames[] frames) {
		synchronized (trace) {
			final int size = trace.size();
			if (size > 0) {
				trace.toArray(frames);
				int length = frames.length;
				for (int i = size; i < length; i++) {
					frames[i] = null;
				}
				return size;
			}
			return 0;
		}
	}

	/**
	 * A reused combo gets a new texture and lifetime while the combos lock is held. A new combo is
	 * built outside the lock, and the lock is taken again to append it. lasting then drops by the
	 * stride on each update.
	 */
	public void addCombo(float x, float y, int rid, float lasting) {

		ComboFrame frame = null;

		synchronized (combos) {
			if (combosUsed.size() > 0) {
				frame = combosUsed.removeLast();
				frame.resetTexture(_textures.getGLTexture(rid));
				frame.lasting = lasting;
			}
		}

		if (frame == null) {
			frame = new ComboFrame(_textures.getGLTexture(rid));
			frame.lasting = lasting;
		}

		frame.setPosition(x, y);

		synchronized (combos) {
			combos.add(frame);
		}

	}

	/**
	 * Every slice adds one juice object and one trace object at the fruit's position, both rotated
	 * by the touch's degree.
	 */
	public void addSlice(FruitDrawable drawable, TouchPoint position) {

		// add juice frames
		synchronized (juice) {
			JuiceFrames element = null;
			if (juiceUsed.size() > 0) {
				element = juiceUsed.removeLast();
				element.setTextureids(_context.textures,
						drawable.fruitmodel.juiceFlying);
			}
			if (element == null) {
				element = new JuiceFrames(_context.textures,
						drawable.fruitmodel.juiceFlying);
			}

			// Recycled objects still carry their finished, invisible, end-of-animation state, so
			// every animation field is reset here.
			element.scale = 1.5f;
			element.setIndex(0);
			element._indexf = 0;
			element.frameSpeed = 0.55f;
			element.finish = false;
			element.visiable = true;
			element.degree = position.degree;
			element.setPosition(drawable.getX(), drawable.getY());
			juice.add(element);
		}

		// add trace animation
		synchronized (trace) {
			MappingFrames element = null;
			if (traceUsed.size() > 0) {
				element = traceUsed.removeLast();
			}
			// A new trace object is built only when the reuse list is empty.
			if (element == null) {
				element = new MappingFrames(sliceElement, sliceMapping,
						sliceScale);
			}

			element.setIndex(0);
			element._indexf = 0;
			element.frameSpeed = 0.5f;
			element.finish = false;
			element.visiable = true;
			element.degree = position.degree;
			element.setPosition(drawable.getX(), drawable.getY());
			trace.add(element);
		}

	}

	/**
	 * Yields {0, 0, 1, 1, 1}.
	 */
	private int[] createSliceMapping() {
		final int SLICE_DISPLAY_COUNT = 5;
		int mapping[] = new int[SLICE_DISPLAY_COUNT];
		mapping[2] = 1;
		mapping[3] = 1;
		mapping[4] = 1;
		return mapping;
	}

	/**
	 * Juice is drawn first, then traces, then combos.
	 */
	@Override
	public void onDrawFrame(GLPerspective perspective) {

		int length = takeJuiceSnap(juiceRender);
		drawFrames(juiceRender, length, perspective);

		length = takeTraceSnap(traceRender);
		drawFrames(traceRender, length, perspective);

		// ListBuffer.takeSnap fills the combo snapshot the same way the juice and trace snapshot
		// methods do.
		length = ListBuffer.takeSnap(combos, combosRender);
		drawFrames(combosRender, length, perspective);

	}

	/**
	 * framesGc runs last, so objects that finished during this pass are recycled right away.
	 */
	@Override
	public void update(GameContext context) {

		// update juice animations
		int length = takeJuiceSnap(juiceUpdate);
		for (int i = 0; i < length; i++) {
			juiceUpdate[i].update(context);
		}

		// update trace animations
		length = takeTraceSnap(traceUpdate);
		runFramesAnimation(traceUpdate, length, context);

		// update combos
		length = ListBuffer.takeSnap(combos, combosUpdate);
		float stride = context.getStride();
		for (int i = 0; i < length; i++) {
			ComboFrame combo = combosUpdate[i];
			// The countdown stops once lasting is no longer positive, leaving the combo for
			// framesGc to collect.
			if (combo.lasting > 0) {
				combo.lasting -= stride;
			}
		}

		// recycle finished frames
		framesGc();

	}

	@Override
	public void reset() {
	}

	/**
	 * Objects are flagged finished and hidden before being queued for reuse.
	 */
	public void wipe() {
		synchronized (juice) {
			for (java.util.Iterator<JuiceFrames> iterator = juice.iterator(); iterator
					.hasNext();) {
				JuiceFrames jf = iterator.next();
				iterator.remove();
				jf.finish = true;
				jf.visiable = false;
				juiceUsed.add(jf);
			}
		}

		synchronized (trace) {
			for (Iterator<MappingFrames> iterator = trace.iterator(); iterator
					.hasNext();) {
				MappingFrames mf = iterator.next();
				mf.finish = true;
				mf.visiable = false;
				iterator.remove();
				traceUsed.add(mf);
			}
		}

		synchronized (combos) {
			for (java.util.Iterator<ComboFrame> iterator = combos.iterator(); iterator
					.hasNext();) {
				ComboFrame cf = iterator.next();
				cf.lasting = 0;
				iterator.remove();
				combosUsed.add(cf);
			}
		}
	}
}
