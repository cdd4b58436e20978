// Stand-in for the score client's name box: holds the player's name and the last score saved.
package com.melverio.api.scoreclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class UsernameEdit extends EditText {

	private int score;
	private int mode;

	public UsernameEdit(Context context) {
		super(context);
	}

	public UsernameEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void showHint(boolean show) {
		setHint(show ? "Your name" : null);
	}

	/** No server: the score and its mode are kept here only. */
	public void saveScore(int score, int mode) {
		this.score = score;
		this.mode = mode;
	}

	/** An empty name is refused. */
	public boolean changeUserName(String name) {
		if (name == null || name.trim().length() == 0) {
			return false;
		}
		setText(name.trim());
		return true;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
				&& getContext() instanceof OnBackPressedListener) {
			((OnBackPressedListener) getContext()).OnBackPressed();
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
