/*
 * Tests of the phone issue list for one category. They cover the first fetch and its storage in
 * PdfDetails, button labels by price and purchase, refresh online and offline, a downloaded file
 * shown as Open, and the grid opening an empty list. The helpers open the list for a cat_id, read
 * the button labels in page order, and write a file into Bitter under an issue's file name.
 */
package com.calvirio.turktelekom.browsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.calvirio.turktelekom.PDFView.PdfHomeScreen_Activity;
import com.calvirio.turktelekom.R;
import com.calvirio.turktelekom.category.ImageGridActivity;
import com.calvirio.turktelekom.lib.utils.db.DataBaseHelperForCategory;
import com.calvirio.turktelekom.session.SessionManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The phone issue list (PdfHomeScreen_Activity and its cover pager). */
public class IssueListTest extends Browsing {

	static PdfHomeScreen_Activity issues(String catId) {
		// A SessionManager is constructed before the screen starts, as Selection does in the app.
		new SessionManager(app());
		Intent intent = new Intent(app(), PdfHomeScreen_Activity.class).putExtra("cat_id", catId);
		return Robolectric.buildActivity(PdfHomeScreen_Activity.class, intent).setup().get();
	}

	/** The pager's button labels by page position. */
	static List<String> labels(PdfHomeScreen_Activity screen) {
		ViewPager pager = screen.findViewById(R.id.coverHolder);
		// Labels are read only once every page has a view in the pager.
		waitUntil(() -> pager.getAdapter() != null && pager.getChildCount() == pager.getAdapter().getCount());
		String[] out = new String[pager.getChildCount()];
		for (int i = 0; i < out.length; i++) {
			Button b = pager.getChildAt(i).findViewById(R.id.download);
			// The pager's children need not be in page order, so each button's tag gives its page
			// position.
			out[(Integer) b.getTag()] = b.getText().toString();
		}
		return Arrays.asList(out);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void storedFile(String name) throws IOException {
		bitter(name).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(bitter(name))) {
			// The file only has to exist under the issue's name; its content is the four-byte PDF
			// header.
			out.write(new byte[] { '%', 'P', 'D', 'F' });
		}
	}

	@Test
	public void firstVisitFetchesStoresAndShowsPager() {
		PdfHomeScreen_Activity screen = issues("11");
		// Free issues show Download; the priced issue shows its price followed by TL.
		assertEquals(List.of("Download", "4.99 TL", "Download"), labels(screen));
		// The counter reads page 1 of 3 issues.
		assertEquals("1/3", text(screen, R.id.totalPdf));
		assertEquals("Economy Weekly 1", text(screen, R.id.header));
		// Prices are stored as strings, and a free issue is stored as 0.
		assertEquals(List.of("101:0", "102:4.99", "103:0"), column("SELECT _pid || ':' || _price FROM PdfDetails WHERE _cat_Id = '11'"));
	}

	@Test
	public void lastIssueWithoutImageStillGetsItsPage() {
		labels(issues("11"));
		// The last issue loses its image; the list must still give it a page, so there are three
		// labels and the counter still reads 1/3.
		new DataBaseHelperForCategory(app()).getWritableDatabase().execSQL("UPDATE PdfDetails SET _book_image = 'no_image' WHERE _pid = '103'");
		PdfHomeScreen_Activity screen = issues("11");
		assertEquals(List.of("Download", "4.99 TL", "Download"), labels(screen));
		assertEquals("1/3", text(screen, R.id.totalPdf));
	}

	@Test
	public void boughtProductOrSubscriptionIsStoredFree() {
		// A recorded purchase makes issue 102 free, so it is stored with price 0 and shows
		// Download.
		BillingProcessor.recordPurchase("issue_102");
		assertEquals(List.of("Download", "Download", "Download"), labels(issues("11")));
		// With the subscription flag set, every issue is stored free; category 2 has a single
		// issue.
		SessionManager.setSubscriptionFlag(true);
		assertEquals(List.of("Download"), labels(issues("2")));
		// The four rows are the three issues of category 11 and the one of category 2, all stored
		// at price 0.
		assertEquals(List.of("0", "0", "0", "0"), column("SELECT _price FROM PdfDetails"));
	}

	@Test
	public void refreshDeletesTheCategoryAndReloads() {
		PdfHomeScreen_Activity screen = issues("11");
		labels(screen);
		screen.findViewById(R.id.refresh).performClick();
		// The refresh deletes the stored issues and restarts the screen right away, before any new
		// fetch.
		assertTrue(screen.isFinishing());
		assertEquals(0, rows("PdfDetails", null));
		// The new screen fetches the issues again and shows the same labels.
		assertEquals(List.of("Download", "4.99 TL", "Download"), labels(next(screen, PdfHomeScreen_Activity.class)));
	}

	@Test
	public void offlineShowsWhatIsStoredAndADownloadedFileAsOpen() throws IOException {
		labels(issues("11"));
		// The downloaded file for issue 103 is named p103.pdf.
		storedFile("p103.pdf");
		offline();
		PdfHomeScreen_Activity screen = issues("11");
		// Offline, the stored rows are still shown, and the issue whose file exists shows Open.
		assertEquals(List.of("Download", "4.99 TL", "Open"), labels(screen));
		screen.findViewById(R.id.refresh).performClick();
		// An offline refresh shows internet_error and keeps the screen open.
		assertEquals(screen.getString(R.string.internet_error), toast());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void gridWithoutCategoriesOpensEmptyListWithNotice() {
		new SessionManager(app());
		// grid() is not called, so CategoryData is empty; the grid finishes and opens the issue
		// list with cat_id 0.
		ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class).setup().get();
		waitUntil(grid::isFinishing);
		PdfHomeScreen_Activity screen = next(grid, PdfHomeScreen_Activity.class);
		waitUntil(() -> screen.getString(R.string.whencategory_blank).equals(toast()));
		assertEquals("0", screen.getIntent().getStringExtra("cat_id"));
		// The list with cat_id 0 shows the whencategory_blank notice and stores no issues.
		assertEquals(0, rows("PdfDetails", null));
	}
}
