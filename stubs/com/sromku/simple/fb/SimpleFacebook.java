// Stand-in for the Simple Facebook SDK (sign-in and posting are services not rebuilt here):
// sign-in always succeeds; publish reports onThinking then onComplete and keeps each posted photo in
// SimpleFacebook.published for tests to read.
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;

import com.sromku.simple.fb.entities.Photo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SimpleFacebook {
	/** Every photo posted through publish, oldest first. */
	public static final List<Photo> published = Collections.synchronizedList(new ArrayList<Photo>());

	private static final SimpleFacebook INSTANCE = new SimpleFacebook();
	private static SimpleFacebookConfiguration configuration;
	private boolean loggedIn;

	public static SimpleFacebook getInstance(Activity activity) {
		return INSTANCE;
	}

	public static void setConfiguration(SimpleFacebookConfiguration config) {
		configuration = config;
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public boolean isLogin() {
		return loggedIn;
	}

	public void login(OnLoginListener listener) {
		loggedIn = true;
		if (listener != null) listener.onLogin();
	}

	public void publish(Photo photo, OnPublishListener listener) {
		if (listener != null) listener.onThinking();
		published.add(photo);
		if (listener != null) listener.onComplete("photo_" + published.size());
	}

	public interface OnActionListener {
		void onFail(String reason);

		void onException(Throwable throwable);

		void onThinking();
	}

	public interface OnLoginListener extends OnActionListener {
		void onLogin();

		void onNotAcceptingPermissions();
	}

	public interface OnPublishListener extends OnActionListener {
		void onComplete(String id);
	}
}
