// Stand-in for the score client's score board screen: no server; says which board was asked for.
package com.melverio.api.scoreclient.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class HighScoresActivity extends Activity {

	private static final String[] BOARDS = { "Classic", "Zen", "Pipeline", "Task" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int mode = getIntent().getIntExtra("mode", 0);
		boolean global = getIntent().getBooleanExtra("global", false);
		TextView text = new TextView(this);
		text.setPadding(24, 24, 24, 24);
		text.setText((global ? "Global" : "Local") + " high scores, board: "
				+ (mode >= 0 && mode < BOARDS.length ? BOARDS[mode] : "mode " + mode)
				+ "\nNo score server here.");
		setContentView(text);
	}
}
