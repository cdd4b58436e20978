// Stand-in for the "more games" cross-promotion catalogue: there is no catalogue here, which a Toast says.
package com.moreexchange;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class MoreExchange {

	public static void register(Activity activity) {
	}

	public static void showCatalog(Activity activity, boolean flag) {
		Toast.makeText(activity, "No more games catalogue here.", Toast.LENGTH_SHORT).show();
	}

	public static boolean hasNew(Context context) {
		return false;
	}
}
