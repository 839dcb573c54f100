package com.calvirio.turktelekom.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.calvirio.turktelekom.R;
import com.calvirio.turktelekom.PDFView.PDFHomeScreen_Activity_Tablet;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6-8 on the tablet shelf: the layout's downloadClick, pouseClick, cancelClick and the long press. */
@Config(qualifiers = "xlarge")
public class TabletShelfTest extends ShelfTest {

	private PDFHomeScreen_Activity_Tablet shelf;
	private View grid;

	private void open() {
		shelf = open(PDFHomeScreen_Activity_Tablet.class, true);
		grid = shelf.findViewById(R.id.gridview);
		waitUntil(() -> at(grid, R.id.download, 2) != null);
	}

	private void untilOpen(int position) {
		waitUntil(() -> label(grid, R.id.download, position).equals(string(R.string.button_open)));
	}

	@Test
	public void downloadsFreeIssueAndMarksItDownloaded() throws Exception {
		open();
		List<Integer> shown = watch(at(grid, R.id.downloadStatusSeek, 2));
		at(grid, R.id.download, 2).performClick();
		assertFalse(at(grid, R.id.image, 2).isEnabled());
		untilOpen(2);
		assertWhole("p103.pdf");
		assertTrue(shown.toString(), shown.size() > 1 && shown.get(0) < 100 && shown.get(shown.size() - 1) == 100);
		assertEquals("0", label(grid, R.id.pdfSizeText, 2));
		assertEquals(View.INVISIBLE, at(grid, R.id.pouse, 2).getVisibility());
		assertTrue(at(grid, R.id.image, 2).isEnabled());
		assertEquals("Downloaded", column("_pdfStatus", "103"));
	}

	@Test
	public void fourthParallelDownloadIsRefused() throws Exception {
		BillingProcessor.recordPurchase("issue_102");
		open();
		// 102 is bought, so three issues are free; the fourth tap is 101 again, still labelled Download
		for (int position : new int[] { 0, 1, 2, 0 }) {
			at(grid, R.id.download, position).performClick();
		}
		assertEquals(string(R.string.downloading_limit), ShadowToast.getTextOfLatestToast());
		for (String pdf : new String[] { "p101.pdf", "p102.pdf", "p103.pdf" }) {
			untilWritten(pdf);
		}
	}

	@Test
	public void failedDownloadShowsErrorToast() throws Exception {
		open();
		File folder = bitter("p103.pdf").getParentFile();
		folder.delete();
		assertTrue(folder.createNewFile());
		at(grid, R.id.download, 2).performClick();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("kleme Hatas"));
		assertEquals(string(R.string.download_button), label(grid, R.id.download, 2));
	}

	/**
	 * 103 (third cell) is first in the paused list and second in the running one: resume must use the cell's index.
	 * The resume asks for "Range: bytes=2081-" (the byte count 102 left in the shared localc), then reads the whole
	 * file again through url.openStream(), which carries no Range, and writes it from byte 0.
	 */
	@Test
	public void pauseThenResumeEndsWithWholeFiles() throws Exception {
		BillingProcessor.recordPurchase("issue_102");
		open();
		at(grid, R.id.download, 1).performClick();
		untilWritten("p102.pdf");
		clickHeld(at(grid, R.id.download, 2));
		at(grid, R.id.pouse, 2).performClick();
		assertEquals("c", label(grid, R.id.pouse, 2));
		at(grid, R.id.pouse, 2).performClick();
		assertEquals("p", label(grid, R.id.pouse, 2));
		untilOpen(1);
		untilOpen(2);
		assertWhole("p102.pdf");
		assertWhole("p103.pdf");
		assertTrue(at(grid, R.id.image, 2).isEnabled());
		assertEquals(List.of(), PDFHomeScreen_Activity_Tablet.listAsynch);
	}

	@Test
	public void cancelStopsDeletesAndHidesControls() throws Exception {
		open();
		at(grid, R.id.download, 2).performClick();
		untilWritten("p103.pdf");
		at(grid, R.id.cancel, 2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(bitter("p103.pdf").exists());
		assertEquals(string(R.string.download_button), label(grid, R.id.download, 2));
		for (int id : new int[] { R.id.cancel, R.id.pouse, R.id.downloadStatusSeek, R.id.pdfSizeText }) {
			assertEquals(View.GONE, at(grid, id, 2).getVisibility());
		}
	}

	@Test
	public void longPressOnDownloadedCoverAsksBeforeDeleting() throws Exception {
		place("p103.pdf");
		open();
		for (int answer : new int[] { R.id.no, R.id.yes }) {
			assertTrue(at(grid, R.id.image, 2).performLongClick());
			PopupWindow popup = shadowOf(shelf.getApplication()).getLatestPopupWindow();
			popup.getContentView().findViewById(answer).performClick();
			assertFalse(popup.isShowing());
			assertEquals(answer == R.id.no, bitter("p103.pdf").exists());
		}
		assertEquals(string(R.string.download_button), label(grid, R.id.download, 2));
	}

	@Test
	public void pricedIssueIsBoughtThroughBilling() {
		open();
		at(grid, R.id.download, 1).performClick();
		assertEquals("4.99 TL", label(grid, R.id.download, 1));
		BillingProcessor.recordPurchase("issue_102");
		at(grid, R.id.download, 1).performClick();
		assertEquals("0", column("_price", "102"));
		assertEquals(string(R.string.download_button), label(grid, R.id.download, 1));
	}
}
