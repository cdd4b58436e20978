// Stand-in for the "more games" cross-promotion catalogue: opens a catalogue screen that says there is none here.
package com.moreexchange;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class MoreExchange {

	public static void register(Activity activity) {
	}

	/** A screen of its own, so the game pauses and its menu starts again on the way back. */
	public static void showCatalog(Activity activity, boolean flag) {
		activity.startActivity(new Intent(activity, CatalogActivity.class));
	}

	public static boolean hasNew(Context context) {
		return false;
	}
}
