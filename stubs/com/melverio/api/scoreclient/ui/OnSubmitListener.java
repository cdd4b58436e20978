// Stand-in for the score client's submit callback: gets the name the player entered.
package com.melverio.api.scoreclient.ui;

public interface OnSubmitListener {
	void OnSubmit(String name);
}
