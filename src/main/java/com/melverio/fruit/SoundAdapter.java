package com.melverio.fruit;

import android.content.Context;

import com.melverio.game.SoundManager;
import com.melverio.game.SoundManagerImpl;

/**
 * Hands out the sound manager: one SoundManagerImpl while sound is on, the silent manager while it is
 * off; the same object for the same setting until releaseInstance.
 */
public class SoundAdapter {

	/** Effect id = index. Id 12 is played by nothing. */
	private static final int[] SOUNDS = {
		R.raw.slice_strawberry, R.raw.slice_pear, R.raw.slice_kiwi, R.raw.slice_apple,
		R.raw.slice_banana, R.raw.slice_watermelon, R.raw.slice_other,
		R.raw.swing_short, R.raw.swing_long, R.raw.swing_reverse_short, R.raw.swing_reverse_long,
		R.raw.launch, R.raw.spare, R.raw.combo3, R.raw.combo4, R.raw.miss, R.raw.gameover,
		R.raw.bomb, R.raw.next_stage
	};

	private static SoundManagerImpl instance = null;

	public static synchronized SoundManager getInstance(Context context, boolean soundOn) {
		if (!soundOn) {
			return SoundManager.getSilent(context);
		}
		if (instance == null) {
			instance = new SoundManagerImpl(5, 16);
			instance.init(context, SOUNDS, null, 6);
		}
		return instance;
	}

	public static synchronized void releaseInstance() {
		if (instance != null) {
			instance.release();
			instance = null;
		}
	}
}
