/*
 * Settings screen built from the prefs XML, plus static readers for the sound and music switches
 * that AudioCache checks. Both switches are read from the default shared preferences and count as
 * true until they are saved as false.
 */
package com.ralnozo.easteregg;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class Prefs extends PreferenceActivity {
	public static final String SOUND_PREF = "sound";
	public static final String MUSIC_PREF = "music";

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		addPreferencesFromResource(R.xml.prefs);
	}

	public static boolean getSoundPreference(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx)
				.getBoolean(SOUND_PREF, true);
	}

	public static boolean getMusicPreference(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx)
				.getBoolean(MUSIC_PREF, true);
	}
}
