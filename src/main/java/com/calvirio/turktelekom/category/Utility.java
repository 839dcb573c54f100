/*
 * Stores and reads integer values in the default shared preferences.
 */
package com.calvirio.turktelekom.category;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Integer values kept in the application's default shared preferences.
 */
public class Utility {

	public static void setIntegerSharedPreference(Context context, String key, int value) {
		// commit() writes synchronously, so a read right after this call sees the new value.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
	}

	public static int getIntegerSharedPreference(Context context, String key) {
		// A key that was never stored reads as 0.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
	}
}
