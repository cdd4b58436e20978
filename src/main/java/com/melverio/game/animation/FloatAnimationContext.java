/*
 * Keeps animated values as floats in dataF, which setData builds once from the int data array;
 * every slot must have type 1, or setData throws. Float reads, writes and increments go through
 * dataF, while booleans still use the int array, so the two arrays are separate storage that is
 * not kept in step. The long, double and integer accessors always throw.
 */
package com.melverio.game.animation;

abstract public class FloatAnimationContext extends AnimationContext {

	private static final long serialVersionUID = -3181809723380084461L;
	/**
	 * Float writes go only here and never back into data.
	 */
	protected float[] dataF = null;

	@Override
	public long getLong(int index) {
		throw new RuntimeException("getLong not supported");
	}

	@Override
	public void setLong(int index, long value) {
		throw new RuntimeException("setLong not supported");
	}

	@Override
	public double getDouble(int index) {
		throw new RuntimeException("getDouble not supported");
	}

	@Override
	public void setDouble(int index, double value) {
		throw new RuntimeException("setDouble not supported");
	}

	@Override
	public float getFloat(int index) {
		return dataF[indexs[index]];
	}

	@Override
	public void setFloat(int index, float value) {
		dataF[indexs[index]] = value;
	}

	@Override
	public void increaseFloat(int index, float delt) {
		float t = dataF[indexs[index]];
		t += delt;
		dataF[indexs[index]] = t;
	}

	@Override
	public void increaseInteger(int index, int delt) {
		throw new RuntimeException("increaseInteger not supported");
	}

	@Override
	public void increaseDouble(int index, double delt) {
		throw new RuntimeException("increaseDouble not supported");
	}

	@Override
	public void increaseLong(int index, long delt) {
		throw new RuntimeException("increaseLong not supported");
	}

	@Override
	public int getInteger(int index) {
		throw new RuntimeException("getInteger not supported");
	}

	@Override
	public void setInteger(int index, int value) {
		throw new RuntimeException("setInteger not supported");
	}

	@Override
	public boolean getBoolean(int index) {
		// Reads the int array rather than dataF.
		return data[indexs[index]] == 1 ? true : false;
	}

	@Override
	public void setBoolean(int index, boolean value) {
		data[indexs[index]] = value ? 1 : 0;
	}

	@Override
	public int[] getData() {
		// Returns null even after setData; the int copy can then be reached only through the
		// field.
		return null;
	}

	@Override
	public void setData(int[] data) {
		// dataTypes must be set first and must cover every slot of data. A null data array fails
		// at length.
		this.data = data;
		int len = data.length;
		dataF = new float[len];
		for (int i = 0; i < len; i++) {
			// Slot bits made by Float.floatToIntBits(1.5f) with type 1 become 1.5f in dataF. If a
			// later slot has another type, the throw leaves data replaced and dataF only partly
			// filled.
			if (dataTypes[i] == 1) {
				dataF[i] = Float.intBitsToFloat(data[i]);
			} else {
				throw new RuntimeException("type not supported");
			}
		}
	}

	@Override
	public int[] getIndexs() {
		return indexs;
	}

	@Override
	public void setIndexs(int[] indexs) {
		this.indexs = indexs;
	}

	@Override
	public void setAnimas(AnimationStub[] animas) {
		this.animas = animas;
	}

	@Override
	public AnimationStub[] getAnimas() {
		return animas;
	}
}
