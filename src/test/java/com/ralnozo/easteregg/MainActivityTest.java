/*
 * Renders the splash screen after 3000 ms of looper time, so its buttons have finished moving, and
 * saves it as target/screen.png. FileOutputStream needs the target directory to exist. The test
 * then checks the background and three button pixels.
 */
package com.ralnozo.easteregg;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;

import java.io.FileOutputStream;

/** The start: MainActivity run as a phone would, its splash screen saved to target/screen.png. */
public class MainActivityTest extends GameHarness {
	@Test
	public void startShowsTheSplashScreenWithItsButtonsSlidIn() throws Exception {
		start();
		idle(3000);
		frame();
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertEquals("splash background", 0xFF81C784, bitmap.getPixel(20, 20));
		assertEquals("play button dropped in", 0xFF2E7D32, bitmap.getPixel(310, 330));
		assertEquals("settings button slid in", 0xFF1565C0, bitmap.getPixel(720, 330));
		assertEquals("info button slid in", 0xFF6A1B9A, bitmap.getPixel(720, 415));
	}
}
