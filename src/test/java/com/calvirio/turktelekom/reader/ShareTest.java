/*
 * Checks sharing from the category grid, the sub-category grid and the reader's page share. Grid
 * shares use fixed app images: the logo for Facebook and the splash bytes for mail. Reader shares
 * use screenshot.jpg, written when the share control is tapped. Each path is followed through the
 * activities it starts: a Facebook sign-in screen that hands off to the composer, a Twitter
 * composer whose posts land in StoreServer.tweets, and EmailSharing, which fires an ACTION_SEND
 * intent. Posts are checked by reading what the test doubles recorded.
 */
package com.calvirio.turktelekom.reader;

import static com.calvirio.turktelekom.reader.ReaderTest.openFromPhoneList;
import static com.calvirio.turktelekom.reader.ReaderTest.screenshot;
import static com.calvirio.turktelekom.reader.ReaderTest.share;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.artifex.mupdf.sharing.EmailSharing;
import com.artifex.mupdf.sharing.FacebookSharing;
import com.artifex.mupdf.sharing.MainActivity;
import com.artifex.munew.PdfActivity;
import com.calvirio.store.StoreServer;
import com.calvirio.turktelekom.AppTest;
import com.calvirio.turktelekom.R;
import com.calvirio.turktelekom.category.ImageGridActivity;
import com.calvirio.turktelekom.category.Selection;
import com.calvirio.turktelekom.category.ShareOnFacebook;
import com.calvirio.turktelekom.category.SubCategoryGridView_Activity;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Photo;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Sharing from the category grid and sharing a page from the reader. */
public class ShareTest extends AppTest {

	/**
	 * Sends a raw down and up touch at point 0,0 with one timestamp instead of performClick, so
	 * code that listens for touch events sees the press.
	 */
	static void tap(View button) {
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	static void type(Activity composer, String text) {
		((EditText) composer.findViewById(R.id.tweetText)).setText(text);
	}

	/** The launcher's way to the category grid, then its share control. */
	static ImageGridActivity categoryShareDialog() {
		Selection selection = Robolectric.buildActivity(Selection.class).setup().get();
		// Selection finishes by itself once loading is done, and only then has it started the
		// grid.
		waitUntil(selection::isFinishing);
		ImageGridActivity grid = next(selection, ImageGridActivity.class);
		// The menu control opens the share dialog that the tests then read through
		// ShadowDialog.getLatestDialog.
		grid.findViewById(R.id.menu).performClick();
		return grid;
	}

	static Intent mailOf(ActivityController<EmailSharing> email) {
		Intent send = shadowOf(email.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// Subject and body are fixed strings for every email share; only the attached file differs
		// by caller.
		assertEquals(app().getString(R.string.email_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(app().getString(R.string.email_text), send.getStringExtra(Intent.EXTRA_TEXT));
		return send;
	}

	static ActivityController<EmailSharing> emailFrom(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(EmailSharing.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(EmailSharing.class, intent).setup();
	}

	@Test
	public void categoryDialogSharesByFacebookTwitterAndEmail() throws Exception {
		ImageGridActivity grid = categoryShareDialog();
		ShadowDialog.getLatestDialog().findViewById(R.id.facebook).performClick();
		ShareOnFacebook signIn = next(grid, ShareOnFacebook.class);
		assertTrue(signIn.isFinishing());
		FacebookSharing composer = next(signIn, FacebookSharing.class);
		// The category paths set this extra to true; the reader test does not check it.
		assertTrue(composer.getIntent().getBooleanExtra("isFromCategoryList", false));
		ImageView image = composer.findViewById(R.id.imageToPost);
		// From the category list the composer shows the app logo resource, not a page image.
		assertEquals(R.drawable.app_logo, shadowOf(image.getDrawable()).getCreatedFromResId());

		// Each share choice closes the dialog's use, so the menu is reopened before the next
		// choice.
		grid.findViewById(R.id.menu).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.twitter).performClick();
		Intent twitter = shadowOf(grid).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, twitter.getAction());
		assertEquals(Uri.parse(app().getString(R.string.twitter_application)), twitter.getData());

		grid.findViewById(R.id.menu).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.email).performClick();
		Intent send = mailOf(emailFrom(grid));
		File attached = new File(Environment.getExternalStorageDirectory(), "emailImage.jpg");
		assertEquals(Uri.fromFile(attached), send.getParcelableExtra(Intent.EXTRA_STREAM));
		try (InputStream splash = app().getResources().openRawResource(R.drawable.splashs00screen)) {
			// The attachment must be byte for byte the splash drawable, which shows it was copied
			// from that resource.
			assertArrayEquals(splash.readAllBytes(), Files.readAllBytes(attached.toPath()));
		}
	}

	@Test
	public void subCategoryDialogOpensFacebookComposer() {
		ImageGridActivity grid = categoryShareDialog();
		// categoryShareDialog opened the share dialog; it is closed so the grid underneath can
		// take the item click.
		ShadowDialog.getLatestDialog().dismiss();
		GridView categories = grid.findViewById(R.id.gridview);
		waitUntil(() -> categories.getAdapter() != null);
		// performItemClick needs a view, so one is built for position 0 with the same adapter, and
		// 0 is passed as both position and id.
		categories.performItemClick(categories.getAdapter().getView(0, null, categories), 0, 0); // News
		SubCategoryGridView_Activity sub = next(grid, SubCategoryGridView_Activity.class);
		sub.findViewById(R.id.menu).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.facebook).performClick();
		ShareOnFacebook signIn = next(sub, ShareOnFacebook.class);
		assertTrue(next(signIn, FacebookSharing.class).getIntent().getBooleanExtra("isFromCategoryList", false));
	}

	@Test
	public void readerPostsPageToFacebookWithCaption() throws Exception {
		// Deleting first means the length check below proves that this share wrote the file.
		screenshot().delete();
		PdfActivity reader = openFromPhoneList(null);
		share(reader, R.id.facebook);
		assertTrue(screenshot().length() > 0);
		FacebookSharing composer = next(reader, FacebookSharing.class);
		ImageView image = composer.findViewById(R.id.imageToPost);
		Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
		assertEquals(918, shown.getWidth()); // the page rendered at scale 1.5
		// The leading and trailing spaces are trimmed before posting: "  worth a read " gives the
		// fixed prefix plus "worth a read".
		type(composer, "  worth a read ");
		// published only grows, so the entry at the old size is this post whatever earlier tests
		// recorded.
		int before = SimpleFacebook.published.size();
		tap(composer.findViewById(R.id.postTextAndImage));
		Photo posted = SimpleFacebook.published.get(before);
		assertEquals(app().getString(R.string.facebook_discription_postingImage) + "worth a read",
				posted.getDescription());
		assertEquals(918, posted.getImage().getWidth());
		assertTrue(composer.isFinishing());
	}

	@Test
	public void readerTweetsTextThenTextWithPage() throws Exception {
		// Stored access token and secret let the Twitter composer post straight away in this test.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("twitter_access_token", "token")
				.putString("twitter_access_token_secret", "secret").commit();
		PdfActivity reader = openFromPhoneList(null);
		share(reader, R.id.twitter);
		MainActivity composer = next(reader, MainActivity.class);
		type(composer, " hello readers ");
		int before = StoreServer.tweets.size();
		composer.findViewById(R.id.postText).performClick();
		waitUntil(() -> StoreServer.tweets.size() > before);
		// The text is trimmed. The second Tweet field is false for the text-only button and true
		// for text with page.
		assertEquals(new StoreServer.Tweet("hello readers", false, true), StoreServer.tweets.get(before));

		tap(composer.findViewById(R.id.postTextAndImage));
		// Only the text-with-page post closes the composer; after the text-only post it stayed
		// open to post again.
		waitUntil(composer::isFinishing);
		String applink = app().getString(R.string.web_application);
		// With the page, the web link comes first, then a newline, then the trimmed text, for
		// example link + "\nhello readers".
		assertEquals(new StoreServer.Tweet(applink + "\nhello readers", true, true), StoreServer.tweets.get(before + 1));
	}

	@Test
	public void readerMailsScreenshotAndClosesOnReturn() throws Exception {
		PdfActivity reader = openFromPhoneList(null);
		share(reader, R.id.email);
		ActivityController<EmailSharing> email = emailFrom(reader);
		assertEquals(Uri.fromFile(screenshot()), mailOf(email).getParcelableExtra(Intent.EXTRA_STREAM));
		// EmailSharing stays open while the mail app is in front.
		assertFalse(email.get().isFinishing());
		// Pausing, stopping and restarting acts as a return from the mail app, and only then does
		// EmailSharing finish.
		email.pause().stop().restart();
		assertTrue(email.get().isFinishing());
	}
}
