// Stand-in for the score client's callback for back pressed while the name box has the keyboard.
package com.melverio.api.scoreclient.widget;

public interface OnBackPressedListener {
	void OnBackPressed();
}
