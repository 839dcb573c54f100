package com.calvirio.turktelekom.downloads;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.calvirio.turktelekom.AppTest;
import com.calvirio.turktelekom.lib.utils.db.DataBaseHelperForCategory;
import com.calvirio.turktelekom.session.SessionManager;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Helpers shared by the phone list and tablet shelf tests: issue lists of category 11 (101 free, 102 4.99, 103 free). */
abstract class ShelfTest extends AppTest {

	@After
	public void forgetPurchases() {
		BillingProcessor.clearPurchases();
	}

	static <T extends Activity> T open(Class<T> screen, boolean tablet) {
		return launch(screen, tablet).get();
	}

	static <T extends Activity> ActivityController<T> launch(Class<T> screen, boolean tablet) {
		new SessionManager(app());
		SessionManager.setDeviceSelection(tablet);
		return Robolectric.buildActivity(screen, new Intent(app(), screen).putExtra("cat_id", "11")).setup();
	}

	/** The view with this id whose tag is the position (both lists tag every control so). */
	@SuppressWarnings("unchecked")
	static <T extends View> T at(View root, int id, int position) {
		if (root.getId() == id && String.valueOf(position).equals(String.valueOf(root.getTag()))) {
			return (T) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = at(((ViewGroup) root).getChildAt(i), id, position);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static String label(View root, int id, int position) {
		return ((TextView) at(root, id, position)).getText().toString();
	}

	static String string(int id) {
		return app().getString(id);
	}

	static void assertWhole(String pdf) throws Exception {
		assertArrayEquals(Files.readAllBytes(Path.of("stubs", "store", "pdf", pdf)), Files.readAllBytes(bitter(pdf).toPath()));
	}

	/** Puts the served file where a finished download leaves it. */
	static void place(String pdf) throws Exception {
		bitter(pdf).getParentFile().mkdirs();
		Files.copy(Path.of("stubs", "store", "pdf", pdf), bitter(pdf).toPath());
	}

	static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** Waits, without running the main looper (so no result is delivered), until the task has written the whole file. */
	static void untilWritten(String pdf) throws InterruptedException {
		long served = Path.of("stubs", "store", "pdf", pdf).toFile().length();
		for (int i = 0; i < 500 && bitter(pdf).length() < served; i++) {
			Thread.sleep(10);
		}
	}

	/** Clicks, holding the download task the click starts instead of running it: a pause then lands before any byte. */
	static void clickHeld(View button) {
		ShadowPausedAsyncTask.overrideExecutor(task -> {});
		button.performClick();
		ShadowPausedAsyncTask.overrideExecutor(null);
	}

	/** The values the bar shows, in order. */
	static List<Integer> watch(SeekBar bar) {
		List<Integer> seen = new ArrayList<>();
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				seen.add(progress);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {}

			public void onStopTrackingTouch(SeekBar seekBar) {}
		});
		return seen;
	}

	static String column(String column, String pid) {
		try (Cursor c = new DataBaseHelperForCategory(app()).getReadableDatabase()
				.rawQuery("SELECT " + column + " FROM PdfDetails WHERE _pid = ?", new String[] { pid })) {
			c.moveToFirst();
			return c.getString(0);
		}
	}
}
