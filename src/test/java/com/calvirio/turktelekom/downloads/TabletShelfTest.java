/*
 * Runs the download, limit, pause, cancel, delete and purchase cases against the tablet shelf
 * under xlarge. Running downloads sit in the static PDFHomeScreen_Activity_Tablet.listAsynch,
 * which the tests expect to be empty once their tasks end. open() keeps the controller so the
 * timer test can drive the activity through pause, stop and destroy. Some tests hold the download
 * executor or the main message queue so a pause lands at a chosen point, either before any byte or
 * after the first bytes.
 */
package com.calvirio.turktelekom.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.widget.PopupWindow;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.calvirio.turktelekom.R;
import com.calvirio.turktelekom.PDFView.PDFHomeScreen_Activity_Tablet;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Downloading, deleting and buying on the tablet shelf: the layout's downloadClick, pouseClick, cancelClick and the long press. */
@Config(qualifiers = "xlarge")
public class TabletShelfTest extends ShelfTest {

	private ActivityController<PDFHomeScreen_Activity_Tablet> screen;
	private PDFHomeScreen_Activity_Tablet shelf;
	private View grid;

	private void open() {
		screen = launch(PDFHomeScreen_Activity_Tablet.class, true);
		shelf = screen.get();
		grid = shelf.findViewById(R.id.gridview);
		// Position 2 is the last of the three cells, so its button existing means the shelf is
		// filled.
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
		// The cover stays disabled while its issue downloads and is enabled again at the end.
		assertFalse(at(grid, R.id.image, 2).isEnabled());
		untilOpen(2);
		assertWhole("p103.pdf");
		assertTrue(shown.toString(), shown.size() > 1 && shown.get(0) < 100 && shown.get(shown.size() - 1) == 100);
		assertEquals("0", label(grid, R.id.pdfSizeText, 2));
		// Once the download is finished the pause control is invisible, not gone.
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
	public void failedDownloadShowsErrorToastAndFreesItsSlot() throws Exception {
		open();
		// The folder is replaced by a plain file, so the write fails.
		File folder = bitter("p103.pdf").getParentFile();
		folder.delete();
		assertTrue(folder.createNewFile());
		at(grid, R.id.download, 2).performClick();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("kleme Hatas"));
		assertEquals(string(R.string.download_button), label(grid, R.id.download, 2));
		// The failed task is removed from the static list, so it no longer counts toward the limit
		// of three.
		assertEquals(List.of(), PDFHomeScreen_Activity_Tablet.listAsynch);
		assertEquals(View.INVISIBLE, at(grid, R.id.cancel, 2).getVisibility());
	}

	/**
	 * 103 (third cell) is first in the paused list and second in the running one: resume must use the cell's index.
	 * 103 was paused before its first byte, so its resume asks for "Range: bytes=0-" (its own byte count, not the
	 * 2081 bytes of 102) and appends the whole file to nothing.
	 */
	@Test
	public void pauseThenResumeEndsWithWholeFiles() throws Exception {
		BillingProcessor.recordPurchase("issue_102");
		open();
		// 102 is bought, so its tap starts a download, which runs until all of its bytes are
		// written.
		at(grid, R.id.download, 1).performClick();
		untilWritten("p102.pdf");
		// 103 is held before any byte, then paused and resumed.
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
		assertEquals("Downloaded", column("_pdfStatus", "103"));
	}

	/**
	 * A paused then cancelled download leaves no pause behind. Holding the main queue stops the next task at its first
	 * progress report, after its first bytes; the pause lands there and the resume asks for the rest.
	 */
	@Test
	public void pauseAfterFirstBytesThenResumeAppendsTheRest() throws Exception {
		open();
		// A held start, a pause and a cancel, so the next tap on 101 must begin a fresh download.
		clickHeld(at(grid, R.id.download, 0));
		at(grid, R.id.pouse, 0).performClick();
		at(grid, R.id.cancel, 0).performClick();
		MessageQueue queue = Looper.getMainLooper().getQueue();
		// MessageQueue enqueues under its own monitor, so while this block holds it the background
		// thread blocks on its first post to the main thread.
		synchronized (queue) {
			at(grid, R.id.download, 0).performClick();
			// Waits up to about five seconds for the first bytes to reach disk.
			for (int i = 0; i < 500 && bitter("p101.pdf").length() == 0; i++) {
				Thread.sleep(10);
			}
			// The pause is tapped while the task is still blocked.
			at(grid, R.id.pouse, 0).performClick();
		}
		long kept = bitter("p101.pdf").length();
		assertTrue(String.valueOf(kept), kept > 0 && kept < 35420);
		Thread.sleep(100);
		// The length is unchanged after 100 ms, so the pause did stop writing.
		assertEquals(kept, bitter("p101.pdf").length());
		at(grid, R.id.pouse, 0).performClick();
		untilOpen(0);
		assertWhole("p101.pdf");
		assertEquals("Downloaded", column("_pdfStatus", "101"));
	}

	@Test
	public void cancelStopsDeletesAndHidesControls() throws Exception {
		open();
		at(grid, R.id.download, 2).performClick();
		untilWritten("p103.pdf");
		at(grid, R.id.cancel, 2).performClick();
		// Idling the main looper runs the cancel's posted work before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(bitter("p103.pdf").exists());
		assertEquals(string(R.string.download_button), label(grid, R.id.download, 2));
		for (int id : new int[] { R.id.cancel, R.id.pouse, R.id.downloadStatusSeek, R.id.pdfSizeText }) {
			assertEquals(View.GONE, at(grid, id, 2).getVisibility());
		}
	}

	@Test
	public void longPressOnDownloadedCoverAsksBeforeDeleting() throws Exception {
		open();
		at(grid, R.id.download, 2).performClick();
		untilOpen(2);
		for (int answer : new int[] { R.id.no, R.id.yes }) {
			// performLongClick returns true only if the long press was handled.
			assertTrue(at(grid, R.id.image, 2).performLongClick());
			PopupWindow popup = shadowOf(shelf.getApplication()).getLatestPopupWindow();
			popup.getContentView().findViewById(answer).performClick();
			assertFalse(popup.isShowing());
			assertEquals(answer == R.id.no, bitter("p103.pdf").exists());
		}
		assertEquals(string(R.string.download_button), label(grid, R.id.download, 2));
		// The all tab still shows Download after the delete.
		shelf.findViewById(R.id.alltab1).performClick();
		assertEquals(string(R.string.download_button), label(grid, R.id.download, 2));
		shelf.findViewById(R.id.downloadtab3).performClick();
		// With nothing downloaded, the downloaded tab has no cell at position 0.
		assertEquals(null, at(grid, R.id.download, 0));
	}

	/** Each rebuild during a download starts a progress timer: the next rebuild and the destroy stop it. */
	@Test
	public void rebuildsAndDestroyStopProgressTimers() {
		open();
		long before = timers();
		clickHeld(at(grid, R.id.download, 2));
		// Three rebuilds happen during the held download, and each one stops the previous timer,
		// so at most one extra timer is left running.
		for (int i = 0; i < 3; i++) {
			shelf.findViewById(R.id.alltab1).performClick();
		}
		waitUntil(() -> timers() <= before + 1);
		// Destroying the activity stops the last timer, bringing the count back to where it
		// started.
		screen.pause().stop().destroy();
		waitUntil(() -> timers() <= before);
	}

	private static long timers() {
		// java.util.Timer threads are named "Timer-" followed by a number by default, so this
		// counts live timers.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	@Test
	public void pricedIssueIsBoughtThroughBilling() {
		open();
		at(grid, R.id.download, 1).performClick();
		// The first tap, with no recorded purchase, leaves the price label as it is.
		assertEquals("4.99 TL", label(grid, R.id.download, 1));
		BillingProcessor.recordPurchase("issue_102");
		at(grid, R.id.download, 1).performClick();
		// After the purchase is recorded, the tap sets the stored price to 0 and the label to
		// Download.
		assertEquals("0", column("_price", "102"));
		assertEquals(string(R.string.download_button), label(grid, R.id.download, 1));
	}
}
