// Stand-in for AndEngine's org.anddev.andengine.util.pool.Pool (not served for GLES1): own code from its callers.
package org.anddev.andengine.util.pool;

import java.util.ArrayList;

/**
 * A free list of items. When it runs dry it allocates growth new items at once.
 */
public abstract class Pool<T extends PoolItem> {

	private final ArrayList<T> mFree = new ArrayList<T>();
	private final int mGrowth;

	public Pool(int growth) {
		mGrowth = growth > 0 ? growth : 1;
	}

	protected abstract T onAllocatePoolItem();

	public synchronized T obtainPoolItem() {
		if (mFree.isEmpty()) {
			for (int i = 0; i < mGrowth; i++) {
				T item = onAllocatePoolItem();
				item.mPool = this;
				item.mRecycled = true;
				mFree.add(item);
			}
		}
		T item = mFree.remove(mFree.size() - 1);
		item.mRecycled = false;
		item.onObtain();
		return item;
	}

	@SuppressWarnings("unchecked")
	synchronized void recyclePoolItem(PoolItem item) {
		if (!item.mRecycled) {
			item.mRecycled = true;
			mFree.add((T) item);
		}
	}
}
