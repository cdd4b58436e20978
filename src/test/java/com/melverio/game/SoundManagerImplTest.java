/*
 * Checks SoundManagerImpl's queue of effect requests, the linked entries from _linkHead up to
 * _current, against its room and against resetEntities.
 */
package com.melverio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerImplTest {

	/**
	 * Counts the requests still waiting, the entries from _linkHead up to but not including
	 * _current.
	 */
	private static int pending(SoundManagerImpl sound) {
		int count = 0;
		for (SoundManagerImpl.Entry e = sound._linkHead; e != sound._current; e = e._next) {
			count++;
		}
		return count;
	}

	@Test
	public void requestsPastCapacityAreDroppedAndRestartDiscardsThem() {
		SoundManagerImpl sound = new SoundManagerImpl(4, 3);
		for (int id = 0; id < 5; id++) {
			sound.playEffect(id);
		}
		sound.playEffect(SoundManager.SOUND_SILENT);
		// Five effects and a silent request leave 3 pending, so the requests past the room are
		// dropped; the third one kept is effect 2.
		assertEquals(3, pending(sound));
		assertEquals(2, sound._linkHead._next._next._element.effectIndex);
		assertSame(sound._linkTail, sound._current);

		sound.resetEntities();
		assertEquals(0, pending(sound));
	}
}
