package com.melverio.game.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListBufferTest {

	/**
	 * Callers add without checking and copy into snapshot arrays sized to the capacity (TouchLayer,
	 * EffectLayer), and PipelineGameAdapter stops queueing on isFull.
	 */
	@Test
	public void refusesPastCapacitySoSnapshotsFit() {
		ListBuffer<Integer> list = new ListBuffer<Integer>(3);
		for (int i = 0; i < 5; i++) {
			list.add(i);
		}
		assertTrue(list.isFull());
		assertFalse(list.add(9));
		assertFalse(list.add(0, 9));
		Integer[] snap = new Integer[3];
		assertEquals(3, ListBuffer.takeSnap(list, snap));
		assertEquals(Integer.valueOf(2), snap[2]);

		// removing through the iterator, as TouchLayer.postTouch does, frees room again
		for (Iterator<Integer> it = list.iterator(); it.hasNext();) {
			if (it.next() % 2 == 0) {
				it.remove();
			}
		}
		assertEquals(1, list.size());
		assertFalse(list.isFull());
		assertEquals(Integer.valueOf(1), list.get(0));
	}
}
