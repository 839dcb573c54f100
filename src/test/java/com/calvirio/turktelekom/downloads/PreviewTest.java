package com.calvirio.turktelekom.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvirio.turktelekom.R;
import com.calvirio.turktelekom.PDFView.PDFHomeScreen_Activity_Tablet;
import com.calvirio.turktelekom.PDFView.PdfHomeScreen_Activity;
import com.calvirio.turktelekom.PDFView.Preview_Activity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 9: the preview button of either list opens Preview_Activity, which fetches p<pid>.zip, unzips it and pages. */
public class PreviewTest extends ShelfTest {

	private static Preview_Activity preview(Activity list, int position) {
		View root = list.findViewById(android.R.id.content);
		waitUntil(() -> at(root, R.id.preview, 2) != null);
		at(root, R.id.preview, position).performClick();
		Preview_Activity preview = next(list, Preview_Activity.class);
		LinearLayout dots = preview.findViewById(R.id.dotsHolder);
		waitUntil(() -> dots.getChildCount() > 0 || ShadowToast.getTextOfLatestToast() != null);
		return preview;
	}

	/** Index of each lit dot. */
	private static List<Integer> lit(Preview_Activity preview) {
		LinearLayout dots = preview.findViewById(R.id.dotsHolder);
		List<Integer> lit = new ArrayList<>();
		for (int i = 0; i < dots.getChildCount(); i++) {
			ImageView dot = dots.getChildAt(i).findViewById(R.id.dots);
			if (shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.dot_enb) {
				lit.add(i);
			}
		}
		return lit;
	}

	private static void swipe(View pager, float fromX, float toX) {
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void phonePreviewShowsOneDotPerImageAndPages() {
		Preview_Activity preview = preview(open(PdfHomeScreen_Activity.class, false), 0);
		assertEquals(List.of(0), lit(preview));
		ViewPager pages = preview.findViewById(R.id.coverHolder);
		assertEquals(3, pages.getAdapter().getCount());
		for (int i = 0; i < pages.getChildCount(); i++) {
			ImageView page = pages.getChildAt(i).findViewById(R.id.dots);
			String path = shadowOf(((BitmapDrawable) page.getDrawable()).getBitmap()).getCreatedFromPath();
			assertTrue(path, path.contains("/p101/") && new File(path).isFile());
		}
		List<List<Integer>> seen = new ArrayList<>();
		for (float toX : new float[] { 100, 100, 100, 500 }) {
			swipe(pages, 300, toX);
			seen.add(lit(preview));
		}
		assertEquals(List.of(List.of(1), List.of(2), List.of(2), List.of(1)), seen);
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void tabletPreviewButtonOpensThatIssue() {
		Preview_Activity preview = preview(open(PDFHomeScreen_Activity_Tablet.class, true), 2);
		assertEquals(2, ((LinearLayout) preview.findViewById(R.id.dotsHolder)).getChildCount());
		assertTrue(bitter("p103/2.jpg").isFile());
	}

	@Test
	public void secondIssueFetchesItsOwnPreview() {
		PdfHomeScreen_Activity list = open(PdfHomeScreen_Activity.class, false);
		preview(list, 0);
		Preview_Activity second = preview(list, 2);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(2, ((LinearLayout) second.findViewById(R.id.dotsHolder)).getChildCount());
	}

	@Test
	public void offlineWithNothingStoredSaysSo() {
		PdfHomeScreen_Activity list = open(PdfHomeScreen_Activity.class, false);
		offline();
		Preview_Activity preview = preview(list, 0);
		assertEquals(string(R.string.fill00missing), ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((LinearLayout) preview.findViewById(R.id.dotsHolder)).getChildCount());
	}
}
