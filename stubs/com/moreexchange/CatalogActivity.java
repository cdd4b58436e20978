// Stand-in for the more-games catalogue screen: there is no catalogue here, which it says.
package com.moreexchange;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class CatalogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setPadding(24, 24, 24, 24);
		text.setText("More games\nNo catalogue here.");
		setContentView(text);
	}
}
