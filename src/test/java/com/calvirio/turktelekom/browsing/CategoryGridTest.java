/*
 * Tests of the category grid against the store server started by AppTest. They cover catalog
 * download and display, banner taps, refresh online, offline and with failing requests, image
 * downloads over chunked replies, cell recycling, screens recreated after a result, offline
 * display and the table helpers. Failures come from pointing the static URL_Key strings at port 9;
 * they are restored in finally because every later test in the JVM shares them.
 */
package com.calvirio.turktelekom.browsing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calvirio.turktelekom.R;
import com.calvirio.turktelekom.category.ImageGridActivity;
import com.calvirio.turktelekom.category.SubCategoryGridView_Activity;
import com.calvirio.turktelekom.lib.utils.db.DataBaseHelperForCategory;
import com.calvirio.turktelekom.url.URL_Key;
import com.calvirio.turktelekom.url.UrlConnectionWithoutJson;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The category grid (ImageGridActivity). */
public class CategoryGridTest extends Browsing {

	@Test
	public void gridShowsTopCategoriesAndOpensSubCategories() {
		ImageGridActivity grid = grid();
		// Only the top-level categories appear, in the order served.
		assertEquals(List.of("News", "Lifestyle"), names(grid));
		// The length check waits for saved files with content, not for empty files that were just
		// created.
		waitUntil(() -> bitter("news.png").length() > 0 && bitter("lifestyle.png").length() > 0);
		SubCategoryGridView_Activity sub = tap(grid, 0, SubCategoryGridView_Activity.class);
		// The tapped category's id arrives as filterString, and its name becomes the header.
		assertEquals("1", sub.getIntent().getStringExtra("filterString"));
		assertEquals("News", ((TextView) sub.findViewById(R.id.Topheader)).getText().toString());
	}

	@Test
	public void bannerTapOpensItsLinkOnly() {
		ImageGridActivity grid = grid();
		ViewFlipper flipper = grid.findViewById(R.id.flipper1);
		// After a download BannerImageInfo holds six rows (see refreshReloadsTheCatalog), but the
		// flipper shows only two banners.
		assertEquals(2, flipper.getChildCount());
		flipper.getChildAt(1).findViewById(R.id.imageView).performClick();
		// The second banner has no link, so tapping it starts nothing.
		assertNull(shadowOf(grid).getNextStartedActivity());
		flipper.getChildAt(0).findViewById(R.id.imageView).performClick();
		// The first banner opens its link with ACTION_VIEW.
		Intent open = shadowOf(grid).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://example.com/offer", open.getDataString());
	}

	@Test
	public void refreshReloadsTheCatalog() {
		ImageGridActivity grid = grid();
		grid.findViewById(R.id.refresh).performClick();
		// A refresh finishes this grid and starts a new one after the download.
		waitUntil(grid::isFinishing);
		// The four category rows include sub-categories, while the grid lists only the two
		// top-level ones.
		assertEquals(4, rows("CategoryData", null));
		assertEquals(6, rows("BannerImageInfo", null));
		assertEquals(List.of("News", "Lifestyle"), names(next(grid, ImageGridActivity.class)));
	}

	@Test
	public void refreshOfflineKeepsRows() {
		ImageGridActivity grid = grid();
		// Offline before the tap, the refresh keeps the stored rows, shows the netconnection toast
		// and leaves the grid open.
		offline();
		grid.findViewById(R.id.refresh).performClick();
		assertEquals(grid.getString(R.string.netconnection), toast());
		assertEquals(4, rows("CategoryData", null));
		assertFalse(grid.isFinishing());
	}

	@Test
	public void serverDownShowsErrorAndStoresNothing() {
		ImageGridActivity grid = grid();
		// Both URLs are saved first, so the finally block can restore them.
		String categories = URL_Key.CATEGORY_LIST, banners = URL_Key.BANNER;
		URL_Key.CATEGORY_LIST = categories.replace(".example/", ".example:9/");
		URL_Key.BANNER = banners.replace(".example/", ".example:9/");
		try {
			grid.findViewById(R.id.refresh).performClick();
			waitUntil(() -> grid.getString(R.string.server_error).equals(toast()));
		} finally {
			URL_Key.CATEGORY_LIST = categories;
			URL_Key.BANNER = banners;
		}
		// The tables are emptied before the download, so a failed refresh leaves zero rows; an
		// offline refresh keeps them.
		assertEquals(0, rows("CategoryData", null) + rows("BannerImageInfo", null));
		assertFalse(grid.isFinishing());
	}

	@Test
	public void categoryReplyThatFailsShowsServerErrorWhateverTheBanners() {
		ImageGridActivity grid = grid();
		String categories = URL_Key.CATEGORY_LIST;
		// No category reply at all, then one whose items lack the category fields (an issue list).
		for (String url : List.of(categories.replace(".example/", ".example:9/"),
				URL_Key.GET_PDF_ACCORDING_TO_CATEGORYId + "&cat_id=11")) {
			URL_Key.CATEGORY_LIST = url;
			// Counting toasts beforehand lets the wait notice a new one; isFinishing ends the wait
			// early if the refresh goes ahead anyway, so the assertions fail instead of the wait
			// timing out.
			int toasts = ShadowToast.shownToastCount();
			try {
				grid.findViewById(R.id.refresh).performClick();
				waitUntil(() -> ShadowToast.shownToastCount() > toasts || grid.isFinishing());
			} finally {
				URL_Key.CATEGORY_LIST = categories;
			}
			assertFalse(grid.isFinishing());
			assertEquals(grid.getString(R.string.server_error), toast());
		}
	}

	@Test
	public void imageDownloadReadsAChunkedReplyAndFailsOnACutOne() throws Exception {
		UrlConnectionWithoutJson http = new UrlConnectionWithoutJson(app());
		String news = "http://magazine-store.example/chunked/image/category/news.png";
		// A reply sent in chunks comes back as exactly the bytes of the served image.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/store/category/news.png")), http.makePostRequestForImage(news));
		// A reply cut short throws IOException instead of returning part of the image.
		assertThrows(IOException.class, () -> http.makePostRequestForImage(news + "?cut"));
	}

	@Test
	public void lateImageLoadSparesARecycledCell() {
		lateLoadSparesRecycledCell(grid(), "news.png");
	}

	/** The system recreated the screens while another was open; a result comes before onResume. */
	@Test
	public void recreatedScreensTakeAResultBeforeResume() {
		// grid() runs first only to fill the database and the image folder.
		grid();
		Intent sub = new Intent(app(), SubCategoryGridView_Activity.class).putExtra("filterString", "1");
		// create with a Bundle acts like a restore; the screens are started but not resumed, so
		// the result arrives before onResume. The test passes if nothing throws.
		for (Activity screen : List.of(Robolectric.buildActivity(ImageGridActivity.class).create(new Bundle()).start().get(),
				Robolectric.buildActivity(SubCategoryGridView_Activity.class, sub).create(new Bundle()).start().get())) {
			shadowOf(screen).callOnActivityResult(1, Activity.RESULT_OK, new Intent());
		}
	}

	@Test
	public void offlineGridShowsStoredRowsAndSavedImages() {
		names(grid());
		// The saved files must have content before going offline, because the offline grid reads
		// only those files.
		waitUntil(() -> bitter("news.png").length() > 0 && bitter("lifestyle.png").length() > 0);
		offline();
		// This new grid runs offline and reads only the stored rows and the saved images.
		ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class).setup().get();
		GridView view = grid.findViewById(R.id.gridview);
		waitUntil(() -> view.getAdapter() != null);
		View cell = view.getAdapter().getView(1, null, view);
		assertEquals("Lifestyle", ((TextView) cell.findViewById(R.id.catName)).getText().toString());
		BitmapDrawable image = (BitmapDrawable) ((ImageView) cell.findViewById(R.id.image)).getDrawable();
		// The bitmap was decoded from the saved file in Bitter, not downloaded.
		assertEquals(bitter("lifestyle.png").getPath(), shadowOf(image.getBitmap()).getCreatedFromPath());
	}

	@Test
	public void menuOpensShareDialog() {
		ImageGridActivity grid = grid();
		grid.findViewById(R.id.menu).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog holds the sharing choices, the email option among them.
		assertNotNull(dialog.findViewById(R.id.email));
	}

	@Test
	public void tableHelpersCountAndEmptyOnlyTheNamedTable() {
		DataBaseHelperForCategory db = new DataBaseHelperForCategory(app());
		// This test downloads nothing, so CategoryData starts empty.
		assertFalse(db.ifTableContainsRow("CategoryData"));
		// The insert uses bind arguments and fills only _cat_id; the other columns stay null.
		db.getWritableDatabase().execSQL("INSERT INTO CategoryData (_cat_id) VALUES (?)", new Object[] { "1" });
		db.getWritableDatabase().execSQL("INSERT INTO BannerImageInfo (ImageName) VALUES (?)", new Object[] { "b.png" });
		assertTrue(db.ifTableContainsRow("CategoryData"));
		db.deleteAllRows("CategoryData");
		assertFalse(db.ifTableContainsRow("CategoryData"));
		// deleteAllRows emptied only the table it was given.
		assertTrue(db.ifTableContainsRow("BannerImageInfo"));
	}
}
