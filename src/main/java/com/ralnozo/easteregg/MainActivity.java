package com.ralnozo.easteregg;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;

/**
 * The app's start: shows a GameView and hands it the activity's pause, resume and back key.
 */
public class MainActivity extends Activity {
	private GameView gameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gameView = new GameView(this);
		setContentView(gameView);
	}

	@Override
	protected void onPause() {
		super.onPause();
		gameView.respondToOnPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		gameView.respondToOnResume();
	}

	@Override
	public void onBackPressed() {
		gameView.handleBackButton();
	}

	/**
	 * Returns the text size at which a line of text, ascent to descent, is height pixels tall.
	 */
	public static float findThePerfectFontSize(float height) {
		Paint p = new Paint();
		p.setTextSize(100);
		Paint.FontMetrics fm = p.getFontMetrics();
		return 100 * height / (fm.descent - fm.ascent);
	}

	/**
	 * Formats seconds as minutes and seconds, "mm:ss".
	 */
	public static String formatTime(int seconds) {
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}
}
