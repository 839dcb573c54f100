/*
 * Opens Preview_Activity from the phone list or the tablet shelf and checks the fetched preview:
 * one dot per page image, which dot is lit as pages are swiped, a separate archive per issue, the
 * missing-preview and offline toasts, and UnzipUtil on a file whose folder is not listed.
 * preview() taps the preview control tagged with the given position and takes the started
 * activity. It then waits until dots appear or a toast is shown, so success and failure cases both
 * return.
 */
package com.calvirio.turktelekom.downloads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.calvirio.turktelekom.R;
import com.calvirio.turktelekom.PDFView.PDFHomeScreen_Activity_Tablet;
import com.calvirio.turktelekom.PDFView.PdfHomeScreen_Activity;
import com.calvirio.turktelekom.PDFView.Preview_Activity;
import com.calvirio.turktelekom.PDFView.UnzipUtil;
import com.calvirio.turktelekom.lib.utils.db.DataBaseHelperForCategory;
import com.calvirio.turktelekom.session.SessionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The preview button of either list opens Preview_Activity, which fetches p<pid>.zip, unzips it and pages. */
public class PreviewTest extends ShelfTest {

	private static Preview_Activity preview(Activity list, int position) {
		View root = list.findViewById(android.R.id.content);
		waitUntil(() -> at(root, R.id.preview, position) != null);
		at(root, R.id.preview, position).performClick();
		Preview_Activity preview = next(list, Preview_Activity.class);
		LinearLayout dots = preview.findViewById(R.id.dotsHolder);
		// Either outcome ends the wait: dots on success, a toast when no preview could be had.
		waitUntil(() -> dots.getChildCount() > 0 || ShadowToast.getTextOfLatestToast() != null);
		return preview;
	}

	/** Index of each lit dot. */
	private static List<Integer> lit(Preview_Activity preview) {
		LinearLayout dots = preview.findViewById(R.id.dotsHolder);
		List<Integer> lit = new ArrayList<>();
		for (int i = 0; i < dots.getChildCount(); i++) {
			ImageView dot = dots.getChildAt(i).findViewById(R.id.dots);
			// A dot counts as lit when its drawable was created from dot_enb.
			if (shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.dot_enb) {
				lit.add(i);
			}
		}
		return lit;
	}

	/**
	 * Sends a down and an up 50 ms apart at y 100; going from x 300 to 100 pages forward and to
	 * 500 pages back.
	 */
	private static void swipe(View pager, float fromX, float toX) {
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void phonePreviewShowsOneDotPerImageAndPages() {
		// One phone banner row, so the banner flipper gets exactly one child.
		new DataBaseHelperForCategory(app()).getWritableDatabase().execSQL("INSERT INTO BannerImageInfo (ImageName, deviceType,"
				+ " imagePath, _NavigateUrl) VALUES ('banner1.png', 'phone', '/image/banners/phone/banner1.png', 'null')");
		Preview_Activity preview = preview(open(PdfHomeScreen_Activity.class, false), 0);
		assertEquals(1, ((ViewFlipper) preview.findViewById(R.id.flipper1)).getChildCount());
		assertEquals(List.of(0), lit(preview));
		ViewPager pages = preview.findViewById(R.id.coverHolder);
		// Issue 101's preview holds three pages, and dot 0 is lit first.
		assertEquals(3, pages.getAdapter().getCount());
		for (int i = 0; i < pages.getChildCount(); i++) {
			ImageView page = pages.getChildAt(i).findViewById(R.id.dots);
			// Each page bitmap must be decoded from an existing file under the unzipped p101
			// folder.
			String path = shadowOf(((BitmapDrawable) page.getDrawable()).getBitmap()).getCreatedFromPath();
			assertTrue(path, path.contains("/p101/") && new File(path).isFile());
		}
		List<List<Integer>> seen = new ArrayList<>();
		for (float toX : new float[] { 100, 100, 100, 500 }) {
			swipe(pages, 300, toX);
			seen.add(lit(preview));
		}
		// Two forward swipes reach page 2, a third stays on the last page and a backward one
		// returns to 1.
		assertEquals(List.of(List.of(1), List.of(2), List.of(2), List.of(1)), seen);
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void tabletPreviewButtonOpensThatIssue() {
		// Position 2 on the shelf is issue 103, whose preview has two pages unpacked under p103.
		Preview_Activity preview = preview(open(PDFHomeScreen_Activity_Tablet.class, true), 2);
		assertEquals(2, ((LinearLayout) preview.findViewById(R.id.dotsHolder)).getChildCount());
		assertTrue(bitter("p103/2.jpg").isFile());
	}

	@Test
	public void secondIssueFetchesItsOwnPreview() {
		PdfHomeScreen_Activity list = open(PdfHomeScreen_Activity.class, false);
		preview(list, 0);
		// The preview for 103 must bring its own two pages, with no error toast after 101's
		// preview.
		Preview_Activity second = preview(list, 2);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(2, ((LinearLayout) second.findViewById(R.id.dotsHolder)).getChildCount());
	}

	@Test
	public void issueTheStoreHasNoPreviewForEndsTheLoader() {
		new SessionManager(app());
		// Category 2 opened on phone; the store has no preview for its first issue.
		SessionManager.setDeviceSelection(false);
		Preview_Activity preview = preview(Robolectric.buildActivity(PdfHomeScreen_Activity.class,
				new Intent(app(), PdfHomeScreen_Activity.class).putExtra("cat_id", "2")).setup().get(), 0);
		// The loading dialog is dismissed even though nothing was fetched.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(string(R.string.fill00missing), ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((LinearLayout) preview.findViewById(R.id.dotsHolder)).getChildCount());
	}

	/** UnzipUtil, which ends the preview's extraction, on an archive that lists a file but not its folder. */
	@Test
	public void unzipMakesTheFolderOfAFileEntry() throws Exception {
		File zip = bitter("t.zip");
		zip.getParentFile().mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// Only the file entry is written, with no entry for the "p7/" folder.
			out.putNextEntry(new ZipEntry("p7/1.jpg"));
			out.write(new byte[] { 1, 2, 3 });
		}
		// The destination path is given with a trailing slash.
		new UnzipUtil(zip.getPath(), bitter("").getPath() + "/").unzip();
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(bitter("p7/1.jpg").toPath()));
	}

	@Test
	public void offlineWithNothingStoredSaysSo() {
		PdfHomeScreen_Activity list = open(PdfHomeScreen_Activity.class, false);
		// The network goes off after the list is open and before any preview has been fetched.
		offline();
		Preview_Activity preview = preview(list, 0);
		assertEquals(string(R.string.fill00missing), ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((LinearLayout) preview.findViewById(R.id.dotsHolder)).getChildCount());
	}
}
