// Stand-in for the score client's ad hook: the score screen hands the app a layout to show an ad in.
package com.melverio.api.scoreclient;

import android.app.Activity;
import android.widget.LinearLayout;

import java.io.Serializable;

public interface AdInScore extends Serializable {
	void showAdInScore(Activity activity, LinearLayout parentLayout);
}
