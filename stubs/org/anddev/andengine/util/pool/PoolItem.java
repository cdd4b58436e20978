// Stand-in for AndEngine's org.anddev.andengine.util.pool.PoolItem (not served for GLES1): own code from its callers.
package org.anddev.andengine.util.pool;

/**
 * An object that a Pool hands out; recycle gives it back to that pool.
 */
public abstract class PoolItem {

	Pool<? extends PoolItem> mPool;
	boolean mRecycled;

	/**
	 * Called each time the pool hands the item out.
	 */
	protected void onObtain() {
	}

	/**
	 * Returns the item to the pool it came from; a second recycle before the next obtain is ignored.
	 */
	public void recycle() {
		if (mPool != null) {
			mPool.recyclePoolItem(this);
		}
	}
}
