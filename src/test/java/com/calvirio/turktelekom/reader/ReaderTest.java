/*
 * Drives the PDF reader through Robolectric. The helpers put issue 101's PDF on disk, build the
 * phone cover list or the tablet shelf for category 11, tap the Open button they find by id and
 * label, and build PdfActivity from the intent that the list started. The tests check the page
 * count and counter, the tablet's two ways in, a corrupt file and offline use. ShareTest reuses
 * openFromPhoneList, share and screenshot to reach the reader's share dialog.
 */
package com.calvirio.turktelekom.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.artifex.munew.PdfActivity;
import com.calvirio.turktelekom.AppTest;
import com.calvirio.turktelekom.PDFView.PDFHomeScreen_Activity_Tablet;
import com.calvirio.turktelekom.PDFView.PdfHomeScreen_Activity;
import com.calvirio.turktelekom.R;
import com.calvirio.turktelekom.session.SessionManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The reader, opened from both issue lists; page sharing starts from its share control. */
public class ReaderTest extends AppTest {

	/** Puts issue 101's PDF in place as a finished download would, or the given bytes instead. */
	static void downloaded(byte[] broken) throws Exception {
		// Files.copy and Files.write do not create parent directories, so without this the first
		// write on fresh storage throws NoSuchFileException.
		bitter("").mkdirs();
		Path pdf = bitter("p101.pdf").toPath();
		// Null means a good download, so the stub PDF is copied. REPLACE_EXISTING lets a test call
		// this twice, as the offline test does through phoneList, without
		// FileAlreadyExistsException.
		if (broken == null) {
			Files.copy(Path.of("stubs/store/pdf/p101.pdf"), pdf, StandardCopyOption.REPLACE_EXISTING);
		} else {
			// Given bytes replace the whole file. For example, "not a pdf" leaves a nine-byte file
			// that the reader must reject.
			Files.write(pdf, broken);
		}
	}

	/**
	 * Searches depth first for a view with the id. When text is non-null, the matching view must
	 * be a TextView such as a Button whose label equals text; any other view with that id fails
	 * the cast. Returns null when nothing matches.
	 */
	static <T extends View> T find(View root, int id, String text) {
		if (root.getId() == id && (text == null || text.equals(((TextView) root).getText().toString()))) {
			@SuppressWarnings("unchecked") T found = (T) root;
			return found;
		}
		// Children are tried in index order and the first hit returns at once. When many cells
		// share R.id.download, the first one showing the wanted label wins.
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), id, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The phone's cover pager for Economy (cat 11) with issue 101 downloaded: tap "Open". */
	static PdfActivity openFromPhoneList(byte[] broken) throws Exception {
		PdfHomeScreen_Activity list = phoneList(broken);
		find(list.findViewById(R.id.coverHolder), R.id.download, app().getString(R.string.button_open)).performClick();
		// performClick only records the start on the list's shadow, so the reader is built here
		// from that recorded intent and runs its lifecycle through setup.
		return Robolectric.buildActivity(PdfActivity.class, opened(list)).setup().get();
	}

	static PdfHomeScreen_Activity phoneList(byte[] broken) throws Exception {
		new SessionManager(app());
		// False takes the phone path; the tablet test sets true.
		SessionManager.setDeviceSelection(false);
		downloaded(broken);
		Intent intent = new Intent(app(), PdfHomeScreen_Activity.class).putExtra("cat_id", "11");
		PdfHomeScreen_Activity list = Robolectric.buildActivity(PdfHomeScreen_Activity.class, intent).setup().get();
		ViewPager covers = list.findViewById(R.id.coverHolder);
		// The pager's cells and their download buttons exist only once the cover adapter is set,
		// which happens later than setup.
		waitUntil(() -> covers.getAdapter() != null);
		return list;
	}

	/** The reader's intent as the given screen started it. */
	static Intent opened(Activity from) {
		// getNextStartedActivity consumes the recorded intent, so each call to opened needs its
		// own start, as the tablet test's two taps give.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(PdfActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(bitter("p101.pdf").getPath(), intent.getData().getPath());
		return intent;
	}

	static ViewGroup frame(PdfActivity reader) {
		// The first child of the content view is the reader's layout. By index it holds 0 the
		// pager, 1 the counter and 2 the share control, which the tests rely on.
		return (ViewGroup) ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Taps the reader's share control: the shown page becomes screenshot.jpg, the choices appear. */
	static void share(PdfActivity reader, int choice) {
		frame(reader).getChildAt(2).performClick();
		// choice is a view id inside the dialog, such as R.id.facebook or R.id.email.
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
	}

	static File screenshot() {
		return new File(Environment.getExternalStorageDirectory(), "screenshot.jpg");
	}

	@Test
	public void openLabelOnPhoneShowsPagesWithCounter() throws Exception {
		PdfActivity reader = openFromPhoneList(null);
		ViewPager pager = (ViewPager) frame(reader).getChildAt(0);
		TextView counter = (TextView) frame(reader).getChildAt(1);
		// The stub PDF has three pages, and the counter reads "current / total" counting from one.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("1 / 3", counter.getText().toString());
		// Legacy graphics: pdfbox's drawing is recorded on the bitmap, not painted (see report).
		Bitmap page = ((BitmapDrawable) ((ImageView) pager.getChildAt(0)).getDrawable()).getBitmap();
		assertEquals(918, page.getWidth()); // 612 x 792 pt at scale 1.5
		assertEquals(1188, page.getHeight());
		// The shadow bitmap's description lists the recorded drawing calls, so a path entry shows
		// that page content was drawn.
		assertTrue(shadowOf(page).getDescription().contains("Path [Point("));
		// Index 2 is the third page, so the counter must read "3 / 3".
		pager.setCurrentItem(2);
		assertEquals("3 / 3", counter.getText().toString());
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void openLabelAndCoverTapOnTabletOpenReader() throws Exception {
		new SessionManager(app());
		SessionManager.setDeviceSelection(true);
		downloaded(null);
		Intent intent = new Intent(app(), PDFHomeScreen_Activity_Tablet.class).putExtra("cat_id", "11");
		PDFHomeScreen_Activity_Tablet shelf = Robolectric.buildActivity(PDFHomeScreen_Activity_Tablet.class, intent)
				.setup().get();
		View root = shelf.findViewById(android.R.id.content);
		// Shelf cells appear after setup, so the test waits until a button labelled Open exists
		// before searching again to use it.
		waitUntil(() -> find(root, R.id.download, app().getString(R.string.button_open)) != null);
		Button open = find(root, R.id.download, app().getString(R.string.button_open));
		open.performClick();
		assertEquals("101", opened(shelf).getStringExtra("PDF_ID"));
		((View) open.getParent().getParent()).findViewById(R.id.image).performClick(); // the same cell's cover
		assertEquals("101", opened(shelf).getStringExtra("PDF_ID"));
	}

	@Test
	public void brokenFileToastsAndCloses() throws Exception {
		PdfActivity reader = openFromPhoneList("not a pdf".getBytes());
		assertEquals(app().getString(R.string.pdf_open_failed), ShadowToast.getTextOfLatestToast());
		assertTrue(reader.isFinishing());
	}

	@Test
	public void offlineOnlyDownloadedIssueOpens() throws Exception {
		// The first build runs online only to fill the database; the offline build below reads the
		// list from there.
		phoneList(null); // online first: the list is stored in the database
		offline();
		PdfHomeScreen_Activity list = phoneList(null);
		// The first cell still showing the download label cannot download while offline and only
		// shows the connection toast.
		find(list.findViewById(R.id.coverHolder), R.id.download, app().getString(R.string.download_button)).performClick();
		assertEquals(app().getString(R.string.netconnection), ShadowToast.getTextOfLatestToast());
		find(list.findViewById(R.id.coverHolder), R.id.download, app().getString(R.string.button_open)).performClick();
		assertEquals("101", opened(list).getStringExtra("PDF_ID"));
	}
}
