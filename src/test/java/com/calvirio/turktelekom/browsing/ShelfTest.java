/*
 * Drives the tablet shelf through Robolectric for categories 11 and 1, and checks its layout, tab
 * filtering, cover taps, offline start and empty category. Each test first sets the session to
 * tablet in tablet(). It then builds the screen with shelf(), which puts the category id in the
 * cat_id extra. rowsOf turns the grid back into rows of "name:label" strings and waits for the
 * first row before reading, so calling it also lets the first load finish. The row width follows
 * orientation: two cells in portrait, three after a landscape configuration change.
 */
package com.calvirio.turktelekom.browsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artifex.munew.PdfActivity;
import com.calvirio.turktelekom.PDFView.PDFHomeScreen_Activity_Tablet;
import com.calvirio.turktelekom.PDFView.PdfHomeScreen_Activity;
import com.calvirio.turktelekom.R;
import com.calvirio.turktelekom.session.SessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The tablet shelf (PDFHomeScreen_Activity_Tablet). */
@Config(qualifiers = "xlarge")
public class ShelfTest extends Browsing {

	@Before
	public void tablet() {
		// A SessionManager is built on the application first, then the static device selection is
		// set to true, so every test here runs with it set.
		new SessionManager(app());
		SessionManager.setDeviceSelection(true);
	}

	/**
	 * setup() drives the activity to resumed; the controller is returned rather than the activity
	 * so a test can later call configurationChange on it.
	 */
	static ActivityController<PDFHomeScreen_Activity_Tablet> shelf(String catId) {
		Intent intent = new Intent(app(), PDFHomeScreen_Activity_Tablet.class).putExtra("cat_id", catId);
		return Robolectric.buildActivity(PDFHomeScreen_Activity_Tablet.class, intent).setup();
	}

	/** Each shelf row as "name:label" cells. */
	static List<List<String>> rowsOf(PDFHomeScreen_Activity_Tablet screen) {
		// The grid is a LinearLayout of row ViewGroups, each holding one cell per issue.
		LinearLayout grid = screen.findViewById(R.id.gridview);
		// Rows arrive after the list load, so reading starts only once a row exists; an empty grid
		// never meets this condition, which is why the empty-category test waits on its toast
		// instead.
		waitUntil(() -> grid.getChildCount() > 0);
		List<List<String>> out = new ArrayList<>();
		for (int r = 0; r < grid.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) grid.getChildAt(r);
			List<String> cells = new ArrayList<>();
			for (int c = 0; c < row.getChildCount(); c++) {
				// Each cell gives its issueName text and its download button label, e.g. "Economy
				// Weekly 2:4.99 TL" for the priced issue that has not been bought.
				cells.add(((TextView) row.getChildAt(c).findViewById(R.id.issueName)).getText() + ":"
						+ ((Button) row.getChildAt(c).findViewById(R.id.download)).getText());
			}
			out.add(cells);
		}
		return out;
	}

	@Test
	public void shelfShowsTwoCellsPortraitThreeAfterRotation() {
		ActivityController<PDFHomeScreen_Activity_Tablet> shelf = shelf("11");
		// Three available issues in portrait make two rows, 2 + 1.
		assertEquals(List.of(List.of("Economy Weekly 1:Download", "Economy Weekly 2:4.99 TL"), List.of("Economy Weekly 3:Download")),
				rowsOf(shelf.get()));
		// After the first load all three issues of category 11 are stored with status available.
		assertEquals(3, rows("PdfDetails", "_cat_Id = ? AND _pdfStatus = ?", "11", "available"));
		// "+land" adds landscape to the current qualifiers and keeps xlarge; configurationChange
		// recreates the activity, and the new instance lays all three cells in one row.
		RuntimeEnvironment.setQualifiers("+land");
		shelf.configurationChange();
		assertEquals(List.of(List.of("Economy Weekly 1:Download", "Economy Weekly 2:4.99 TL", "Economy Weekly 3:Download")),
				rowsOf(shelf.get()));
	}

	@Test
	public void tabsFilterOnDownloadStatus() throws IOException {
		// With p101.pdf already stored, issue 101 counts as downloaded: the downloaded tab holds
		// only it, labelled Open, and the available tab holds the other two.
		IssueListTest.storedFile("p101.pdf");
		PDFHomeScreen_Activity_Tablet shelf = shelf("11").get();
		// Lets the first fill finish before any tab is tapped.
		rowsOf(shelf);
		shelf.findViewById(R.id.downloadtab3).performClick();
		assertEquals(List.of(List.of("Economy Weekly 1:Open")), rowsOf(shelf));
		shelf.findViewById(R.id.availabletab2).performClick();
		assertEquals(List.of(List.of("Economy Weekly 2:4.99 TL", "Economy Weekly 3:Download")), rowsOf(shelf));
		shelf.findViewById(R.id.alltab1).performClick();
		// Only the total is checked for the all tab, not how the cells split into rows.
		assertEquals(3, rowsOf(shelf).stream().mapToInt(List::size).sum());
	}

	@Test
	public void coverTapOpensReaderWhenDownloadedElsePagerAtThatIssue() throws IOException {
		IssueListTest.storedFile("p101.pdf");
		PDFHomeScreen_Activity_Tablet shelf = shelf("11").get();
		LinearLayout grid = shelf.findViewById(R.id.gridview);
		rowsOf(shelf);
		// Cell 0 of the first row is issue 101, which is stored, so its cover starts the reader
		// with the pid and the stored file path as data.
		cell(grid, 0).findViewById(R.id.image).performClick();
		Intent reader = shadowOf(shelf).getNextStartedActivity();
		assertEquals(PdfActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals("101", reader.getStringExtra("PDF_ID"));
		assertEquals(bitter("p101.pdf").getPath(), reader.getDataString());
		// Cell 1 is issue 102, which is not stored: the shelf finishes and starts the phone pager
		// instead.
		cell(grid, 1).findViewById(R.id.image).performClick();
		assertTrue(shelf.isFinishing());
		PdfHomeScreen_Activity pager = next(shelf, PdfHomeScreen_Activity.class);
		ViewPager covers = pager.findViewById(R.id.coverHolder);
		// The pager opens at the tapped issue's index, 1.
		assertEquals(1, covers.getCurrentItem());
		assertEquals("Economy Weekly 2", IssueListTest.text(pager, R.id.header));
		// "2/3" is position 1 counted from one, out of three issues.
		assertEquals("2/3", IssueListTest.text(pager, R.id.totalPdf));
		assertEquals(List.of("Open", "4.99 TL", "Download"), IssueListTest.labels(pager));
		for (int i = 0; i < covers.getChildCount(); i++) {
			// The pager tags each download button with its position as an Integer; only the button
			// at position 0 (issue 101, labelled Open) is clicked, and a null tag simply fails the
			// equals.
			if (Integer.valueOf(0).equals(covers.getChildAt(i).findViewById(R.id.download).getTag())) {
				covers.getChildAt(i).findViewById(R.id.download).performClick();
			}
		}
		assertEquals("101", shadowOf(pager).getNextStartedActivity().getStringExtra("PDF_ID"));
	}

	/** The tab's grid closes the database while the held list fetch is still to store its issues. */
	@Test
	public void tabTapDuringFirstFetchThenShowsFetchedIssues() {
		// Queues every AsyncTask the shelf starts during setup instead of running it; the executor
		// is reset straight after, so later tasks run normally.
		List<Runnable> fetch = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(fetch::add);
		PDFHomeScreen_Activity_Tablet shelf = shelf("11").get();
		ShadowPausedAsyncTask.overrideExecutor(null);
		// The tab is tapped while the list fetch is still held.
		shelf.findViewById(R.id.availabletab2).performClick();
		// The held fetch runs only now, after the tab's grid is built, and the shelf must still
		// end up with all three issues.
		fetch.forEach(Runnable::run);
		assertEquals(3, rowsOf(shelf).stream().mapToInt(List::size).sum());
	}

	@Test
	public void offlineShowsStoredShelfWithoutBanner() {
		// A first online load stores the shelf before the network is turned off.
		rowsOf(shelf("11").get());
		offline();
		PDFHomeScreen_Activity_Tablet shelf = shelf("11").get();
		// The three stored issues come back offline as two portrait rows, 2 + 1.
		assertEquals(2, rowsOf(shelf).size());
		assertEquals(View.GONE, shelf.findViewById(R.id.bannerBase).getVisibility());
	}

	@Test
	public void emptyCategoryShowsNotice() {
		PDFHomeScreen_Activity_Tablet shelf = shelf("1").get();
		// Category 1 has no issues, so the blank-category toast is awaited in place of rows.
		waitUntil(() -> shelf.getString(R.string.whencategory_blank).equals(toast()));
		assertEquals(0, ((LinearLayout) shelf.findViewById(R.id.gridview)).getChildCount());
	}

	/**
	 * Always reads from the first row, so in portrait index must be 0 or 1.
	 */
	static View cell(LinearLayout grid, int index) {
		return ((ViewGroup) grid.getChildAt(0)).getChildAt(index);
	}
}
