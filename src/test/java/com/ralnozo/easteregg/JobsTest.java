/*
 * End-to-end tests that play the game only through the screen: taps at fixed coordinates on the
 * 800x480 view, the back key, and the activity controller's lifecycle calls. Each test checks the
 * outcome through the harness, either in the text a frame draws, a dialog's message and buttons, a
 * sound player's state, a pixel or a save file. Save files named mazeNN.sav carry progress between
 * steps and across activity restarts. Several tests build on toSelection() and finishFirstMaze(),
 * so changing a coordinate there moves every test that uses them.
 */
package com.ralnozo.easteregg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.PREPARED;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STARTED;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.FileOutputStream;
import java.util.Scanner;

/** One test a job of ../shared/PLAN.md, through MainActivity on an 800x480 screen. */
public class JobsTest extends GameHarness {
	/**
	 * Expected ARGB pixel at the selection screen's top-left corner, read at (2, 2).
	 */
	private static final int SELECTION_BROWN = 0xFF6D4C41;
	/** Icon labels once maze 1 has a best time and maze 2 is unlocked. */
	private static final String FIRST_MAZE_DONE = "1\\|00:0\\d\\|2\\|--:--\\|3\\|4.*";

	private void toSelection() {
		start();
		// A tap on the splash screen opens maze selection.
		tap(400, 100);
	}

	/** Taps the icon in page slot k of the 4x3 grid. */
	private void tapIcon(int k) {
		// Column is k % 4 and row k / 4, 160 and 144 pixels apart; for example k = 5 gives column
		// 1, row 1, so the tap lands at (320, 240).
		tap(160 + (k % 4) * 160, 96 + (k / 4) * 144);
	}

	/**
	 * Holds a finger at x on the middle row for millis of looper time; the tests press at 600 and
	 * 200, on either side of the 400 centre.
	 */
	private void walk(float x, long millis) {
		touch(MotionEvent.ACTION_DOWN, x, 240);
		idle(millis);
		touch(MotionEvent.ACTION_UP, x, 240);
	}

	private void back() {
		// Activity starts tracking the back key on its down event and calls onBackPressed only on
		// the matching up, so both events are needed.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(0);
	}

	private String saved(String name) throws Exception {
		try (Scanner s = new Scanner(context.openFileInput(name))) {
			// next() returns the first token as a string, so it can be compared with
			// String.valueOf of the expected number.
			return s.next();
		}
	}

	private void finishFirstMaze() {
		toSelection();
		tapIcon(0);
		// Holding at x = 600 for 1500 ms collects both eggs of maze 1, which opens the
		// end-of-level dialog.
		walk(600, 1500);
	}

	@Test
	public void infoButtonShowsTheAboutText() {
		start();
		idle(3000);
		// The 3000 ms idle lets the splash buttons slide into place first; (750, 440) is where the
		// info button ends up.
		tap(750, 440);
		assertEquals(context.getString(R.string.about_text), message());
		assertEquals("OK", dialog().getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
	}

	@Test
	public void settingsButtonOpensPrefsAndMusicOffSilencesTheMaze() {
		start();
		idle(3000);
		// Robolectric records the started activity rather than launching it, so the test builds
		// Prefs itself from the recorded intent.
		tap(750, 360);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Prefs.class.getName(), intent.getComponent().getClassName());
		Prefs prefs = Robolectric.buildActivity(Prefs.class, intent).setup().get();
		assertTrue(((CheckBoxPreference) prefs.findPreference(Prefs.SOUND_PREF)).isChecked());
		assertTrue(((CheckBoxPreference) prefs.findPreference(Prefs.MUSIC_PREF)).isChecked());
		ListView list = prefs.getListView();
		// List position 1 is the music checkbox; clicking it unticks it, as the next assertion
		// confirms.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, list.getItemIdAtPosition(1));
		assertFalse(((CheckBoxPreference) prefs.findPreference(Prefs.MUSIC_PREF)).isChecked());
		// Back on the same MainActivity, opening maze 1 must leave the soundtrack player in any
		// state but STARTED.
		tap(400, 100);
		tapIcon(0);
		assertNotEquals(STARTED, state(R.raw.soundtrack));
	}

	@Test
	public void tapOnTheSplashScreenOpensTheSelectionScreen() {
		start();
		tap(400, 100);
		// Only maze 1 is open on a fresh start, so it alone shows a time placeholder after its
		// number.
		assertTrue(frame().startsWith("1|--:--|2|3|"));
		assertEquals(SELECTION_BROWN, bitmap.getPixel(2, 2));
	}

	@Test
	public void openIconStartsItsMaze() {
		toSelection();
		// Press and release land on different spots, so this drag must not open the maze and the
		// selection screen stays up.
		touch(MotionEvent.ACTION_DOWN, 160, 96);
		touch(MotionEvent.ACTION_UP, 320, 96);
		assertTrue(frame().startsWith("1|--:--|"));
		tapIcon(0);
		// A just-opened maze draws exactly two texts: the loot count and a zero timer.
		assertEquals("Loot: 0/2|Time: 00:00", frame());
	}

	@Test
	public void lockedIconsDoNothingAndPagesWrap() {
		toSelection();
		// Slot 1 is maze 2, still locked here, so the screen must not change.
		tapIcon(1);
		assertTrue(frame().startsWith("1|--:--|2|3|"));
		// The left arrow from the first page wraps to the last page, which holds only maze 13.
		tap(64, 240);
		assertEquals("13", frame());
		tap(736, 240);
		assertEquals("1|--:--|2|3|4|5|6|7|8|9|10|11|12", frame());
		// Two more right taps go to page 2 and back to page 1, so there are just two pages.
		tap(736, 240);
		tap(736, 240);
		assertTrue(frame().startsWith("1|"));
	}

	@Test
	public void playCountsTimeWalksRidesTubesAndCollectsEggs() throws Exception {
		// Integer.MAX_VALUE - 1 is what an unlock writes, as
		// lastEggSavesTheBestTimeAndUnlocksTheNextMaze checks, so this save opens maze 4 for slot
		// 3.
		try (FileOutputStream out = context.openFileOutput("maze04.sav", 0)) {
			out.write(String.valueOf(Integer.MAX_VALUE - 1).getBytes());
		}
		toSelection();
		tapIcon(3);
		assertEquals(STARTED, state(R.raw.soundtrack));
		// The timer follows the wall clock, which idle() does not move, so the test really sleeps;
		// idle(50) then lets the next tick run and redraw.
		Thread.sleep(1100);
		idle(50);
		assertEquals("the clock runs on the phone's time", "Loot: 0/2|Time: 00:01", frame());
		walk(600, 700);
		assertTrue(frame().startsWith("Loot: 0/2|Time: 00:0"));
		// A sound counts as played once its player has left PREPARED.
		assertNotEquals("down sound", PREPARED, state(R.raw.down));
		assertEquals(PREPARED, state(R.raw.up));
		walk(200, 500);
		assertTrue(frame().startsWith("Loot: 1/2|"));
		assertNotEquals("egg sound", PREPARED, state(R.raw.clinking_short));
		// The 2000 ms walk rides the up tube, then reaches the second egg.
		walk(200, 2000);
		assertNotEquals("up sound", PREPARED, state(R.raw.up));
		assertTrue(frame().startsWith("Loot: 2/2|"));
	}

	@Test
	public void theMazesEndStopsTheBunny() {
		toSelection();
		tapIcon(0);
		// The 1000 ms walk toward x = 200 collects nothing, because the bunny stops at the maze's
		// end; the walk toward 600 then finds the first egg.
		walk(200, 1000);
		walk(600, 700);
		assertTrue(frame().startsWith("Loot: 1/2|"));
	}

	@Test
	public void lastEggSavesTheBestTimeAndUnlocksTheNextMaze() throws Exception {
		finishFirstMaze();
		assertTrue(message(), message().startsWith("CONGRATULATIONS! 00:0"));
		assertEquals("Replay Level", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertEquals("Next Level", dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		assertEquals("Back to Menu", dialog().getButton(DialogInterface.BUTTON_NEUTRAL).getText());
		// The best time is stored in seconds, and this run takes well under 10.
		assertTrue(Integer.parseInt(saved("maze01.sav")) < 10);
		assertEquals(String.valueOf(Integer.MAX_VALUE - 1), saved("maze02.sav"));
		// The negative button is "Next Level", so maze 2 opens with a zero count and timer.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Loot: 0/2|Time: 00:00", frame());
	}

	@Test
	public void restartButtonAsksFirst() {
		toSelection();
		tapIcon(0);
		walk(600, 700);
		// (30, 450) is the restart button; the negative answer keeps the current loot and play
		// goes on.
		tap(30, 450);
		assertEquals(context.getString(R.string.restart_level), message());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(frame().startsWith("Loot: 1/2|"));
		walk(600, 1000);
		assertTrue("play goes on", frame().startsWith("Loot: 2/2|"));
		tap(30, 450);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Loot: 0/2|Time: 00:00", frame());
	}

	@Test
	public void menuButtonGoesBackToTheSelectionScreenShowingTheChange() {
		finishFirstMaze();
		press(DialogInterface.BUTTON_POSITIVE);
		// After "Replay Level", (90, 450) is the menu button, and the icons must show maze 1's new
		// time and maze 2 unlocked.
		tap(90, 450);
		String icons = frame();
		assertTrue(icons, icons.matches(FIRST_MAZE_DONE));
	}

	@Test
	public void backKeyAsksInAMazeAndFinishesElsewhere() {
		toSelection();
		tapIcon(0);
		back();
		assertEquals(context.getString(R.string.really_quit), message());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		back();
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());

		// A second start() builds a new activity on its splash screen, where the back key finishes
		// without asking.
		start();
		back();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pauseStopsTheTimerAndMusicUntilResume() {
		toSelection();
		tapIcon(0);
		// The finger stays down across pause and resume, so the same walk carries on after resume
		// and reaches the first egg.
		touch(MotionEvent.ACTION_DOWN, 600, 240);
		controller.pause();
		assertNotEquals(STARTED, state(R.raw.soundtrack));
		idle(3000);
		assertTrue(frame().startsWith("Loot: 0/2|"));
		controller.resume();
		assertEquals(STARTED, state(R.raw.soundtrack));
		idle(1000);
		assertTrue(frame().startsWith("Loot: 1/2|"));
	}

	@Test
	public void progressIsReadBackAtTheNextStart() {
		finishFirstMaze();
		// Destroying the activity leaves the app's files in place, so the new activity must read
		// the progress back from them.
		controller.pause().stop().destroy();
		toSelection();
		assertTrue(frame().matches(FIRST_MAZE_DONE));
	}
}
