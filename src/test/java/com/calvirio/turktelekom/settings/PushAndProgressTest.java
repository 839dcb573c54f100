/*
 * Sends GCM broadcasts into the app and checks the notification that follows, and checks the
 * dalriria progress dialogs. push broadcasts a RECEIVE intent, takes the service intent the
 * receiver started, runs GcmIntentService with it, then waits for the wake lock to be released.
 * The dialog tests use the library's own R for view ids and check which text views show and
 * whether the spinner animation runs. Only a plain message posts a notification, and opening it
 * starts Selection.
 */
package com.calvirio.turktelekom.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.TextView;

import com.calvirio.turktelekom.AppTest;
import com.calvirio.turktelekom.category.Selection;
import com.calvirio.turktelekom.purchase.GcmIntentService;

import dalriria.com.customprogress.CustomProgress;
import dalriria.com.customprogress.ProgressIndicatorDialog;
import dalriria.com.customprogress.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

/** Push message to notification, and the progress dialogs and SessionManager's loader. */
public class PushAndProgressTest extends AppTest {

	static NotificationManager notifications() {
		return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Broadcasts a GCM intent and runs the service the receiver hands it to, until the wake lock is released. */
	static void push(String type) {
		// The RECEIVE action with the package as category reaches the app's GCM receiver, and
		// "message" becomes the notification text.
		Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app().getPackageName())
				.putExtra("message", "Issue 3 is out");
		// Null leaves message_type unset, which is the plain message case that posts a
		// notification.
		if (type != null) gcm.putExtra("message_type", type);
		app().sendBroadcast(gcm);
		// An always-true condition just gives the main looper one pass, so the broadcast reaches
		// the receiver.
		waitUntil(() -> true); // delivers the broadcast
		Intent handed = shadowOf((Application) app()).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), handed.getComponent().getClassName());
		// The service is built from the intent the receiver handed over and gets one start command
		// with start id 1.
		Robolectric.buildService(GcmIntentService.class, handed).create().startCommand(0, 1);
		// Handling ends by releasing the wake lock, so the lock's state marks when the service has
		// finished.
		waitUntil(() -> !ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void pushMessagePostsNotificationThatOpensSelection() throws PendingIntent.CanceledException {
		push(null);
		Notification n = shadowOf(notifications()).getAllNotifications().get(0);
		assertEquals("Issue 3 is out", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The notification's content intent starts Selection, the launcher screen.
		n.contentIntent.send();
		assertEquals(Selection.class.getName(),
				shadowOf((Application) app()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sendErrorAndDeletedPostNothing() {
		push("send_error");
		push("deleted_messages");
		// Neither error type posts a notification, so none exist after both pushes.
		assertEquals(0, shadowOf(notifications()).size());
	}

	static TextView textView(Dialog dialog, int id) {
		return dialog.findViewById(id);
	}

	static void assertSpinning(Dialog dialog) {
		// The spinner animation starts on window focus, so focus is given before checking that it
		// runs.
		dialog.onWindowFocusChanged(true);
		assertTrue(((AnimationDrawable) dialog.findViewById(R.id.spinnerImageView).getBackground()).isRunning());
	}

	@Test
	public void launcherLoaderShowsSpinnerWithoutMessageAndHides() {
		Selection selection = Robolectric.buildActivity(Selection.class).setup().get();
		Dialog loader = ShadowDialog.getLatestDialog(); // shown; maybe hidden already if the store was quick
		assertTrue(loader instanceof CustomProgress);
		// The launcher's loader has no message, so the message view is gone and only the spinner
		// shows.
		assertEquals(View.GONE, textView(loader, R.id.message).getVisibility());
		assertSpinning(loader);
		waitUntil(selection::isFinishing);
		assertFalse(loader.isShowing());
	}

	@Test
	public void dialogsShowMessageTitleAndStatus() {
		MenuButtonActivity host = Robolectric.buildActivity(MenuButtonActivity.class).setup().get();
		CustomProgress custom = CustomProgress.show(host, "Loading", true, false, null);
		assertEquals(View.VISIBLE, textView(custom, R.id.message).getVisibility());
		assertEquals("Loading", textView(custom, R.id.message).getText().toString());

		// An empty message hides the message view, while the title shows "Downloading".
		ProgressIndicatorDialog indicator = ProgressIndicatorDialog.show(host, "Downloading", "", true, false, null);
		assertTrue(indicator.isShowing());
		assertEquals("Downloading", textView(indicator, R.id.title).getText().toString());
		assertEquals(View.GONE, textView(indicator, R.id.message).getVisibility());
		assertSpinning(indicator);
		// setMessage and setStatus update the shown dialog's views; the status view becomes
		// visible once it has text.
		indicator.setMessage("Issue 3");
		indicator.setStatus("40%");
		assertEquals("Issue 3", textView(indicator, R.id.message).getText().toString());
		assertEquals(View.VISIBLE, textView(indicator, R.id.status).getVisibility());
		assertEquals("40%", textView(indicator, R.id.status).getText().toString());
	}
}
