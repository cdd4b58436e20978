// Stand-in for the interstitial ad service: there are no ads here, so nothing is shown.
package com.game.featured;

import android.app.Activity;

public class Interstitial {

	public static void init(Activity activity, String appId) {
	}

	public static void showInterstitial() {
	}
}
