package com.melverio.fruit;

import android.app.Application;

public class GameApplication extends Application {

	/**
	 * Mode names by client mode: 0 classic, 1 zen, 2 pipeline, 3 task (GameActivity.getClientGameMode).
	 */
	public static final String[] _modeTitles = { "Classic", "Zen", "Pipeline", "Task" };
}
