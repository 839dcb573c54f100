/*
 * Reads the two Twitter token strings kept under the keys below in the default shared preferences;
 * either one is null if it was never stored.
 */
package com.artifex.mupdf.sharing;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The Twitter tokens that a Twitter sign-in stores in the default shared preferences; null when
 * nobody has signed in.
 */
public class TwitterLogin {
	/**
	 * These keys must match whatever code writes the tokens; renaming them makes any stored tokens
	 * read as null.
	 */
	public static final String PREF_ACCESS_TOKEN = "twitter_access_token";
	public static final String PREF_ACCESS_TOKEN_SECRET = "twitter_access_token_secret";

	public static String getAccessToken(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_ACCESS_TOKEN, null);
	}

	public static String getAccessTokenSecret(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_ACCESS_TOKEN_SECRET, null);
	}
}
