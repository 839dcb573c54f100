/*
 * Helpers for the browsing tests. grid() launches Selection and follows it to the category grid.
 * names and tap read and click GridView cells through the adapter, rows and column query the app
 * database directly, and toast reads the latest toast. resetBilling clears recorded purchases and
 * the subscription flag after each test, so one test's purchases cannot change another test's
 * prices.
 */
package com.calvirio.turktelekom.browsing;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.calvirio.turktelekom.AppTest;
import com.calvirio.turktelekom.category.ImageGridActivity;
import com.calvirio.turktelekom.category.Selection;
import com.calvirio.turktelekom.R;
import com.calvirio.turktelekom.lib.utils.db.DataBaseHelperForCategory;
import com.calvirio.turktelekom.session.SessionManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Helpers shared by the browsing tests (jobs 2 to 5). */
abstract class Browsing extends AppTest {

	@After
	public void resetBilling() {
		BillingProcessor.clearPurchases();
		// The flag is reset only when SessionManager.editor exists, which happens only if the test
		// constructed a SessionManager.
		if (SessionManager.editor != null) {
			SessionManager.setSubscriptionFlag(false);
		}
	}

	/** The start as the app runs it: the launcher downloads the catalog and opens the category grid. */
	static ImageGridActivity grid() {
		Selection selection = Robolectric.buildActivity(Selection.class).setup().get();
		// Selection finishes after starting the grid on both its online and offline paths, so this
		// wait covers either case.
		waitUntil(selection::isFinishing);
		ImageGridActivity grid = next(selection, ImageGridActivity.class);
		GridView view = grid.findViewById(R.id.gridview);
		// The adapter is set only after the stored or downloaded rows have loaded, which happens
		// after the grid itself starts.
		waitUntil(() -> view.getAdapter() != null);
		return grid;
	}

	static List<String> names(Activity screen) {
		GridView view = screen.findViewById(R.id.gridview);
		waitUntil(() -> view.getAdapter() != null);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			// A null convertView builds a fresh cell for every position, so this works whether or
			// not the cell is on screen.
			names.add(((TextView) view.getAdapter().getView(i, null, view).findViewById(R.id.catName)).getText().toString());
		}
		return names;
	}

	/** Taps a grid cell as the user would; returns the screen that the tap opened. */
	static <T extends Activity> T tap(Activity screen, int position, Class<T> type) {
		GridView view = screen.findViewById(R.id.gridview);
		// The position is passed as both the position and the id.
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
		return next(screen, type);
	}

	/** Cell 0's image still loads when the cell is recycled for position 1 (offline, so no new load). */
	static void lateLoadSparesRecycledCell(Activity screen, String firstImage) {
		GridView view = screen.findViewById(R.id.gridview);
		// idle() lets the stopped loads finish their callbacks now, so they cannot be mistaken for
		// the late load.
		ImageLoader.getInstance().stop(); // earlier loads of the same images end without drawing
		shadowOf(Looper.getMainLooper()).idle();
		// With the file gone, only the late load can save it again, so the file reappearing marks
		// the end of that load.
		bitter(firstImage).delete();
		View cell = view.getAdapter().getView(0, null, view);
		// Offline, the getView for position 1 cannot start a new download into the cell.
		offline();
		// Passing the cell as convertView reuses it for position 1, as GridView recycling does.
		view.getAdapter().getView(1, cell, view);
		Drawable shown = ((ImageView) cell.findViewById(R.id.image)).getBackground();
		waitUntil(() -> bitter(firstImage).exists()); // the late load has finished: it saves its file
		// An unchanged background means the late load for position 0 did not draw its image into
		// the recycled cell.
		assertSame(shown, ((ImageView) cell.findViewById(R.id.image)).getBackground());
	}

	static long rows(String table, String where, String... args) {
		// A null where counts every row; args bind in order to the ? marks in where.
		return DatabaseUtils.queryNumEntries(new DataBaseHelperForCategory(app()).getReadableDatabase(), table, where, args);
	}

	static List<String> column(String sql, String... args) {
		List<String> out = new ArrayList<>();
		// Collects the first column of every row as a string; try-with-resources closes the
		// cursor.
		try (Cursor c = new DataBaseHelperForCategory(app()).getReadableDatabase().rawQuery(sql, args)) {
			while (c.moveToNext()) {
				out.add(c.getString(0));
			}
		}
		return out;
	}

	static String toast() {
		// Returns null when no toast has been shown.
		return ShadowToast.getTextOfLatestToast();
	}
}
