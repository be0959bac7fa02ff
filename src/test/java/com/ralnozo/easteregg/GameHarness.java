/*
 * Base class for the Robolectric tests, which stand in for a phone around MainActivity. start()
 * registers the five raw sounds with ShadowMediaPlayer, records each player the app creates, sets
 * up the activity and finds its GameView. The other helpers then work on that view or activity:
 * frame() renders it and captures the text it draws, touch(), tap() and press() send input, and
 * idle() runs the main looper. Every helper except start() needs the fields start() sets, so a
 * test must call start() first.
 */
package com.ralnozo.easteregg;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the phone's part for MainActivity: registers the raw sounds with the host, draws the
 * GameView onto a bitmap (keeping the text it writes), sends it touches and lets the Timer tick.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameHarness {
	protected final Context context = RuntimeEnvironment.getApplication();
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;
	protected GameView view;
	protected Bitmap bitmap;
	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	protected void start() {
		// MediaInfo(1000, 0) gives each sound a 1000 ms duration and no preparation delay, so the
		// shadow players accept these sources and reach PREPARED at once.
		for (int id : new int[] {R.raw.clinking, R.raw.clinking_short, R.raw.down, R.raw.up, R.raw.soundtrack}) {
			ShadowMediaPlayer.addMediaInfo(source(id), new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		// The list is never cleared, so a test that calls start() twice keeps the first activity's
		// players alongside the new ones.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// setContentView puts the GameView as the only child of the content frame, so child 0 is
		// the view MainActivity made.
		view = (GameView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Drawing once here means bitmap already holds a frame when start() returns.
		frame();
	}

	private DataSource source(int id) {
		return DataSource.toDataSource(context, Uri.parse("android.resource://com.ralnozo.easteregg/" + id));
	}

	/** The state of a raw sound's player, as the host sees it. */
	protected ShadowMediaPlayer.State state(int id) {
		// The loop has no break, so the most recently created player for a sound wins; found stays
		// null if the app never made one for it.
		ShadowMediaPlayer.State found = null;
		for (ShadowMediaPlayer p : players) {
			if (p.getDataSource().equals(source(id))) found = p.getState();
		}
		return found;
	}

	/** Draws a frame and returns the texts drawn on it, joined with '|'. */
	protected String frame() {
		List<String> texts = new ArrayList<>();
		// A fresh bitmap each call means pixel checks see only this frame; createBitmap throws if
		// the view has not been laid out to a nonzero size.
		bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// Only the drawText(String, float, float, Paint) overload is overridden, so text drawn
		// through the other overloads is not captured.
		view.draw(new Canvas(bitmap) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
				super.drawText(text, x, y, paint);
			}
		});
		// On a fresh selection screen this gives a string starting "1|--:--|2|3|".
		return String.join("|", texts);
	}

	protected void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		// idle(0) runs whatever the touch posted to the main looper, so its effects are visible to
		// the next step.
		idle(0);
	}

	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	protected void idle(long millis) {
		// idleFor advances the paused looper's clock, which also moves SystemClock, and runs every
		// task that comes due; the wall clock does not move.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	protected void press(int button) {
		// The click handler's work is posted, so idle(0) lets it finish before the test checks the
		// screen.
		dialog().getButton(button).performClick();
		idle(0);
	}
}
