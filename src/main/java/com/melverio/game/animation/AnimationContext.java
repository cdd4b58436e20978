/*
 * Holds the animated values of one object in an int array, where indexs maps a field number to its
 * slot, and runs the animation stubs that write those fields. Floats and booleans take one slot
 * each, while longs and doubles take two consecutive slots with the high word first. runAnimas
 * passes each running stub to runCellAnima, which executes it, counts the step if it is still
 * running, and then reports it through onAspect. Subclasses decide what onAspect does with the
 * result.
 */
package com.melverio.game.animation;

import com.melverio.game.IGameContext;
import com.melverio.game.view.Layer;

import java.io.Serializable;

public abstract class AnimationContext implements Serializable {	

	private static final long serialVersionUID = 7747068876511999079L;
	protected int[] data = null;
	protected int[] indexs = null;
	protected int[] dataTypes = null;
	/**
	 * Transient, so a deserialized context has null animas and runAnimas does nothing until
	 * setAnimas is called again.
	 */
	protected transient AnimationStub[] animas = null;

	/**
	 * Null entries are skipped, and so are stubs that are stopped or hung on.
	 */
	public void runAnimas(Layer layer, IGameContext ctx, Step step) {
		AnimationStub[] animas = getAnimas();
		if (animas != null) {
			for (int i = 0, j = animas.length; i < j; i++) {
				if (animas[i] == null) {
					continue;
				}
				if (animas[i].isRunning()) {
					runCellAnima(layer, ctx, animas[i], step);
				}
			}
		}

	}

	public abstract void onAllAspects(AnimationStub anima);

	public abstract void onAspect(AnimationStub anima);

	public void runCellAnima(Layer layer, IGameContext ctx, AnimationStub anima, Step step) {

		// execute can stop the stub, as LimitLinerAnimation does when it passes its end, so the
		// step is counted only if the stub is still running; onAspect is called in either case.
		anima.executeAnima(this, step);

		if (anima.isRunning()) {
			anima.stepPass();
		}
		onAspect(anima);

	}

	public void startAnima(int animaindex) {
		animas[animaindex].start();
	}

	public void stopAnima(int animaindex) {
		animas[animaindex].stop();
	}

	public AnimationStub getAnima(int animaindex) {
		return animas[animaindex];
	}

	public long getLong(int index) {
		// The low word is masked so it is not sign-extended: a high word of 1 and a low word of -1
		// give 0x1FFFFFFFF, where an unmasked add would give 0xFFFFFFFF.
		long result = data[indexs[index]];
		result <<= 32;
		result += data[indexs[index] + 1] & 0xFFFFFFFFL;
		return result;
	}

	public void setLong(int index, long value) {
		// The unsigned shift keeps the high 32 bits, and the int cast on the next line keeps the
		// low 32 bits.
		data[indexs[index]] = (int) (value >>> 32);
		data[indexs[index] + 1] = (int) value;
	}

	public double getDouble(int index) {
		return Double.longBitsToDouble(getLong(index));
	}

	public void setDouble(int index, double value) {
		setLong(index, Double.doubleToLongBits(value));
	}

	public float getFloat(int index) {
		// A float is stored as its raw IEEE bits in a single slot.
		return Float.intBitsToFloat(data[indexs[index]]);
	}

	public void setFloat(int index, float value) {
		data[indexs[index]] = Float.floatToIntBits(value);
	}

	public void increaseFloat(int index, float delt) {
		// Reads, adds and writes back in separate steps, with no locking.
		float t = Float.intBitsToFloat(data[indexs[index]]);
		t += delt;
		data[indexs[index]] = Float.floatToIntBits(t);
	}

	public void increaseInteger(int index, int delt) {
		int t = data[indexs[index]];
		t += delt;
		data[indexs[index]] = t;
	}

	public void increaseDouble(int index, double delt) {
		double t = getDouble(index);
		t += delt;
		setDouble(index, t);
	}

	public void increaseLong(int index, long delt) {
		long t = getLong(index);
		t += delt;
		setLong(index, t);
	}

	public int getInteger(int index) {
		return data[indexs[index]];
	}

	public void setInteger(int index, int value) {
		data[indexs[index]] = value;
	}

	public boolean getBoolean(int index) {
		// Only a stored value of exactly 1 counts as true.
		return data[indexs[index]] == 1 ? true : false;
	}

	public void setBoolean(int index, boolean value) {
		data[indexs[index]] = value ? 1 : 0;
	}

	public int[] getData() {
		return data;
	}

	public void setData(int[] data) {
		this.data = data;
	}

	public int[] getIndexs() {
		return indexs;
	}

	public void setIndexs(int[] indexs) {
		this.indexs = indexs;
	}

	public void setAnimas(AnimationStub[] animas) {
		this.animas = animas;
	}

	public AnimationStub[] getAnimas() {
		return animas;
	}

	public abstract int getFiledCount();

	public int[] getDataTypes() {
		return dataTypes;
	}

	public void setDataTypes(int[] dataTypes) {
		this.dataTypes = dataTypes;
	}

}
