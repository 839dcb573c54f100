/*
 * Base for the Robolectric tests. It starts StoreServer once per test class, grants storage
 * permissions and empties the Bitter folder before each test, and shuts down the image loader
 * after each test. Its helpers give the application context, files in Bitter, a wait that drives
 * the main looper, a switch to offline, and a way to launch the activity that another one started.
 * Tests usually launch a screen, use waitUntil on a visible result, then call next to follow the
 * started intent.
 */
package com.calvirio.turktelekom;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import com.calvirio.store.StoreServer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Shared set-up: the store stand-in, storage permissions, an empty Bitter folder. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@BeforeClass
	public static void startStore() {
		StoreServer.start();
	}

	@Before
	public void grantStorage() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Clearing the folder before each test stops files saved by an earlier test from counting
		// as present.
		deleteTree(new File(Environment.getExternalStorageDirectory(), "Bitter"));
	}

	/** The image loader is a process-wide singleton: loads still under way must not reach the next test. */
	@After
	public void stopImageLoader() {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	protected static File bitter(String name) {
		return new File(new File(Environment.getExternalStorageDirectory(), "Bitter"), name);
	}

	private static void deleteTree(File f) {
		// listFiles returns null for a plain file or a missing path, which ends the recursion;
		// deleting a missing file just returns false.
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteTree(c);
			}
		}
		f.delete();
	}

	/** Runs the main looper until the condition holds (background tasks post their results there). */
	protected static void waitUntil(BooleanSupplier condition) {
		// Background work runs in real time, so the wait is bounded by the wall clock at 20
		// seconds.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// idle() runs the tasks that background threads have posted so far; the sleep gives
			// those threads time to post more.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// One last idle() also runs tasks posted at the moment the condition became true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void offline() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes ConnectionDetector report false.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Starts the activity that the given one started last, as the system would. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// getNextStartedActivity consumes the intent, so a second call returns the one started
		// after it; with no intent the message reads "got null".
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
		}
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		// setup() takes the activity through create, start, postCreate, resume and visible, as a
		// real launch would.
		return controller.setup().get();
	}
}
