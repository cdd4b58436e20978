package com.melverio.recommend;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored recommendation lives in the "recommend" preferences, keys title, desc, link and iconUrl;
 * a missing key reads as "".
 */
public class RecommendPrefs {

	public static final String PREFS = "recommend";

	public static RecommendData retrive(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		RecommendData data = new RecommendData();
		data.title = prefs.getString("title", "");
		data.desc = prefs.getString("desc", "");
		data.link = prefs.getString("link", "");
		data.iconUrl = prefs.getString("iconUrl", "");
		return data;
	}
}
