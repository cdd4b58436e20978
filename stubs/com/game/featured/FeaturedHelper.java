// Stand-in for the featured-games (cross-promotion) dialog: type 0 (back on the cover) leaves the game, type 1 (pause) shows nothing.
package com.game.featured;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class FeaturedHelper {

	private static final FeaturedHelper INSTANCE = new FeaturedHelper();

	private WeakReference<Activity> activity = new WeakReference<Activity>(null);

	public static FeaturedHelper getInstance() {
		return INSTANCE;
	}

	public void init(Activity activity, int iconResId) {
		this.activity = new WeakReference<Activity>(activity);
	}

	public void showFeaturedDialogAtUIThread(int type) {
		final Activity host = activity.get();
		if (type == 0 && host != null) {
			host.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					host.finish();
				}
			});
		}
	}
}
