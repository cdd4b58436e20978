/*
 * Two-state toggle on a View. Each click flips the state, swaps the background between the on and
 * off resources and reports the new state to the listener, while setStatus changes the state
 * without notifying.
 */
package com.melverio.game;

import android.view.View;

public class StatusButton implements View.OnClickListener {

	private View _button;
	/**
	 * Starts false. The constructor applies no background, so the view keeps its own until
	 * setStatus or the first click.
	 */
	private boolean _isOn;
	private int _on;
	private int _off;

	private StatusButtonListener _listener;

	public interface StatusButtonListener {
		public void onChange(View button, boolean status);
	}

	public StatusButton(View button, int on, int off,
			StatusButtonListener listener) {
		_button = button;
		_on = on;
		_off = off;
		_listener = listener;

		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		_isOn = !_isOn;
		synStatus();
		_listener.onChange(_button, _isOn);
	}

	public void setStatus(boolean isOn) {
		_isOn = isOn;
		synStatus();
	}

	public void synStatus() {
		if (_isOn) {
			_button.setBackgroundResource(_on);
		} else {
			_button.setBackgroundResource(_off);
		}

	}
}
