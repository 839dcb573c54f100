/*
 * Starts the app at Selection, waits for it to finish, and checks that the next activity is
 * ImageGridActivity listing the top categories News and Lifestyle on phone and on tablet. It also
 * checks that the offline splash is sized in dp. shownCategories waits for the grid's adapter and
 * then builds each cell itself, so it reads every item rather than only those laid out on screen.
 */
package com.calvirio.turktelekom.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.calvirio.turktelekom.AppTest;
import com.calvirio.turktelekom.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The launcher downloads the catalog and ends on the category grid. */
public class StartTest extends AppTest {

	static List<String> shownCategories(ImageGridActivity grid) {
		GridView view = grid.findViewById(R.id.gridview);
		waitUntil(() -> view.getAdapter() != null);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter inflate a fresh cell for each position.
			View cell = view.getAdapter().getView(i, null, view);
			names.add(((TextView) cell.findViewById(R.id.catName)).getText().toString());
		}
		return names;
	}

	static ImageGridActivity start() {
		Selection selection = Robolectric.buildActivity(Selection.class).setup().get();
		// The next activity is read only after Selection has finished and started it.
		waitUntil(selection::isFinishing);
		ImageGridActivity grid = next(selection, ImageGridActivity.class);
		System.out.println("First screen: " + grid.getClass().getSimpleName() + " " + shownCategories(grid));
		return grid;
	}

	@Test
	public void phoneEndsOnCategoryGrid() {
		ImageGridActivity grid = start();
		assertEquals(List.of("News", "Lifestyle"), shownCategories(grid));
		// On the phone layout at least one of the two tablet-only views is absent.
		assertTrue(grid.findViewById(R.id.slideHolder) == null || grid.findViewById(R.id.facebook) == null);
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void tabletEndsOnCategoryGridWithTabletLayout() {
		ImageGridActivity grid = start();
		assertEquals(List.of("News", "Lifestyle"), shownCategories(grid));
		// The tablet layout carries the facebook view.
		assertTrue(grid.findViewById(R.id.facebook) != null);
	}

	/** GIFView sizes the splash in the WebView's CSS pixels, which are density-independent. */
	@Test
	@Config(qualifiers = "xxhdpi")
	public void splashFitsAHighDensityScreen() {
		offline();
		Selection selection = Robolectric.buildActivity(Selection.class).setup().get();
		// The splash WebView is the first child of the content frame.
		WebView splash = (WebView) ((ViewGroup) selection.findViewById(android.R.id.content)).getChildAt(0);
		Configuration screen = selection.getResources().getConfiguration();
		String html = shadowOf(splash).getLastLoadDataWithBaseURL().data;
		// Under xxhdpi, dp and pixels differ by a factor of three, so a splash sized in pixels
		// would fail this match; the html is passed as the failure message.
		assertTrue(html, html.contains("width=\"" + screen.screenWidthDp + "\" height=\"" + screen.screenHeightDp + "\""));
	}
}
