package com.calvirio.turktelekom.browsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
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

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: the category grid (ImageGridActivity). */
public class CategoryGridTest extends Browsing {

	@Test
	public void gridShowsTopCategoriesAndOpensSubCategories() {
		ImageGridActivity grid = grid();
		assertEquals(List.of("News", "Lifestyle"), names(grid));
		waitUntil(() -> bitter("news.png").length() > 0 && bitter("lifestyle.png").length() > 0);
		SubCategoryGridView_Activity sub = tap(grid, 0, SubCategoryGridView_Activity.class);
		assertEquals("1", sub.getIntent().getStringExtra("filterString"));
		assertEquals("News", ((TextView) sub.findViewById(R.id.Topheader)).getText().toString());
	}

	@Test
	public void bannerTapOpensItsLinkOnly() {
		ImageGridActivity grid = grid();
		ViewFlipper flipper = grid.findViewById(R.id.flipper1);
		assertEquals(2, flipper.getChildCount());
		flipper.getChildAt(1).findViewById(R.id.imageView).performClick();
		assertNull(shadowOf(grid).getNextStartedActivity());
		flipper.getChildAt(0).findViewById(R.id.imageView).performClick();
		Intent open = shadowOf(grid).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://example.com/offer", open.getDataString());
	}

	@Test
	public void refreshReloadsTheCatalog() {
		ImageGridActivity grid = grid();
		grid.findViewById(R.id.refresh).performClick();
		waitUntil(grid::isFinishing);
		assertEquals(4, rows("CategoryData", null));
		assertEquals(6, rows("BannerImageInfo", null));
		assertEquals(List.of("News", "Lifestyle"), names(next(grid, ImageGridActivity.class)));
	}

	@Test
	public void refreshOfflineKeepsRows() {
		ImageGridActivity grid = grid();
		offline();
		grid.findViewById(R.id.refresh).performClick();
		assertEquals(grid.getString(R.string.netconnection), toast());
		assertEquals(4, rows("CategoryData", null));
		assertFalse(grid.isFinishing());
	}

	@Test
	public void serverDownShowsErrorAndStoresNothing() {
		ImageGridActivity grid = grid();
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
		assertEquals(0, rows("CategoryData", null) + rows("BannerImageInfo", null));
		assertFalse(grid.isFinishing());
	}

	@Test
	public void offlineGridShowsStoredRowsAndSavedImages() {
		names(grid());
		waitUntil(() -> bitter("news.png").length() > 0 && bitter("lifestyle.png").length() > 0);
		offline();
		ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class).setup().get();
		GridView view = grid.findViewById(R.id.gridview);
		waitUntil(() -> view.getAdapter() != null);
		View cell = view.getAdapter().getView(1, null, view);
		assertEquals("Lifestyle", ((TextView) cell.findViewById(R.id.catName)).getText().toString());
		BitmapDrawable image = (BitmapDrawable) ((ImageView) cell.findViewById(R.id.image)).getDrawable();
		assertEquals(bitter("lifestyle.png").getPath(), shadowOf(image.getBitmap()).getCreatedFromPath());
	}

	@Test
	public void menuOpensShareDialog() {
		ImageGridActivity grid = grid();
		grid.findViewById(R.id.menu).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(dialog.findViewById(R.id.email));
	}

	@Test
	public void tableHelpersCountAndEmptyOnlyTheNamedTable() {
		DataBaseHelperForCategory db = new DataBaseHelperForCategory(app());
		assertFalse(db.ifTableContainsRow("CategoryData"));
		db.getWritableDatabase().execSQL("INSERT INTO CategoryData (_cat_id) VALUES (?)", new Object[] { "1" });
		db.getWritableDatabase().execSQL("INSERT INTO BannerImageInfo (ImageName) VALUES (?)", new Object[] { "b.png" });
		assertTrue(db.ifTableContainsRow("CategoryData"));
		db.deleteAllRows("CategoryData");
		assertFalse(db.ifTableContainsRow("CategoryData"));
		assertTrue(db.ifTableContainsRow("BannerImageInfo"));
	}
}
