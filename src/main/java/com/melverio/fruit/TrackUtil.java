/*
 * Wraps a Google Analytics tracker and a shared-preferences flag in static, synchronized helpers.
 * The synchronized methods share the class lock, so track and stopTrack cannot interleave over the
 * single tracker field. track starts the tracker, records one page view and dispatches it.
 * Failures are printed rather than thrown.
 */
package com.melverio.fruit;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class TrackUtil {
	
    private static final String TRACK_ID = "UA-XXXXXXXX-X";
    private static final String GA_TRACK = "ga_track";
	
    private static GoogleAnalyticsTracker tracker = null;

	public static synchronized boolean isGaTracked(Context context) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		return sp.getBoolean(GA_TRACK, false);
	}

	/**
	 * commit writes the flag synchronously, so a later isGaTracked call sees true.
	 */
	public static synchronized void setGaTracked(Context context) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(GA_TRACK, true);
		editor.commit();
	}

	public synchronized static void track(Context context){
		
		try {
			tracker = GoogleAnalyticsTracker.getInstance();
			tracker.start(TRACK_ID, context);
			tracker.trackPageView("/");
			tracker.dispatch();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public synchronized static void stopTrack(){
		// After a stop the field is cleared, so a second call does nothing until track runs again.
		if(tracker != null){
			try {
				tracker.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			tracker = null;
		}
	}
	
}
