/*
 * Keeps the game's sound effects and looping soundtrack as static MediaPlayer objects shared by
 * the whole app. init must run before any play method, because each one starts a player and reads
 * preferences through the stored context. Every call rechecks the sound or music preference, so a
 * changed setting takes effect on the next call.
 */
package com.ralnozo.easteregg;

import android.content.Context;
import android.media.MediaPlayer;

public class AudioCache {
	private static MediaPlayer downSound;
	private static MediaPlayer upSound;
	private static MediaPlayer dingSound;
	private static MediaPlayer soundtrack;
	private static Context context;

	public static void init(Context context) {
		// A new GameView inits again: the players of the old one are released first.
		if (soundtrack != null) {
			downSound.release();
			upSound.release();
			dingSound.release();
			soundtrack.release();
		}
		AudioCache.context = context;
		downSound = MediaPlayer.create(context, R.raw.down);
		upSound = MediaPlayer.create(context, R.raw.up);
		dingSound = MediaPlayer.create(context, R.raw.clinking_short);
		soundtrack = MediaPlayer.create(context, R.raw.soundtrack);
		// Looping lets a single start keep the music going, and a later start after pauseMusic
		// resumes it.
		soundtrack.setLooping(true);
	}

	public static void up() {
		if (Prefs.getSoundPreference(context)) {
			upSound.start();
		}
	}

	public static void down() {
		if (Prefs.getSoundPreference(context)) { 
			downSound.start();
		}
	}

	public static void bling() {
		if (Prefs.getSoundPreference(context)) {
			dingSound.start();
		}
	}
	
	public static void startMusic() {
		if (Prefs.getMusicPreference(context)) {
			soundtrack.start();			
		}
	}
	
	public static void pauseMusic() {
		if (Prefs.getMusicPreference(context) && soundtrack.isPlaying()) {
			soundtrack.pause();
		}		
	}

}
