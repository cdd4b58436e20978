package com.melverio.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.melverio.game.PrefferHelper;
import com.melverio.game.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GameActivityStartTest {

	@Test
	public void startsOnTheCoverWithOptionBarAndAd() {
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals(80, activity.currentAdapter.id);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.option_view).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.music_bt).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_area).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.pauseview).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.gameoverview).getVisibility());
	}

	/** Job 10: music stores "sound" and swaps the sound manager; shake stores "Shake"; share. */
	@Test
	public void optionButtonsStoreTheirSettingAndSwapTheSound() {
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		SoundManager on = activity.gamecontext.sound;
		activity.findViewById(R.id.music_bt).performClick();
		assertFalse(PrefferHelper.getPreffer(activity, "sound", true));
		assertSame(SoundManager.getSilent(activity), activity.gamecontext.sound);
		activity.findViewById(R.id.music_bt).performClick();
		assertTrue(PrefferHelper.getPreffer(activity, "sound", false));
		assertSame(on, activity.gamecontext.sound);

		activity.findViewById(R.id.shake_bt).performClick();
		assertFalse(PrefferHelper.getPreffer(activity, "Shake", true));

		// Off the game over screen the picture goes alone.
		activity.findViewById(R.id.share_bt).performClick();
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/** Job 2: back on the cover leaves the game. */
	@Test
	public void backOnTheCoverLeaves() {
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}
}
