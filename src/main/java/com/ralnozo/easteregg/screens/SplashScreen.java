/*
 * Shows the title screen: a background scaled to the canvas plus three buttons that start
 * off-screen and slide into place a step per tick. The play button drops in from above the top
 * edge, and the settings and info buttons move in from the right edge. A press on info opens a
 * dialog, a press on settings starts the Prefs activity, and a press anywhere else moves the
 * parent view to the selection screen. Drawing only paints bitmaps at the current rectangle
 * positions, so the invalidate in tick drives the animation.
 */
package com.ralnozo.easteregg.screens;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.ralnozo.easteregg.GameView;
import com.ralnozo.easteregg.Prefs;
import com.ralnozo.easteregg.R;

public class SplashScreen extends GameScreen {

	private RectF prefsButton;
	private RectF aboutButton;
	
	private RectF playButton;
	private float smallButtonDestX;
	private float playButtonDestY;
	
	private Bitmap background;
	private Bitmap prefsImage;
	private Bitmap aboutImage;
	private Bitmap playImage;

	public SplashScreen(GameView gv, Canvas c) {
		super(gv, c);
		
		int w = c.getWidth();
		int h = c.getHeight();

		prefsImage = BitmapFactory.decodeResource(getResources(), R.drawable.settings_button);
		aboutImage = BitmapFactory.decodeResource(getResources(), R.drawable.info_button);
		playImage = BitmapFactory.decodeResource(getResources(), R.drawable.play_button);

		// w/10 and w/4 divide as integers before widening, so with w=1080 these are 108 and 270.
		// The play height keeps the image's aspect ratio, so an image twice as wide as tall gives
		// 135.
		float smallButtonSize = w/10;
		float playButtonWidth = w/4;
		float playButtonHeight = playButtonWidth * ((float) playImage.getHeight()/playImage.getWidth());

		
		// pick the background image by the screen's aspect ratio
		if ((float) w/h > 1.1f) {
			// A wider screen takes the wide art: 1280×720 has a ratio of about 1.78. A square
			// 800×800 screen, at 1.0, takes the other branch.
			background = BitmapFactory.decodeResource(getResources(), R.drawable.splash);
			background = Bitmap.createScaledBitmap(background, w, h, true);
		} else {
			background = BitmapFactory.decodeResource(getResources(), R.drawable.splash_square);
			background = Bitmap.createScaledBitmap(background, w, h, true);
		}
		
		// The about button's bottom sits 1% below the screen, with prefs stacked directly above
		// it. Both start at x=w, fully past the right edge, and the play rectangle starts with its
		// bottom at 0, entirely above the screen.
		float aboutY = h*1.01f;
		float prefsY = aboutY - smallButtonSize;
		
		prefsButton = new RectF(w, prefsY - smallButtonSize, w + smallButtonSize, prefsY);
		aboutButton = new RectF(w, aboutY - smallButtonSize, w + smallButtonSize, aboutY);
		playButton = new RectF((w - playButtonWidth)/2, -playButtonHeight, (w + playButtonWidth)/2, 0);
		
		prefsImage = Bitmap.createScaledBitmap(prefsImage, (int) smallButtonSize, (int) smallButtonSize, true);
		aboutImage = Bitmap.createScaledBitmap(aboutImage, (int) smallButtonSize, (int) smallButtonSize, true);
		playImage = Bitmap.createScaledBitmap(playImage, (int) playButtonWidth, (int) playButtonHeight, true);
		
		// the small buttons slide in from the right edge; this is the X at which they stop,
		// leaving padding on the right
		smallButtonDestX = w - 1.1f*smallButtonSize; 
		// With h=720 and a play height of 135, the button stops at (720-135)*0.85 = 497.25.
		playButtonDestY = (h - playButtonHeight)*0.85f;

	}


	// ---- GameScreen implementation --------------------------------------------------------
	
	
	
	@Override
	public void draw(Canvas c) {
		c.drawBitmap(background, 0, 0, null);
		c.drawBitmap(aboutImage, aboutButton.left, aboutButton.top, null);
		c.drawBitmap(prefsImage, prefsButton.left, prefsButton.top, null);
		c.drawBitmap(playImage, playButton.left, playButton.top, null);
	}
	
	
	@Override
	public void handleTouch(MotionEvent m) {
		
		// The about button is checked before prefs. Any other point, including the play button
		// while it is still sliding, goes to the selection screen.
		if (m.getAction() == MotionEvent.ACTION_DOWN) {
			float x = m.getX();
			float y = m.getY();	
			if (aboutButton.contains(x, y)) {
				showAboutDialog();
			} else if (prefsButton.contains(x, y)) {
				Intent i = new Intent(getContext(), Prefs.class);
	    		getContext().startActivity(i);
			} else {
				getParent().moveToSelectionScreen();
			}
		}
		
	}

	
	private void showAboutDialog() {
		AlertDialog.Builder ab = new AlertDialog.Builder(getContext());
		ab.setTitle(R.string.app_name);
		ab.setMessage(R.string.about_text);
		ab.setNeutralButton(R.string.ok, null);
		ab.show();
	}


	@Override
	public void respondToOnPause() {}


	@Override
	public void respondToOnResume() {}


	@Override
	public void tick() {
		
		// Each tick moves down by a seventh of the scaled height. Once the button reaches or
		// passes the target, it snaps exactly onto it, which removes any overshoot.
		if (playButton.top < playButtonDestY) {
			// slide in play button
			playButton.offset(0, playImage.getHeight()/7.0f);
		} else {
			playButton.offsetTo(playButton.left, playButtonDestY);
		}
		
		// Both small buttons step left by 1/30 of the prefs width. With w=1080 they move from 1080
		// toward 961.2 in steps of 3.6, then snap.
		if (prefsButton.left > smallButtonDestX) {

			// side buttons appear
			prefsButton.offset(-prefsButton.width()/30.0f, 0);
			aboutButton.offset(-prefsButton.width()/30.0f, 0);
		} else {
			prefsButton.offsetTo(smallButtonDestX, prefsButton.top);
			aboutButton.offsetTo(smallButtonDestX, aboutButton.top);
		}

		invalidate();
		
	}
	
}
