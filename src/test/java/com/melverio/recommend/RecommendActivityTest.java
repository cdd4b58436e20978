/*
 * Checks RecommendActivity against a recommendation written to its shared preferences before each
 * test. The dialog must show the stored title and description. Download must start a view intent
 * for the stored link and finish the screen, and cancel must finish it without starting anything.
 */
package com.melverio.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.melverio.fruit.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {

	/**
	 * The started intent's data must equal this string parsed as a uri, so the link has to pass
	 * through unchanged.
	 */
	private static final String LINK = "market://details?id=com.example.bubbles";

	@Before
	public void storeRecommendation() {
		// commit writes synchronously, so the values are stored before the activity is built in
		// the test.
		RuntimeEnvironment.getApplication().getSharedPreferences(RecommendPrefs.PREFS, Context.MODE_PRIVATE).edit()
				.putString("title", "Bubbles").putString("desc", "Pop them all.")
				.putString("link", LINK).putString("iconUrl", "/bubbles.png").commit();
	}

	@Test
	public void showsStoredRecommendationAndDownloadOpensItsLink() {
		// setup() takes the activity through create, start and resume, so its views exist and hold
		// their text.
		RecommendActivity activity = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		assertEquals("Bubbles", ((TextView) activity.findViewById(R.id.r_dlg_title)).getText().toString());
		assertEquals("Pop them all.", ((TextView) activity.findViewById(R.id.r_dlg_desc)).getText().toString());

		activity.findViewById(R.id.r_dlg_download).performClick();
		// This is the intent the click passed to startActivity; it is null when nothing was
		// started, which the cancel test checks.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse(LINK), started.getData());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancelClosesWithoutOpeningAnything() {
		RecommendActivity activity = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		activity.findViewById(R.id.r_dlg_cancel).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}
}
