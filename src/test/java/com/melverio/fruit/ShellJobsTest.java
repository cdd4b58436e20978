/*
 * Plays the shell around the rounds through GameDriver. Each test launches GameActivity, waits for
 * screens by adapter id and slices menu buttons, then checks the screen shown, the visible
 * overlays, the stored preferences and the intents started. As the tests use them, the screen ids
 * are: 78 first, 80 the cover, 85 the mode select, 81, 82, 83 and 79 the four modes, and 77 the
 * paused round.
 */
package com.melverio.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.melverio.api.scoreclient.ui.HighScoresActivity;
import com.melverio.game.SoundManager;
import com.moreexchange.CatalogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The jobs around the rounds (start, menus, pause, options, surface re-created), played through GameActivity with real input.
 * Button spots are game units: the cover's high scores (-150,-46), start (0,-90), more games
 * (150,-46); the mode select's classic (-79,0), zen (19,-93), pipeline (77,20), task (161,-75).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ShellJobsTest {

	/** Launched, loaded and on the cover, its buttons grown. */
	private static GameDriver cover() {
		GameDriver d = new GameDriver();
		assertEquals(80, d.until(80));
		takesTouch(d);
		return d;
	}

	/** Runs frames until the screen takes slices (a menu does once its buttons have grown). */
	private static void takesTouch(GameDriver d) {
		// Stops after 100 frames even if touch is still off; a slice after that is lost, and the
		// next wait fails.
		for (int i = 0; i < 100 && d.activity.gamecontext.touchLayer.disableTouch; i++) {
			d.frames(1);
		}
	}

	/** Slices a menu button and waits for the screen its message opens. */
	private static void sliceTo(GameDriver d, float gx, float gy, int screen) {
		d.slice(gx, gy);
		// Comparing with until's result puts the screen actually shown into the failure message.
		assertEquals(screen, d.until(screen));
		takesTouch(d);
	}

	/** Slices a menu button and waits for the activity its message starts. */
	private static Intent sliceToStarted(GameDriver d, float gx, float gy) {
		ShadowActivity shadow = shadowOf(d.activity);
		d.slice(gx, gy);
		// peek leaves the intent in place and get then takes it, so a later call sees only newer
		// starts. The result is null if nothing started within 400 frames.
		for (int i = 0; i < 400 && shadow.peekNextStartedActivity() == null; i++) {
			d.frames(1);
		}
		return shadow.getNextStartedActivity();
	}

	private static void assertLoaded(GLTextures textures) {
		for (int i = 0; i < 167; i++) {
			assertTrue(textures.getGLTexture(i).name, textures.getGLTexture(i).isLoaded);
		}
	}

	@Test
	public void startUploadsTheSetForTheScreenThenShowsTheCoverWithOptionsAndAds() {
		GameDriver d = new GameDriver();
		// Screen 78 shows right after the first surface, before any frame runs; the 800 by 480
		// qualifiers pick GLTextures800.
		assertEquals(78, d.screen());
		assertEquals(80, d.until(80));
		assertEquals(GLTextures800.class, d.activity.gamecontext.textures.getClass());
		assertLoaded(d.activity.gamecontext.textures);
		for (String view : new String[] { "share_bt", "music_bt", "shake_bt", "ad_area" }) {
			assertTrue(view, d.view(view).isShown());
		}
		// Switching to 480 by 320 qualifiers makes a new launch pick the base GLTextures.
		RuntimeEnvironment.setQualifiers("w480dp-h320dp-land-mdpi");
		assertEquals(GLTextures.class, new GameDriver().activity.gamecontext.textures.getClass());
	}

	@Test
	public void coverOpensTheScoreBoardAndTheCatalogueAndBackLeaves() {
		GameDriver d = cover();
		Intent board = sliceToStarted(d, -150, -46);
		assertEquals(HighScoresActivity.class.getName(), board.getComponent().getClassName());
		assertEquals(0, board.getIntExtra("mode", -1));
		assertTrue(board.getBooleanExtra("global", false));
		// back from the board: the game resumes and the cover grows its buttons again
		d.pause();
		d.resume();
		takesTouch(d);
		assertEquals(CatalogActivity.class.getName(), sliceToStarted(d, 150, -46).getComponent().getClassName());
		d.pause();
		d.resume();
		takesTouch(d);
		// Back on the cover finishes the activity.
		d.back();
		assertTrue(d.activity.isFinishing());
	}

	@Test
	public void modeSelectStartsEachModeAndBackReturnsToTheCover() {
		GameDriver d = cover();
		sliceTo(d, 0, -90, 85);
		// Back from the mode select returns to the cover with no frame run.
		d.back();
		assertEquals(80, d.screen());
		takesTouch(d);
		float[][] modes = { { -79, 0, 81 }, { 19, -93, 82 }, { 77, 20, 83 }, { 161, -75, 79 } };
		for (float[] mode : modes) {
			sliceTo(d, 0, -90, 85);
			sliceTo(d, mode[0], mode[1], (int) mode[2]);
			assertFalse(d.view("ad_area").isShown());
			// Back in a round opens the pause view, whose menu button returns to the cover for the
			// next mode.
			d.back();
			d.click("pauseview_menu");
			takesTouch(d);
		}
	}

	@Test
	public void pauseShowsItsViewAndResumeRetryAndMenuDoTheirPart() {
		GameDriver d = cover();
		sliceTo(d, 0, -90, 85);
		sliceTo(d, 19, -93, 82);
		d.back();
		assertEquals(77, d.screen());
		assertTrue(d.view("pauseview").isShown());
		d.click("pauseview_resume");
		assertEquals(82, d.screen());
		assertFalse(d.view("pauseview").isShown());
		d.frames(40);
		AbstractGameAdapter zen = (AbstractGameAdapter) d.activity.currentAdapter;
		// Records the time played after 40 frames, to show that retry restarts the timer.
		long played = zen.timer.getTimePass();
		d.stroke(30, 450); // a tap in the lower left corner: message 8
		assertEquals(77, d.screen());
		d.click("pauseview_retry");
		assertEquals(82, d.screen());
		assertTrue(zen.timer.getTimePass() < played);
		d.pause(); // the activity pauses during the round
		d.resume();
		// An activity pause during a round lands on the pause screen, not on the round.
		assertEquals(77, d.screen());
		assertTrue(d.view("pauseview").isShown());
		d.click("pauseview_menu");
		assertEquals(80, d.screen());
		assertFalse(d.view("pauseview").isShown());
		assertTrue(d.view("option_view").isShown());
	}

	@Test
	public void optionsStoreMusicAndShakeAndShareThePictureAlone() {
		GameDriver d = cover();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(d.activity);
		SoundManager silent = SoundManager.getSilent(d.activity);
		// Turning music off stores false under "sound" and makes the context's sound the very
		// instance getSilent returned.
		assertNotSame(silent, d.activity.gamecontext.sound);
		d.click("music_bt");
		assertFalse(prefs.getBoolean("sound", true));
		assertSame(silent, d.activity.gamecontext.sound);
		d.click("shake_bt");
		assertFalse(prefs.getBoolean("Shake", true));
		d.click("share_bt");
		Intent chooser = shadowOf(d.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
		// When shared from the cover, the text names no mode and the stream extra carries the
		// picture.
		assertFalse(share.getStringExtra(Intent.EXTRA_TEXT).contains("Mode"));
	}

	@Test
	public void surfaceRecreatedReloadsTexturesAndReturnsToThePausedRound() {
		GameDriver d = cover();
		sliceTo(d, 0, -90, 85);
		sliceTo(d, 77, 20, 83);
		d.back();
		// A second surface stands for a lost one. The screen goes back to 78, with the pause view
		// hidden and texture 0 unloaded, then reaches 77 once all 167 textures are reloaded, with
		// the pause view shown again.
		d.surface();
		assertEquals(78, d.screen());
		assertFalse(d.view("pauseview").isShown());
		assertFalse(d.activity.gamecontext.textures.getGLTexture(0).isLoaded);
		assertEquals(77, d.until(77));
		assertLoaded(d.activity.gamecontext.textures);
		assertTrue(d.view("pauseview").isShown());
	}
}
