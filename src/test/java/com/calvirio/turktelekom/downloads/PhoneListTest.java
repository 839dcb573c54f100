/*
 * Exercises the phone issue list's cover pager for category 11: downloading a free issue, the
 * limit of three parallel downloads, pause and resume, cancel, confirmed delete, a failed write
 * and buying the priced issue. open() builds a fresh list, keeps it and its pager in fields and
 * waits until the third cover's download button exists. Controls are found by id and position tag
 * through the base class helpers. Downloads write from background threads, so tests wait on a file
 * length or a button label rather than idling once.
 */
package com.calvirio.turktelekom.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.calvirio.turktelekom.R;
import com.calvirio.turktelekom.PDFView.OrientationMaintainView;
import com.calvirio.turktelekom.PDFView.PdfHomeScreen_Activity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Downloading, deleting and buying on the phone: the cover pager's download, pause, cancel, delete and buy controls (ViewPagerAdapter). */
public class PhoneListTest extends ShelfTest {

	/**
	 * Replaced on every open(); the pause test keeps the first pager aside and later puts it back.
	 */
	private PdfHomeScreen_Activity list;
	private ViewPager pager;

	private void open() {
		list = open(PdfHomeScreen_Activity.class, false);
		pager = list.findViewById(R.id.coverHolder);
		// Position 2 is the last of the three issues, so its button existing means every cover is
		// built.
		waitUntil(() -> at(pager, R.id.download, 2) != null);
	}

	private void untilOpen(int position) {
		// The label turns to the open text only once the download's result reaches the main
		// thread.
		waitUntil(() -> label(pager, R.id.download, position).equals(string(R.string.button_open)));
	}

	@Test
	public void downloadsFreeIssueAndMarksItDownloaded() throws Exception {
		open();
		// The listener goes on before the tap so that every progress value is recorded.
		List<Integer> shown = watch(at(pager, R.id.downloadStatusSeek, 0));
		at(pager, R.id.download, 0).performClick();
		untilOpen(0);
		assertWhole("p101.pdf");
		// At least two values, starting below 100 and ending at 100, show that the bar moved
		// during the download rather than jumping straight to full.
		assertTrue(shown.toString(), shown.size() > 1 && shown.get(0) < 100 && shown.get(shown.size() - 1) == 100);
		assertEquals("0", label(pager, R.id.pdfSizeText, 0));
		assertEquals(View.VISIBLE, at(pager, R.id.delete, 0).getVisibility());
		// A second list built from the stored data must also show Open, and the row must read
		// Downloaded.
		open();
		assertEquals(string(R.string.button_open), label(pager, R.id.download, 0));
		assertEquals("Downloaded", column("_pdfStatus", "101"));
	}

	@Test
	public void fourthParallelDownloadIsRefused() throws Exception {
		BillingProcessor.recordPurchase("issue_102");
		open();
		// 102 is bought, so three issues are free; the fourth tap is 101 again, still labelled Download
		for (int position : new int[] { 0, 1, 2, 0 }) {
			at(pager, R.id.download, position).performClick();
		}
		// Only the fourth tap is refused, with the limit toast.
		assertEquals(string(R.string.downloading_limit), ShadowToast.getTextOfLatestToast());
		// Lets the three started tasks finish writing before the test ends.
		for (String pdf : new String[] { "p101.pdf", "p102.pdf", "p103.pdf" }) {
			untilWritten(pdf);
		}
	}

	/** Opening a downloaded issue leaves the download folder as it is, and each task is judged on its own bytes. */
	@Test
	public void afterOpeningAnIssueTwoDownloadsEachEndWhole() throws Exception {
		// Issue 102 is placed as already downloaded, so its button opens the reader instead of
		// downloading.
		place("p102.pdf");
		open();
		at(pager, R.id.download, 1).performClick();
		assertTrue(shadowOf(list).getNextStartedActivity().getComponent().getClassName().endsWith(".PdfActivity"));
		at(pager, R.id.download, 0).performClick();
		untilWritten("p101.pdf");
		// 101's result still waits on the main looper when 103 is tapped
		at(pager, R.id.download, 2).performClick();
		// Both downloads must end whole even though 103 started while 101's result was still
		// pending.
		untilOpen(0);
		untilOpen(2);
		assertWhole("p101.pdf");
		assertWhole("p103.pdf");
	}

	@Test
	public void failedDownloadShowsErrorToast() throws Exception {
		open();
		// The download folder is replaced by a plain file, so the task cannot write there.
		File folder = bitter("p101.pdf").getParentFile();
		folder.delete();
		assertTrue(folder.createNewFile());
		at(pager, R.id.download, 0).performClick();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		// Only part of the error toast text is matched.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("kleme Hatas"));
		assertEquals(string(R.string.download_button), label(pager, R.id.download, 0));
	}

	/**
	 * The held task is paused as if it had written the first 10000 bytes: a list opened meanwhile does not take that
	 * part for the issue. The resume, held until a download tap on 103, asks for "bytes=10000-" and appends them.
	 */
	@Test
	public void pauseAfterSomeBytesThenResumeEndsWithWholeFile() throws Exception {
		open();
		ViewPager first = pager;
		// The held task never runs, so none of the bytes on disk come from it.
		clickHeld(at(pager, R.id.download, 0));
		// Writes the first 10000 bytes of the served file where the download goes.
		Files.write(bitter("p101.pdf").toPath(), Arrays.copyOf(Files.readAllBytes(Path.of("stubs", "store", "pdf", "p101.pdf")), 10000));
		// listAsynch has one entry per running download; its first entry is 101's, and that task's
		// written counter is set to match the 10000 bytes on disk.
		Object task = ((OrientationMaintainView) ((List<?>) field(pager.getAdapter(), "listAsynch")).get(0)).getAsyncTask();
		Field written = task.getClass().getDeclaredField("written");
		written.setAccessible(true);
		written.set(task, 10000L);
		at(pager, R.id.pouse, 0).performClick();
		// A paused download's control reads "c"; a running one reads "p".
		assertEquals("c", label(pager, R.id.pouse, 0));
		// A list opened now must not count the partial file: it shows Download and the row stays
		// available.
		open();
		assertEquals(string(R.string.download_button), label(pager, R.id.download, 0));
		assertEquals("available", column("_pdfStatus", "101"));
		pager = first;
		List<Runnable> held = new ArrayList<>();
		// The resume task is held so that the tap on 103 happens before it runs.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		at(pager, R.id.pouse, 0).performClick();
		ShadowPausedAsyncTask.overrideExecutor(null);
		assertEquals("p", label(pager, R.id.pouse, 0));
		at(pager, R.id.download, 2).performClick();
		held.forEach(Runnable::run);
		untilOpen(0);
		untilOpen(2);
		assertWhole("p101.pdf");
		assertWhole("p103.pdf");
		// the finished resumed download no longer counts against the limit of three
		assertEquals(List.of(), field(pager.getAdapter(), "listAsynch"));
	}

	@Test
	public void cancelStopsDeletesAndHidesControls() throws Exception {
		open();
		at(pager, R.id.download, 0).performClick();
		untilWritten("p101.pdf");
		at(pager, R.id.cancel, 0).performClick();
		// Idling the main looper runs the cancel's posted work before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(bitter("p101.pdf").exists());
		assertEquals(string(R.string.download_button), label(pager, R.id.download, 0));
		for (int id : new int[] { R.id.cancel, R.id.pouse, R.id.downloadStatusSeek, R.id.pdfSizeText }) {
			assertEquals(View.GONE, at(pager, id, 0).getVisibility());
		}
	}

	@Test
	public void longPressOrDeleteButtonOnDownloadedCoverAsksBeforeDeleting() throws Exception {
		place("p101.pdf");
		open();
		// The first pass answers no after a long press and the second answers yes through the
		// delete button; the file survives only the no.
		for (int answer : new int[] { R.id.no, R.id.yes }) {
			if (answer == R.id.no) {
				at(pager, R.id.coverImage, 0).performLongClick();
			} else {
				at(pager, R.id.delete, 0).performClick();
			}
			PopupWindow popup = shadowOf(list.getApplication()).getLatestPopupWindow();
			assertTrue(popup.isShowing());
			popup.getContentView().findViewById(answer).performClick();
			assertFalse(popup.isShowing());
			assertEquals(answer == R.id.no, bitter("p101.pdf").exists());
		}
		assertEquals(string(R.string.download_button), label(pager, R.id.download, 0));
	}

	@Test
	public void pricedIssueIsBoughtThroughBilling() {
		open();
		at(pager, R.id.download, 1).performClick();
		// Without a recorded purchase the tap leaves the price label and the stored 4.99 as they
		// are.
		assertEquals("4.99 TL", label(pager, R.id.download, 1));
		assertEquals("4.99", column("_price", "102"));
		BillingProcessor.recordPurchase("issue_102");
		at(pager, R.id.download, 1).performClick();
		// Once the purchase is recorded, the tap sets the stored price to 0 and the button to
		// Download.
		assertEquals("0", column("_price", "102"));
		assertEquals(string(R.string.download_button), label(pager, R.id.download, 1));
	}
}
