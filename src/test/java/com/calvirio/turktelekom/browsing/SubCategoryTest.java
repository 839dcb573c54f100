/*
 * Walks from the top category grid into the sub-category screen and checks where a tap leads. A
 * category with children opens another sub-category grid. A leaf finishes the screen and opens the
 * phone issue list, or under xlarge the tablet shelf, passing the leaf's id in cat_id.
 */
package com.calvirio.turktelekom.browsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ViewFlipper;

import com.calvirio.turktelekom.R;
import com.calvirio.turktelekom.PDFView.PDFHomeScreen_Activity_Tablet;
import com.calvirio.turktelekom.PDFView.PdfHomeScreen_Activity;
import com.calvirio.turktelekom.category.SubCategoryGridView_Activity;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The sub-category grid; a category without children opens its issue list. */
public class SubCategoryTest extends Browsing {

	@Test
	public void phoneShowsChildrenAndALeafOpensIssueList() {
		// Position 0 of the top grid is News, whose two children each get one flipper page.
		SubCategoryGridView_Activity news = tap(grid(), 0, SubCategoryGridView_Activity.class);
		assertEquals(List.of("Economy", "Technology"), names(news));
		assertEquals(2, ((ViewFlipper) news.findViewById(R.id.flipper1)).getChildCount());
		SubCategoryGridView_Activity economy = tap(news, 0, SubCategoryGridView_Activity.class);
		// Economy has no children, so the sub-category screen finishes itself and starts the issue
		// list for category 11.
		assertTrue(economy.isFinishing());
		PdfHomeScreen_Activity issues = next(economy, PdfHomeScreen_Activity.class);
		assertEquals("11", issues.getIntent().getStringExtra("cat_id"));
	}

	@Test
	public void lateImageLoadSparesARecycledCell() {
		// Economy's cell image is the one whose late load is checked.
		lateLoadSparesRecycledCell(tap(grid(), 0, SubCategoryGridView_Activity.class), "economy.png");
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void tabletLeafOpensShelf() {
		// Lifestyle, position 1 with id 2, has no children, so under xlarge its tap leads straight
		// to the shelf.
		SubCategoryGridView_Activity lifestyle = tap(grid(), 1, SubCategoryGridView_Activity.class);
		assertTrue(lifestyle.isFinishing());
		PDFHomeScreen_Activity_Tablet shelf = next(lifestyle, PDFHomeScreen_Activity_Tablet.class);
		assertEquals("2", shelf.getIntent().getStringExtra("cat_id"));
	}
}
