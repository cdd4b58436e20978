// Stand-in for the score client's submit flow: no server; asks for a name and hands it to the listener.
package com.melverio.api.scoreclient.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.melverio.api.scoreclient.AdInScore;
import com.melverio.api.scoreclient.widget.OnBackPressedListener;

public class HighScoresHelper {

	/** The dialog stays open on an empty name. */
	public static Dialog createInputNameDialog(final Activity activity, final OnSubmitListener listener) {
		final EditText edit = new EditText(activity);
		edit.setSingleLine(true);
		edit.setHint("Your name");
		final AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle("Submit score")
				.setView(edit)
				.setPositiveButton("Submit", null)
				.setNegativeButton("Cancel", null)
				.create();
		// Closing the dialog hands back to the game, as back from the client's views does.
		if (activity instanceof OnBackPressedListener) {
			dialog.setOnDismissListener(d -> ((OnBackPressedListener) activity).OnBackPressed());
		}
		dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener((View v) -> {
			String name = edit.getText().toString().trim();
			if (name.length() == 0) {
				Toast.makeText(activity, "Enter a name.", Toast.LENGTH_SHORT).show();
				return;
			}
			dialog.dismiss();
			listener.OnSubmit(name);
		}));
		return dialog;
	}

	public static void submitHighScore(Activity activity, AdInScore ad, int mode, int score, OnSubmitListener listener) {
		createInputNameDialog(activity, listener).show();
	}
}
