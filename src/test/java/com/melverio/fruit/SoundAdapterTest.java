package com.melverio.fruit;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.melverio.game.SoundManager;
import com.melverio.game.SoundManagerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoundAdapterTest {

	/** GameActivity.refleshSound stops the old manager only when the setting gives another object. */
	@Test
	public void sameObjectForTheSameSettingSilentWhenOff() {
		Context context = RuntimeEnvironment.getApplication();
		SoundManager on = SoundAdapter.getInstance(context, true);
		assertTrue(on instanceof SoundManagerImpl);
		assertSame(on, SoundAdapter.getInstance(context, true));
		assertSame(SoundManager.getSilent(context), SoundAdapter.getInstance(context, false));

		SoundAdapter.releaseInstance();
		assertNotSame(on, SoundAdapter.getInstance(context, true));
		SoundAdapter.releaseInstance();
	}
}
