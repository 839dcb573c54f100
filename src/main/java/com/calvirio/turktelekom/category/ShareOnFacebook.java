/*
 * Signs in to Facebook through SimpleFacebook each time the screen resumes, and finishes whatever
 * the outcome. After a successful login it opens FacebookSharing, flagged as coming from the
 * category list, but only when the integer preference FacebookRequest equals
 * Constant.FACEBOOK_SHARED. Every failure path logs and finishes.
 */
package com.calvirio.turktelekom.category;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.artifex.mupdf.sharing.FacebookSharing;
import com.sromku.simple.fb.SimpleFacebook;

/**
 * Signs in to Facebook, then carries out the request stored under "FacebookRequest": for
 * Constant.FACEBOOK_SHARED it opens FacebookSharing for the category list.
 */
public class ShareOnFacebook extends Activity {
	private SimpleFacebook mSimpleFacebook;

	@Override
	protected void onResume() {
		super.onResume();
		// The instance is fetched again on each resume, so the login runs with this activity.
		mSimpleFacebook = SimpleFacebook.getInstance(this);
		mSimpleFacebook.login(new SimpleFacebook.OnLoginListener() {
			@Override
			public void onLogin() {
				// The preference reads as 0 when it was never set.
				if (Utility.getIntegerSharedPreference(ShareOnFacebook.this,
						"FacebookRequest") == Constant.FACEBOOK_SHARED) {
					Intent fb = new Intent(ShareOnFacebook.this, FacebookSharing.class);
					fb.putExtra("isFromCategoryList", true);
					startActivity(fb);
				}
				// finish() runs whether or not the sharing screen was started, so this screen
				// never stays open after a login.
				finish();
			}

			@Override
			public void onNotAcceptingPermissions() {
				finish();
			}

			@Override
			public void onThinking() {
			}

			@Override
			public void onException(Throwable throwable) {
				Log.e("ShareOnFacebook", "login", throwable);
				finish();
			}

			@Override
			public void onFail(String reason) {
				Log.e("ShareOnFacebook", "login failed: " + reason);
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The login result comes back as an activity result; SimpleFacebook needs it passed on
		// before it can call the listener.
		mSimpleFacebook.onActivityResult(this, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
