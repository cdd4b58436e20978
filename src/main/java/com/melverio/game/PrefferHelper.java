/*
 * Reads and writes single boolean and int settings by key in the app's default SharedPreferences,
 * looking the preferences up from the context on each call. Writes go through apply, so they
 * return before the value reaches disk.
 */
package com.melverio.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Booleans and ints kept in the app's default SharedPreferences ("sound", "Shake", the per-mode bests,
 * "task_maxstage").
 */
public class PrefferHelper {

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean getPreffer(Context context, String key, boolean def) {
		// If a key was saved as an int, this getter throws ClassCastException instead of returning
		// def.
		return prefs(context).getBoolean(key, def);
	}

	public static int getPreffer(Context context, String key, int def) {
		return prefs(context).getInt(key, def);
	}

	public static void putPreffer(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).apply();
	}

	public static void putPreffer(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).apply();
	}
}
