package com.melverio.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.EditText;

import com.melverio.api.scoreclient.ui.HighScoresActivity;
import com.melverio.api.scoreclient.widget.UsernameEdit;
import com.melverio.fruit.view3d.FruitDrawable;
import com.melverio.game.PrefferHelper;
import com.melverio.game.SoundManager;
import com.melverio.game.cache.ListBuffer;
import com.melverio.game.model.AbstractContext;
import com.moreexchange.CatalogActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The rounds and the game over menu through GameActivity: real strokes on the menus and the fruit.
 * Game time steps a fixed 50 ms a frame (the context's debug clock) and frames run unpaced, so
 * 100 s of zen take 2000 frames, not 100 s.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RoundJobsTest {

	private GameDriver driver;
	private GameActivity activity;
	private final List<Integer> sounds = new ArrayList<Integer>();

	@Before
	public void setUp() {
		AbstractContext.debug = true;
		driver = new GameDriver();
		activity = driver.activity;
		activity.frameBudget = 0;
		final SoundManager sound = activity.gamecontext.sound;
		activity.gamecontext.sound = new SoundManager() {
			@Override
			public void playEffect(int id) {
				sounds.add(id);
				sound.playEffect(id);
			}
		};
		until(80, 100);
	}

	@After
	public void tearDown() {
		AbstractContext.debug = false;
	}

	/** Frames until the screen shows; false if it never does. */
	private boolean until(int screen, int max) {
		for (int i = 0; i < max && driver.screen() != screen; i++) {
			driver.frames(1);
		}
		return driver.screen() == screen;
	}

	/** Slices a menu button once the buttons have grown, then waits for the screen it leads to. */
	private void choose(float gx, float gy, int screen) {
		driver.frames(10);
		driver.slice(gx, gy);
		assertTrue(until(screen, 200));
	}

	/** From the cover through the mode select into a round. */
	private void startMode(float gx, float gy, int mode) {
		choose(0, -90, 85);
		choose(gx, gy, mode);
	}

	/**
	 * An unsliced fruit on screen with no bomb in its column, so that neither the stroke nor what
	 * flies into it within the stroke's life meets a bomb; or, asked for one, a bomb.
	 */
	private FruitDrawable next(boolean bomb) {
		ListBuffer<FruitDrawable> fruits = activity.gamecontext.fruitlayer.getFruits();
		for (FruitDrawable fruit : fruits) {
			if (!fruit.alive || fruit.touched || fruit.getY() < -120 || fruit.isBomb() != bomb) {
				continue;
			}
			boolean clear = true;
			for (FruitDrawable other : fruits) {
				clear &= bomb || !other.alive || !other.isBomb() || Math.abs(other.getX() - fruit.getX()) > 90;
			}
			if (clear) {
				return fruit;
			}
		}
		return null;
	}

	private int stored(String key) {
		return PrefferHelper.getPreffer(activity, key, 0);
	}

	@Test
	public void classicSlicesScoreCombosAddABonusAndABombEndsTheRound() {
		startMode(-79, 0, 81);
		int bonus = 0;
		FruitDrawable bomb = null;
		// slices the fruit, and a bomb once a combo has paid its bonus: the score's step in the
		// frame its sound plays
		for (int i = 0; i < 3000 && bomb == null; i++) {
			int score = driver.score();
			int heard = sounds.size();
			driver.frames(1);
			List<Integer> played = sounds.subList(heard, sounds.size());
			if (played.contains(13) || played.contains(14)) {
				bonus = driver.score() - score;
				assertEquals(played.contains(14) ? 10 : 5, bonus);
			}
			FruitDrawable fruit = next(false);
			if (fruit != null) {
				score = driver.score();
				driver.cut(fruit.getX(), fruit.getY());
				assertTrue(fruit.touched);
				assertTrue(driver.score() >= score + fruit.fruitmodel.score);
			} else if (bonus > 0) {
				bomb = next(true);
			}
		}

		driver.cut(bomb.getX(), bomb.getY());
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(580, shadowOf(vibrator).getMilliseconds());
		assertTrue(ReflectionHelpers.<Float>getField(activity.perspective, "quakeTime") > 0); // the screen shakes
		assertTrue(until(84, 400));
		assertEquals(81, activity.gameoverMenu.getPreviousMenu());
		assertEquals(driver.score(), stored("class_highscore"));
	}

	@Test
	public void zenRunsHundredSecondsWithoutBombsOrLivesThenGameOver() {
		startMode(19, -93, 82);
		int frames = 0;
		for (; frames < 3000 && driver.screen() == 82; frames++) {
			driver.frames(1);
			for (FruitDrawable fruit : activity.gamecontext.fruitlayer.getFruits()) {
				assertFalse(fruit.isBomb());
			}
			FruitDrawable fruit = next(false);
			if (fruit != null && driver.score() < 5) {
				driver.cut(fruit.getX(), fruit.getY());
			}
		}
		assertEquals(84, driver.screen());
		assertTrue(frames * 50 >= 100000);
		assertEquals(82, activity.gameoverMenu.getPreviousMenu());
		assertTrue(activity.gameoverMenu.getScore() >= 5);
		assertEquals(activity.gameoverMenu.getScore(), stored("zen_highscore"));
	}

	@Test
	public void pipelineHelperJamsIntoGameOverAndTheFullRoundFollowsABestOf100() {
		startMode(77, 20, 83);
		assertTrue(activity.currentAdapter instanceof PipelineHelperAdapter);
		assertTrue(until(84, 2000));
		assertEquals(83, activity.gameoverMenu.getPreviousMenu());

		PrefferHelper.putPreffer(activity, "pipeline_highscore", 100);
		driver.back();
		assertTrue(until(80, 10));
		startMode(77, 20, 83);
		assertEquals(PipelineGameAdapter.class, activity.currentAdapter.getClass());
	}

	@Test
	public void taskHelperRunsOutOfTimeAndStoresTheStageReached() {
		startMode(161, -75, 79);
		assertTrue(activity.currentAdapter instanceof TaskHelperAdapter);
		assertTrue(until(84, 2000));
		assertEquals(79, activity.gameoverMenu.getPreviousMenu());
		assertEquals(1, activity.gameoverMenu.getScore());
		assertEquals(1, stored("task_maxstage"));

		PrefferHelper.putPreffer(activity, "task_maxstage", 10);
		driver = new GameDriver();
		assertEquals(TaskGameAdapter.class, ReflectionHelpers.getField(driver.activity, "taskAdapter").getClass());
	}

	/** Slices a game over button once the buttons have grown, and lets the menu send its message. */
	private void gameoverButton(float gx, float gy) {
		driver.frames(10);
		driver.slice(gx, gy);
		driver.frames(100);
	}

	@Test
	public void gameoverStoresTheRecordSubmitsHighScoresRetriesAndMore() {
		PrefferHelper.putPreffer(activity, "class_highscore", 1);
		startMode(-79, 0, 81);
		// slices until the score beats the best, then lets the fruit fall until the lives are gone
		for (int i = 0; i < 3000 && driver.screen() == 81; i++) {
			driver.frames(1);
			FruitDrawable fruit = next(false);
			if (fruit != null && driver.score() < 5) {
				driver.cut(fruit.getX(), fruit.getY());
			}
		}
		int score = driver.score();
		assertEquals(84, driver.screen());
		assertEquals(3, Collections.frequency(sounds, 15)); // three lives, each lost to a miss
		assertTrue(score >= 5);
		assertEquals(score, stored("class_highscore"));
		assertTrue(ReflectionHelpers.<Boolean>getField(activity.gameoverMenu, "newRecord"));
		assertEquals(1, (int) ReflectionHelpers.<Integer>getField(activity.gameoverMenu, "bestscore"));
		UsernameEdit nameBox = (UsernameEdit) driver.view("username_edit");
		assertEquals(score, (int) ReflectionHelpers.<Integer>getField(nameBox, "score"));

		gameoverButton(-180, 45);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		((EditText) shadowOf(dialog).getView()).setText("Ann");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		driver.frames(20);
		assertFalse(dialog.isShowing());
		assertEquals("Ann", nameBox.getText().toString());
		assertEquals(3, activity.gamecontext.fruitlayer.getFruitCount()); // the menu is back without submit

		gameoverButton(-140, -70);
		Intent board = shadowOf(activity).getNextStartedActivity();
		assertEquals(HighScoresActivity.class.getName(), board.getComponent().getClassName());
		assertEquals(0, board.getIntExtra("mode", -1));
		driver.pause();
		driver.resume();

		gameoverButton(0, -100);
		assertEquals(81, driver.screen());
		assertEquals(0, driver.score());

		activity.sendMessage(35);
		assertTrue(until(84, 5));
		gameoverButton(150, -70);
		assertEquals(CatalogActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void submitRefusesAnEmptyName() {
		activity.sendMessage(81);
		activity.sendMessage(35);
		assertTrue(until(84, 5));
		gameoverButton(-180, 45);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(dialog.isShowing());
		assertEquals("Enter a name.", ShadowToast.getTextOfLatestToast());

		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		driver.frames(20);
		assertEquals(4, activity.gamecontext.fruitlayer.getFruitCount()); // the menu is back with submit
	}
}
