/*
 * Opens the PDF whose path is the launching intent's data and shows one rendered page per pager
 * item, with a page counter at the bottom and a share button at the top right. onCreate must set
 * document and renderer before anything else runs, because the adapter, the counter and share all
 * read those two fields. Pages are rendered on demand on the main thread, both when the pager
 * creates an item and when share is tapped. The document stays open for the activity's whole life
 * and onDestroy closes it.
 */
package com.artifex.munew;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdf.sharing.EmailSharing;
import com.artifex.mupdf.sharing.FacebookSharing;
import com.artifex.mupdf.sharing.MainActivity;
import com.calvirio.turktelekom.R;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reader for a downloaded issue: the intent's data is the PDF's path and PDF_ID its pid. Pages are
 * rendered with pdfbox-android into a pager with a page counter; the share button saves the page
 * shown as screenshot.jpg on external storage and offers Facebook, Twitter and e-mail.
 */
public class PdfActivity extends Activity {
	private PDDocument document;
	private PDFRenderer renderer;
	private ViewPager pager;
	private TextView counter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before PDDocument.load, since pdfbox-android reads its bundled resources
		// through this context.
		PDFBoxResourceLoader.init(getApplicationContext());
		try {
			// A launching intent without data throws NullPointerException here, and the
			// RuntimeException branch catches it along with read failures.
			document = PDDocument.load(new File(getIntent().getData().getPath()));
		} catch (IOException | RuntimeException e) {
			Toast.makeText(this, getString(R.string.pdf_open_failed), Toast.LENGTH_LONG).show();
			// Returning after finish() keeps renderer and the views unbuilt, and document stays
			// null, which onDestroy checks.
			finish();
			return;
		}
		renderer = new PDFRenderer(document);

		FrameLayout root = new FrameLayout(this);
		pager = new ViewPager(this);
		// The views are built in code, so the pager gets a generated id; the framework saves view
		// state only for views that have an id.
		pager.setId(View.generateViewId());
		pager.setAdapter(new PagesAdapter());
		counter = new TextView(this);
		Button share = new Button(this);
		share.setText(R.string.share);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});
		root.addView(pager);
		// -2 is WRAP_CONTENT, so the counter and the button take only the size of their text.
		root.addView(counter, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		root.addView(share, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.RIGHT));
		setContentView(root);

		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showCounter(position);
			}
		});
		// onPageSelected does not fire for the page shown at start, so the counter is set by hand;
		// a 10-page file shows "1 / 10".
		showCounter(0);
	}

	private void showCounter(int position) {
		// position is zero-based, so position 4 of a 12-page file shows "5 / 12".
		counter.setText((position + 1) + " / " + document.getNumberOfPages());
	}

	private Bitmap render(int page) throws IOException {
		// The scale applies to the page size in points, so a 612 x 792 page becomes a 918 x 1188
		// bitmap, rendered on the calling thread.
		return renderer.renderImage(page, 1.5f);
	}

	/** Saves the page shown as screenshot.jpg and opens the sharing choices. */
	private void share() {
		// The file name is fixed, so each share overwrites the previous screenshot.
		File file = new File(Environment.getExternalStorageDirectory(), "screenshot.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The current page is rendered again rather than taken from its ImageView, then
			// written as JPEG at quality 90.
			render(pager.getCurrentItem()).compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			Toast.makeText(this, getString(R.string.pdf_open_failed), Toast.LENGTH_LONG).show();
			// Returning here means the dialog never opens when the image could not be written.
			return;
		}
		View choices = getLayoutInflater().inflate(R.layout.sharing, null);
		AlertDialog dialog = new AlertDialog.Builder(this, R.style.NewDialog).setView(choices).create();
		// The sharing screens start with plain intents and get no extras from this activity.
		openOnClick(choices, R.id.facebook, FacebookSharing.class, dialog);
		openOnClick(choices, R.id.twitter, MainActivity.class, dialog);
		openOnClick(choices, R.id.email, EmailSharing.class, dialog);
		dialog.show();
	}

	private void openOnClick(View choices, int id, final Class<?> screen, final AlertDialog dialog) {
		choices.findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed first, so it is already gone when the user comes back
				// from the sharing screen.
				dialog.dismiss();
				startActivity(new Intent(PdfActivity.this, screen));
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// document is null when loading failed in onCreate.
		if (document != null) {
			try {
				document.close();
			} catch (IOException e) {
				// A failure to close is only logged, so it never interrupts teardown.
				e.printStackTrace();
			}
		}
	}

	private class PagesAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// The page count is read from the document on every call; it never changes while the
			// activity lives.
			return document.getNumberOfPages();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's ImageView is also its key object, so identity is the whole test.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView page = new ImageView(PdfActivity.this);
			try {
				// A page that fails to render shows ic_error instead of staying blank, and the
				// pager keeps working.
				page.setImageBitmap(render(position));
			} catch (IOException e) {
				page.setImageResource(R.drawable.ic_error);
			}
			// The page must be added to the container before it is returned, or the pager shows
			// nothing at that position.
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the view drops the pager's reference to the page and its bitmap.
			container.removeView((View) object);
		}
	}
}
