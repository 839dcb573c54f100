/*
 * Shows a product's images from external storage as swipeable pages, with one dot per image
 * marking the current page, and a banner area below. onCreate builds the folder name "p" plus the
 * pId extra. When online and that folder is missing or empty, DownloadZipfile fetches the zip to
 * one fixed file. UnZipTask then extracts it into the root folder, deletes the zip and calls
 * initilizeView. Otherwise initilizeView runs at once. initilizeView counts the folder's files,
 * builds the dots and pager, tracks currentPage from touch events, and ends with
 * downloadBannerImage.
 */
package com.calvirio.turktelekom.PDFView;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.calvirio.turktelekom.R;
import com.calvirio.turktelekom.category.BaseActivity;
import com.calvirio.turktelekom.lib.utils.ConnectionDetector;
import com.calvirio.turktelekom.lib.utils.SlideHolderOnlyButtonClick;
import com.calvirio.turktelekom.lib.utils.db.DataBaseHelperForCategory;
import com.calvirio.turktelekom.session.SessionManager;
import com.calvirio.turktelekom.url.URL_Key;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Preview_Activity extends BaseActivity implements View.OnClickListener {
	Context mContext;
	ImageButton menu, settings;
	LinearLayout back;
	/**
	 * Read in onCreate on the tablet path only. downloadBannerImage also reads it only on that
	 * path, to pick landscape or portrait banner rows.
	 */
	private int mOrient;
	RelativeLayout bannerBase;
	ViewFlipper bannerBaseFlipper;

	ImageView bannerImage;

	ProgressBar bannerProgress;
	ViewPager coverHolder;
	LinearLayout dotsHolder;
	ArrayList<ImageView> dotsImage;
	/**
	 * Touch position at the last ACTION_DOWN on the pager. ACTION_UP compares its x with the lift
	 * point to tell a next swipe from a previous one.
	 */
	float x, y;
	/**
	 * Root folder on external storage, ending with a separator. Each product's images sit in a
	 * subfolder named by pid.
	 */
	String DirectoryName;
	/**
	 * Set in onCreate to "p" plus the product id. It names both the local folder and the zip on
	 * the server.
	 */
	String pid;
	/**
	 * Base address. onCreate appends pid and ".zip", so a pId extra of "12" gives this value
	 * followed by "p12.zip".
	 */
	String Url = URL_Key.previewImageZip;
	/**
	 * One fixed download target shared by all products. DownloadZipfile writes here, UnZipTask
	 * reads it, and its onPostExecute deletes it.
	 */
	String StorezipFileLocation = Environment.getExternalStorageDirectory()
			+ "/DownloadedZip";
	/**
	 * 1-based index of the page shown. The dot at index currentPage - 1 is the highlighted one.
	 */
	int currentPage = 1;
	private ProgressDialog mProgressDialog;
	/**
	 * Assigned in initilizeView, so the tablet settings button depends on that having run.
	 */
	SlideHolderOnlyButtonClick slide;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A true device selection means tablet: the layout follows the screen orientation, which
		// is recorded for the banner query. Otherwise the screen is locked to portrait with the
		// phone layout.
		if (SessionManager.getDeviceSelection()) {
			mOrient = getBaseContext().getResources().getConfiguration().orientation;
			setContentView(R.layout.preview00base);

		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.preview);
		}

		mContext = this;

		menu = (ImageButton) findViewById(R.id.menu);
		settings = (ImageButton) findViewById(R.id.settings);
		back = (LinearLayout) findViewById(R.id.back);
		menu.setOnClickListener(this);
		settings.setOnClickListener(this);
		back.setOnClickListener(this);

		DirectoryName = Environment.getExternalStorageDirectory() + "/"
				+ getString(R.string.sdcard_folderName) + "/";
		// A missing extra gives null, which the concatenation below turns into "pnull".
		pid = getIntent().getStringExtra("pId");
		pid = "p" + pid;

		Url = Url + pid + ".zip";

		// Offline, no download is tried, and initilizeView shows whatever is already stored or a
		// missing-content toast.
		if (new ConnectionDetector(mContext).isConnectingToInternet()) {

			// if zip already downloaded
			String path = DirectoryName + pid;
			File f = new File(path);
			File files[] = f.listFiles();
	
			// The product's own folder must exist and hold at least one entry.
			if (f.exists() && files.length>0 ) {
				// local zip exit execute slide show
				initilizeView();
			} else {
				// first time call for zip
				new DownloadZipfile(mContext).execute(Url);
			}
		} else {
			// check local folders are exit for show image
			initilizeView();
		}

	}

	/**
	 * Starts UnZipTask with the fixed zip path and the root folder. It returns at once, and the
	 * task later calls initilizeView.
	 */
	public void unzip() throws IOException {
		new UnZipTask().execute(StorezipFileLocation, DirectoryName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.menu:
			callMenu();
			break;
		case R.id.settings:
			// On tablets the settings button slides the panel found in initilizeView; phones use
			// callSettings instead.
			if (SessionManager.getDeviceSelection()) {
				
				slide.toggle();	
			} else {
				callSettings();

			}
			break;
		}

	}

	public void initilizeView() {
		dotsHolder = (LinearLayout) findViewById(R.id.dotsHolder);
		coverHolder = (ViewPager) findViewById(R.id.coverHolder);

		bannerBase = (RelativeLayout) findViewById(R.id.bannerBase);
		slide = (SlideHolderOnlyButtonClick) findViewById(R.id.slideHolder);
		bannerProgress = (ProgressBar) findViewById(R.id.bannerProgress);
		bannerBaseFlipper = (ViewFlipper) findViewById(R.id.flipper1);

		// DirectoryName already ends with a separator, and File collapses the doubled one, so this
		// is the same folder onCreate checked. Every entry in it counts as one page.
		String path = DirectoryName + "/" + pid;
		Log.i("{{|{{}}{}{}{}{}{}{}", "{][][][][[[]" + path);
		File f = new File(path);
		File files[] = f.listFiles();
		// a missing folder counts as no images
		int numberOfImage = files == null ? 0 : files.length;

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With no images, no dots or adapter are set up, but the banner is still loaded below.
		if (numberOfImage <= 0) {
			Toast.makeText(mContext, getString(R.string.fill00missing),
					Toast.LENGTH_LONG).show();
		} else {
			dotsImage = new ArrayList<ImageView>(numberOfImage);

			for (int i = 0; i < numberOfImage; i++) {
				View v = inflater.inflate(R.layout.preview00dots, null);
				ImageView dots = (ImageView) v.findViewById(R.id.dots);
				// The first dot starts highlighted, to match currentPage starting at page 1.
				if (i < 1) {
					dots.setImageResource(R.drawable.dot_enb);
				} else {
					dots.setImageResource(R.drawable.dot_dis);
				}
				dotsImage.add(dots);
				dotsHolder.addView(v);
			}
			PreviewPageAdapter pPagerAdp = new PreviewPageAdapter(this,
					numberOfImage, mContext, pid);

			coverHolder.setAdapter(pPagerAdp);

			// currentPage is the 1-based page shown, kept within 1..numberOfImage. Returning false
			// leaves the swipe to the ViewPager itself.
			coverHolder.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {

					case MotionEvent.ACTION_DOWN: {
						x = event.getX();
						y = event.getY();
						break;
					}
					case MotionEvent.ACTION_UP: {
						float currentX = event.getX();
						// Finger moving left means next page. For example, down at x=300 and up at
						// x=120 with currentPage 2 of 5 gives currentPage 3, and dot index 2 is
						// highlighted.
						if (x > currentX) {
							Log.i("Next Swope ", "35345");
							if (currentPage < numberOfImage) {
								currentPage++;
								// All dots are cleared first so that only one stays highlighted.
								for (int i = 0; i < dotsImage.size(); i++) {
									dotsImage.get(i).setImageResource(
											R.drawable.dot_dis);

								}
								dotsImage.get(currentPage - 1).setImageResource(
										R.drawable.dot_enb);
							}
						} else if (x < currentX) {
							Log.i("Previous Swope ", "35345");
							// At page 1 a rightward swipe changes nothing.
							if (currentPage > 1) {
								currentPage--;

								for (int i = 0; i < dotsImage.size(); i++) {
									dotsImage.get(i).setImageResource(
											R.drawable.dot_dis);
								}
								dotsImage.get(currentPage - 1).setImageResource(
										R.drawable.dot_enb);
							}
						}
						break;
					}

					}
					return false;
				}
			});
		}

		// Runs whether or not any images were found.
		downloadBannerImage();
	}

	/**
	 * Loads the banner only when online; offline the banner area is hidden. The first query and
	 * its cursor serve only this check. The rows actually shown come from a second query, chosen
	 * by device type and, on tablets, by the orientation saved in onCreate.
	 */
	private void downloadBannerImage() {
		DataBaseHelperForCategory category = new DataBaseHelperForCategory(
				mContext);

		SQLiteDatabase database = category.getReadableDatabase();

		String bannerQuery = SessionManager.getDeviceSelection() ? "select imagePath ,ImageName, _NavigateUrl from BannerImageInfo where deviceType = 'tablet'"
				: "select imagePath ,ImageName , _NavigateUrl  from BannerImageInfo where deviceType = 'phone'";

		Cursor cursor = database.rawQuery(bannerQuery, null);
		cursor.moveToFirst();
		if (cursor.getCount() >= 0
				&& new ConnectionDetector(mContext).isConnectingToInternet()) {

			if (new ConnectionDetector(mContext).isConnectingToInternet()) {

				// download banner image call here
				if (SessionManager.getDeviceSelection()) {

					if (mOrient == Configuration.ORIENTATION_LANDSCAPE) { 

						executeQueryGetImageName(
								"select imagePath ,ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'tablet' AND orientation  = 'landscape'",
								bannerBaseFlipper, bannerBase,
								bannerProgress, mContext);

					} else {
						executeQueryGetImageName(
								"select imagePath ,ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'tablet' AND orientation  = 'portrait'",
								bannerBaseFlipper, bannerBase,
								bannerProgress, mContext);
					}
				} else {

					executeQueryGetImageName(
							"select imagePath ,ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'phone'",
							bannerBaseFlipper, bannerBase, bannerProgress,
							mContext);
				}
			}
		} else {

			bannerBase.setVisibility(View.GONE);
		}
		// The cursor and the helper are closed on every path. executeQueryGetImageName receives a
		// query string, not this cursor.
		cursor.close();
		category.close();
	}

	/**
	 * Runs in the background with params[0] as the zip path and params[1] as the destination root.
	 * It works in two passes: first each entry's path is checked and its folders and an empty file
	 * are created, then UnzipUtil rereads the archive and writes the data.
	 */
	private class UnZipTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {

			super.onPreExecute();

		}

		@Override
		protected Boolean doInBackground(String... params) {

			String filePath = params[0];
			String destinationPath = params[1];

			File archive = new File(filePath);
			try (ZipFile zipfile = new ZipFile(archive)) {
				for (Enumeration<? extends ZipEntry> e = zipfile.entries(); e.hasMoreElements();) {
					ZipEntry entry = e.nextElement();
					unzipEntry(zipfile, entry, destinationPath);
				}
				// The loop above checks every entry's path and creates its folders; UnzipUtil
				// writes the files' data.
				UnzipUtil unzipUtil = new UnzipUtil(StorezipFileLocation,
						DirectoryName);
				unzipUtil.unzip();
			} catch (Exception e) {
				// Any failure ends here, including a rejected entry path or a folder that cannot
				// be made. onPostExecute ignores the result and runs the same steps either way.
				return false;

			}

			return true;
		}

		/**
		 * The zip is deleted even after a failed extraction, and the loader opened by
		 * DownloadZipfile is closed here.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			// delete create zip after unzip completed

			File zip = new File(StorezipFileLocation);
			if (zip.exists()) {
				zip.delete();
			}
			initilizeView();
			SessionManager.progressLoader(mContext, false);
		}

		/**
		 * A directory entry only gets its folder. For a file entry the parent folders are made,
		 * and the output file is opened and closed with no data. That leaves an empty file, which
		 * UnzipUtil fills later.
		 */
		private void unzipEntry(ZipFile zipfile, ZipEntry entry,
				String outputDir) throws IOException {
			if (entry.isDirectory()) {
				createDir(entryFile(outputDir, entry.getName()));
				return;
			}
			File outputFile = entryFile(outputDir, entry.getName());
			if (!outputFile.getParentFile().exists()) {
				createDir(outputFile.getParentFile());
			}
			BufferedInputStream inputStream = new BufferedInputStream(
					zipfile.getInputStream(entry));
			BufferedOutputStream outputStream = new BufferedOutputStream(
					new FileOutputStream(outputFile));

			outputStream.flush();
			outputStream.close();
			inputStream.close();

		}

		/**
		 * Resolves name under outputDir and rejects any result outside it. For example, with
		 * outputDir "/sdcard/App/", "../x" resolves to "/sdcard/x" and throws. Appending the
		 * separator to base also keeps a sibling such as "/sdcard/AppX" from passing the prefix
		 * test.
		 */
		private File entryFile(String outputDir, String name)
				throws IOException {
			String base = new File(outputDir).getCanonicalPath();
			File file = new File(outputDir, name);
			String path = file.getCanonicalPath();
			if (!path.equals(base)
					&& !path.startsWith(base + File.separator)) {
				throw new IOException("Zip entry outside target directory: "
						+ name);
			}
			return file;
		}

		/**
		 * A folder that cannot be made throws an unchecked exception, which the catch in
		 * doInBackground turns into a false result.
		 */
		private void createDir(File dir) {
			if (dir.exists()) {
				return;
			}
			if (!dir.mkdirs()) {
				throw new RuntimeException("Can not create dir " + dir);
			}
		}
	}

	/**
	 * Downloads the zip at the given address to StorezipFileLocation, showing the shared loader
	 * meanwhile. doInBackground always returns null, so condition carries "true" or "false" to
	 * onPostExecute.
	 */
	class DownloadZipfile extends AsyncTask<String, String, String> {
		String condition = "";
		Context cntxt;

		public DownloadZipfile(Context cntxt) {
			this.cntxt = cntxt;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			SessionManager.progressLoader(cntxt, true);
		}

		@Override
		protected String doInBackground(String... f_url) {

			try {
				URL url = new URL(f_url[0]);
				URLConnection connection = url.openConnection();
				connection.connect();

				// If this is 0, the percentage below divides by zero. The ArithmeticException then
				// counts as a failed download.
				int lenghtOfFile = connection.getContentLength();

				// download the file
				try (InputStream input = new BufferedInputStream(url.openStream());
						OutputStream output = new FileOutputStream(StorezipFileLocation)) {

					byte data[] = new byte[1024];

					long total = 0;

					int count;
					while ((count = input.read(data)) != -1) {
						total += count;

						// Percentage so far; for example, 512 of 2048 bytes gives 25. total is a
						// long, so total * 100 does not overflow int for large files.
						publishProgress("" + (int) ((total * 100) / lenghtOfFile));

						output.write(data, 0, count);
					}
				}
				condition = "true";
			} catch (Exception e) {
				condition = "false";
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// On success extraction starts, and UnZipTask later closes the loader. On failure the
			// local folder is shown as it is, and the loader closes here.
			if (condition.equalsIgnoreCase("true")) {

				try {
					unzip();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(mContext,
							getString(R.string.server_error),
							Toast.LENGTH_LONG).show();

				}
			} else {
				initilizeView();
				SessionManager.progressLoader(mContext, false);
			}
		}
	}

}
