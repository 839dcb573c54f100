package com.calvirio.turktelekom.browsing;

import android.app.Activity;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.widget.GridView;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.calvirio.turktelekom.AppTest;
import com.calvirio.turktelekom.category.ImageGridActivity;
import com.calvirio.turktelekom.category.Selection;
import com.calvirio.turktelekom.R;
import com.calvirio.turktelekom.lib.utils.db.DataBaseHelperForCategory;
import com.calvirio.turktelekom.session.SessionManager;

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
		if (SessionManager.editor != null) {
			SessionManager.setSubscriptionFlag(false);
		}
	}

	/** Job 1 as the app runs it: the launcher downloads the catalog and opens the category grid. */
	static ImageGridActivity grid() {
		Selection selection = Robolectric.buildActivity(Selection.class).setup().get();
		waitUntil(selection::isFinishing);
		ImageGridActivity grid = next(selection, ImageGridActivity.class);
		GridView view = grid.findViewById(R.id.gridview);
		waitUntil(() -> view.getAdapter() != null);
		return grid;
	}

	static List<String> names(Activity screen) {
		GridView view = screen.findViewById(R.id.gridview);
		waitUntil(() -> view.getAdapter() != null);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			names.add(((TextView) view.getAdapter().getView(i, null, view).findViewById(R.id.catName)).getText().toString());
		}
		return names;
	}

	/** Taps a grid cell as the user would; returns the screen that the tap opened. */
	static <T extends Activity> T tap(Activity screen, int position, Class<T> type) {
		GridView view = screen.findViewById(R.id.gridview);
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
		return next(screen, type);
	}

	static long rows(String table, String where, String... args) {
		return DatabaseUtils.queryNumEntries(new DataBaseHelperForCategory(app()).getReadableDatabase(), table, where, args);
	}

	static List<String> column(String sql, String... args) {
		List<String> out = new ArrayList<>();
		try (Cursor c = new DataBaseHelperForCategory(app()).getReadableDatabase().rawQuery(sql, args)) {
			while (c.moveToNext()) {
				out.add(c.getString(0));
			}
		}
		return out;
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
