/*
 * Shows the top-level categories as an image grid with a banner strip above it, and opens a
 * subcategory screen when a cell is tapped. Once external-storage access is settled,
 * DownloadFilesTaskNew reads CategoryData rows with _parent_id "0" into categoryList and imageUrls
 * on a background thread, then attaches ImageAdapter, while downloadBannerImage fills the banner
 * flipper from BannerImageInfo. Online, each cell's image comes from its URL and is saved as a PNG
 * under the app's external-storage folder; offline, cells show those saved files. A true
 * SessionManager.getDeviceSelection() selects the tablet layout, queries and column counts; false
 * selects the phone ones.
 */
package com.calvirio.turktelekom.category;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.calvirio.turktelekom.R;
import com.calvirio.turktelekom.PDFView.PDFHomeScreen_Activity_Tablet;
import com.calvirio.turktelekom.PDFView.PdfHomeScreen_Activity;
import com.calvirio.turktelekom.lib.utils.ConnectionDetector;
import com.calvirio.turktelekom.lib.utils.SlideHolder;
import com.calvirio.turktelekom.lib.utils.db.DataBaseHelperForCategory;
import com.calvirio.turktelekom.session.SessionManager;
import com.calvirio.turktelekom.settings.WebViewActivity;
import com.calvirio.turktelekom.url.URL_Key;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sromku.simple.fb.SimpleFacebook;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ImageGridActivity extends AbsListViewBaseActivity implements
		View.OnClickListener {
	/**
	 * Opened by initializationView; db holds the last database it handed out, and both are closed
	 * when a category is tapped.
	 */
	DataBaseHelperForCategory mydb;
	Context mContext;
	/**
	 * Image URLs indexed the same way as categoryList; its length is the grid's item count.
	 */
	String[] imageUrls;
	GridView gridview;
	SQLiteDatabase db;
	DisplayImageOptions options;
	ArrayList<CategoryModel> categoryList;
	private Context context;
	ImageButton settings, refresh, menu;
	/**
	 * Set only on the tablet path, so phone code never reads it.
	 */
	private int mOrient;
	RelativeLayout bannerBase;
	ProgressBar bannerProgress;
	ImageView bannerImage;
	ViewFlipper bannerBaseFlipper;
	SlideHolder slide;
	private AlertDialog dialogshare;
	private static final int DIALOG_SHARING_MENU = 1;
	private SimpleFacebook mSimpleFacebook;
	String sdCardPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Tablets keep their current orientation, which later chooses the banner query and column
		// count; phones are locked to portrait.
		if (SessionManager.getDeviceSelection()) {
			mOrient = getBaseContext().getResources().getConfiguration().orientation;
			Log.i("Image Grid Activity", "category_base ");
			setContentView(R.layout.category_base);
		} else {
			Log.i("Image Grid Activity", "categories00list");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			
				setContentView(R.layout.categories00list);
		}

		mContext = this;

		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		// Must run before the downloads below, since they need mydb, listView and the banner views
		// it looks up.
		initializationView();

		// From API 23 the downloads wait for a storage permission grant and then start from
		// onRequestPermissionsResult; below 23 they start at once.
		if (Build.VERSION.SDK_INT >= 23) {
			if (ContextCompat.checkSelfPermission(this,
					android.Manifest.permission.READ_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_DENIED
					&& ContextCompat.checkSelfPermission(
							this,
							android.Manifest.permission.READ_EXTERNAL_STORAGE)
							== PackageManager.PERMISSION_DENIED) {
				ActivityCompat
						.requestPermissions(
								this,
								new String[] {
										android.Manifest.permission.READ_EXTERNAL_STORAGE,
										android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
								42);
			} else {
				imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
				DownloadFilesTaskNew downloadFilesTaskNew = new DownloadFilesTaskNew();
				downloadFilesTaskNew.execute();
				downloadBannerImage();
			}

		} else {
			imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
			DownloadFilesTaskNew downloadFilesTaskNew = new DownloadFilesTaskNew();
			downloadFilesTaskNew.execute();
			downloadBannerImage();
		}
		// Passes the tapped category's id and name to the subcategory screen, records this
		// activity in Constant.activityStack, then closes the database, ignoring any error from
		// the close.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent in = new Intent(ImageGridActivity.this.context,	SubCategoryGridView_Activity.class);
				in.putExtra("filterString",	categoryList.get(position).getCat_id());
				in.putExtra("headerText",
						categoryList.get(position).getCat_name());
				startActivity(in);
				Constant.activityStack
						.add(ImageGridActivity.this.mContext);
				try {
					mydb.close();
					db.close();
				} catch (Exception e) {
				}

			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permiision,
			int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permiision, grantResults);
		// Only the first result is checked, which is READ_EXTERNAL_STORAGE as the first permission
		// requested; any refusal leaves the grid empty and shows a toast.
		if (grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
			DownloadFilesTaskNew downloadFilesTaskNew = new DownloadFilesTaskNew();
			downloadFilesTaskNew.execute();
			downloadBannerImage();
		} else {
			Toast.makeText(this, "Please Allow permission..!",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Loads the banner rows for this device type and orientation into the flipper through the
	 * inherited executeQueryGetImageName.
	 */
	private void downloadBannerImage() {
		db = mydb.getReadableDatabase();
		Cursor cursor = null;
		String query = "";
		if (SessionManager.getDeviceSelection()) {
			query = "select imagePath ,ImageName, _NavigateUrl from BannerImageInfo where deviceType = 'tablet'";
		} else {
			query = "select imagePath ,ImageName , _NavigateUrl  from BannerImageInfo where deviceType = 'phone'";
		}

		// This first query only logs how many banner rows the device type has; the cursor is
		// closed before any row is read.
		cursor = db.rawQuery(query, null);
		Log.e("=============BANNER", "--------" + cursor.getCount());
		cursor.moveToFirst();
		cursor.close();

		if (SessionManager.getDeviceSelection()) {
			// Tablets choose landscape or portrait banners from mOrient captured in onCreate;
			// phone rows are not filtered by orientation.
			if (mOrient == Configuration.ORIENTATION_LANDSCAPE) {
				String query1 = "select imagePath ,ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'tablet' AND orientation  = 'landscape'";
				executeQueryGetImageName(query1, bannerBaseFlipper, bannerBase,
						bannerProgress, mContext);
			} else {
				String query1 = "select imagePath ,ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'tablet' AND orientation  = 'portrait'";
				executeQueryGetImageName(query1, bannerBaseFlipper, bannerBase,
						bannerProgress, mContext);
			}
		} else {
			String query1 = "select imagePath ,ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'phone'";
			executeQueryGetImageName(query1, bannerBaseFlipper, bannerBase,
					bannerProgress, mContext);
		}
	}

	/**
	 * Keeps the database read off the UI thread; the adapter is attached only in onPostExecute,
	 * after imageUrls and categoryList are filled.
	 */
	private class DownloadFilesTaskNew extends AsyncTask<String, Integer, Long> {
		protected Long doInBackground(String... params) {
			fillImagesUrls();
			return 0l;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the shared progress loader until the task finishes.
			SessionManager.progressLoader(mContext, true);
		}

		protected void onProgressUpdate(Integer... progress) {
			SessionManager.progressLoader(mContext, false);
		}

		protected void onPostExecute(Long result) {
			SessionManager.progressLoader(mContext, false);
			// Display options for the image loader: placeholder, empty and error drawables, memory
			// and disc caching, EXIF orientation, and RGB_565 bitmaps.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_stub) // resource or
															// drawable
					.showImageForEmptyUri(R.drawable.ic_empty) // resource or
																// drawable
					.showImageOnFail(R.drawable.ic_error) // resource or drawable
					.cacheInMemory(true).cacheOnDisc(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			listView.setAdapter(new ImageAdapter());

		}

		
	}

	private void initializationView() {
		context = this;
		TextView headerTxt = (TextView) findViewById(R.id.Topheader);
		headerTxt.setText(getString(R.string.app_name));
		categoryList = new ArrayList<CategoryModel>();
		mydb = new DataBaseHelperForCategory(context);
		// listView and gridview are the same GridView; the adapter goes on listView and getView
		// sets columns on gridview.
		listView = (GridView) findViewById(R.id.gridview);
		settings = (ImageButton) findViewById(R.id.settings);
		settings.setOnClickListener(this);
		slide = (SlideHolder) findViewById(R.id.slideHolder);
		menu = (ImageButton) findViewById(R.id.menu);
		menu.setOnClickListener(this);
		refresh = (ImageButton) findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
		gridview = (GridView) findViewById(R.id.gridview);
		bannerBase = (RelativeLayout) findViewById(R.id.bannerBase);
		bannerProgress = (ProgressBar) findViewById(R.id.bannerProgress);
		bannerBaseFlipper = (ViewFlipper) findViewById(R.id.flipper1);

		// Social buttons exist only in the tablet layout; each is hidden when its string resource
		// is "no", compared case-insensitively.
		if (SessionManager.getDeviceSelection()) {
			Log.i("======>>", "======= Tqablet Part Execute here");
			Button fb, twitter, web, LinkedINBTn;
			fb = (Button) findViewById(R.id.facebook);
			LinkedINBTn = (Button) findViewById(R.id.linkedIn);
			twitter = (Button) findViewById(R.id.twitter);
			web = (Button) findViewById(R.id.web);
			if (getString(R.string.facebook_application)
					.equalsIgnoreCase("no")) {
				fb.setVisibility(View.GONE);
			}
			if (getString(R.string.twitter_application)
					.equalsIgnoreCase("no")) {
				twitter.setVisibility(View.GONE);
			}

			if (getString(R.string.linkedinLink)
					.equalsIgnoreCase("no")) {
				LinkedINBTn.setVisibility(View.GONE);
			}

			fb.setOnClickListener(this);
			twitter.setOnClickListener(this);
			web.setOnClickListener(this);
			LinkedINBTn.setOnClickListener(this);
		}
	}

	private void fillImagesUrls() {

		// Creates the folder for saved category images if missing; getView reads and writes files
		// there through sdCardPath.
		File  dir=new File(Environment.getExternalStorageDirectory()+"/"+getString(R.string.sdcard_folderName));
        if(! dir.exists()){
            dir.mkdir();
        }
		sdCardPath = (Environment.getExternalStorageDirectory()+"/"+getString(R.string.sdcard_folderName));
			
		db = mydb.getReadableDatabase();

		// Reads only top-level categories, those whose _parent_id is "0"; column indexes 1 to 6
		// below follow this projection.
		Cursor c = db.query("CategoryData", new String[] { "_id", "_cat_id",
				"_cat_name", "_cat_image", "_created", "_parent_id",
				"_imageName" }, "_parent_id=?",
				new String[] { "0" }, null, null, null);
		c.moveToFirst();
		
		// Sized to the row count, so an empty table yields a zero-length array and an empty grid.
		imageUrls = new String[c.getCount()];
		
		if (c.getCount() > 0) {

			for (int i = 0; i < c.getCount(); i++) {
				CategoryModel cm = new CategoryModel();
				cm.setCat_id(c.getString(1));
				cm.setCat_name(c.getString(2));
				cm.setCat_image(c.getString(3));
				// Column 3 goes into both the model and imageUrls at index i, keeping the two
				// aligned by position for getView.
				imageUrls[i] = c.getString(3);
				cm.setCreated(c.getString(4));
				cm.setParent_id(c.getString(5));
				cm.setImage_name(c.getString(6));				
				categoryList.add(cm);
				c.moveToNext();
			}			
		} else {
			// With no top-level categories the PDF home screen for the device type opens with
			// cat_id "0" and this activity finishes.
			if (SessionManager.getDeviceSelection()) {
				Intent intent = new Intent(context,
						PDFHomeScreen_Activity_Tablet.class);
				intent.putExtra("cat_id", "0");
				startActivity(intent);
				finish();

			} else {
				Intent intent = new Intent(context, PdfHomeScreen_Activity.class);
				intent.putExtra("cat_id", "0");
				startActivity(intent);
				finish();
			}
		}
		c.close();
	}

	class ViewHolder {
		ImageView imageView;
		ProgressBar progressBar;
		TextView catName;
		// The position the cell shows now, and the layout's text size for catName.
		int position;
		/**
		 * Font size in pixels read from the inflated layout, restored on recycling because long
		 * names shrink it.
		 */
		float textSize;
	}

	/**
	 * Builds grid cells from categoryList and imageUrls by position; getItem returns nothing, so
	 * item clicks read categoryList directly.
	 */
	public class ImageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return imageUrls.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Columns are reset on every cell request: 4 for tablet landscape, 3 for tablet
			// portrait, 2 for phones.
			if (SessionManager.getDeviceSelection()) {
				if (mOrient == Configuration.ORIENTATION_LANDSCAPE) {
					gridview.setNumColumns(4);
					// tablet landscape mode

				} else {
					// tablet portrait mode
					gridview.setNumColumns(3);

				}
			} else {
				gridview.setNumColumns(2);
			}

			final ViewHolder holder; 
			if (convertView == null) {
				if (SessionManager.getDeviceSelection()) {
					convertView = getLayoutInflater().inflate(
							R.layout.item_grid_image, parent, false);
				} else {
					convertView = getLayoutInflater().inflate(
							R.layout.item_grid_image00phone, parent, false);
				}

				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.image);
				holder.catName = (TextView) convertView
						.findViewById(R.id.catName);
				holder.progressBar = (ProgressBar) convertView
						.findViewById(R.id.progress);
				holder.textSize = holder.catName.getTextSize();
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				imageLoader.clearDiscCache();
				imageLoader.clearMemoryCache();
				// getTextSize gives pixels, so the unit must be COMPLEX_UNIT_PX to restore the
				// layout size after an earlier shrink to 16.
				holder.catName.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.textSize);
			}
			// Lets the async callbacks tell whether this holder still shows this position.
			holder.position = position;

			// Offline, the cell shows the PNG saved by an earlier online load, at sdCardPath plus
			// the category's image name.
			if (!(new ConnectionDetector(ImageGridActivity.this.context)
					.isConnectingToInternet())) {
				Log.i("No imag is here",
						"name=>" + categoryList.get(position).getImage_name()
								);
				// An image name of "no_image", in any case, shows the error drawable instead of
				// reading a file.
				if (!(categoryList.get(position).getImage_name()
						.equalsIgnoreCase("no_image"))) {

					Bitmap bmImg = BitmapFactory.decodeFile(sdCardPath + "/"
							+ categoryList.get(position).getImage_name());
					Log.i("%%%%%%%%%%", "name=>"
							+ (categoryList.get(position).getImage_name()));
					Log.i("No imag is here", "name=>" + bmImg);
					holder.imageView.setImageBitmap(bmImg);
					// Names of 20 or more characters are set to 16 scaled pixels so they fit the
					// cell; shorter names keep the layout size.
					if ((categoryList.get(position).getCat_name().length()) > 19) {
						holder.catName.setTextSize(16);
					}
					holder.catName.setText(categoryList.get(position)
							.getCat_name());
				} else {
					holder.imageView.setImageResource(R.drawable.ic_error);
					if (categoryList.get(position).getCat_name().length() > 19) {
						holder.catName.setTextSize(16);
					}
					holder.catName.setText(categoryList.get(position)
							.getCat_name());
				}
				holder.progressBar.setVisibility(View.INVISIBLE);
			}
			
			
			if (new ConnectionDetector(ImageGridActivity.this.context)
					.isConnectingToInternet()) {
				if ((categoryList.get(position).getCat_name().length()) > 19) {
					holder.catName.setTextSize(16);
				}
				holder.catName
						.setText(categoryList.get(position).getCat_name());
				
				// Online, the name is shown right away and the image loads from its URL, landing
				// as the image view's background rather than its bitmap.
				imageLoader.loadImage(imageUrls[position],
						new SimpleImageLoadingListener() {
							File file;

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								// The error drawable stands in as background and the progress bar
								// shows until the load ends.
								holder.imageView
										.setBackgroundResource(R.drawable.ic_error);
								holder.progressBar.setProgress(0);
								holder.progressBar.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								// A failure only hides the progress bar, and only if the cell
								// still shows this position.
								if (holder.position == position)
									holder.progressBar.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								BitmapDrawable background = new BitmapDrawable(loadedImage);
								// A late load for a cell recycled to another position since then
								// only saves its file.
								if (holder.position == position)
									holder.imageView
											.setBackgroundDrawable(background);
								// Saves the loaded bitmap under the category's image name,
								// replacing any older file; this is the file the offline branch
								// reads.
								file = new File(
										sdCardPath,
										categoryList.get(position)
												.getImage_name());
								
								if (file.exists()) {							
									file.delete();
								}
								try {
									file.createNewFile();
									try (FileOutputStream ostream = new FileOutputStream(
											file)) {
										// PNG is lossless, so Android ignores the quality value 70
										// here.
										loadedImage.compress(
												Bitmap.CompressFormat.PNG, 70,
												ostream);
										ostream.flush();
									}
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}

								if (holder.position == position)
									holder.progressBar.setVisibility(View.GONE);
							}
						});
			}
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		// Routes every button in the layout that has this activity as its click listener.
		switch (v.getId()) {
		case R.id.settings:
			// On tablets the settings button opens the slide holder; on phones it calls the
			// inherited callSettings.
			if (SessionManager.getDeviceSelection()) {
				slide.toggle();
			} else {
				callSettings();
			}
			break;
		case R.id.menu:
			showIconSharingDialog(mContext);

			break;
		case R.id.refresh:

			// Refresh needs READ_EXTERNAL_STORAGE from API 23; without it the request goes out,
			// and a grant restarts the initial downloads via onRequestPermissionsResult rather
			// than refreshing.
			if (Build.VERSION.SDK_INT >= 23) {
				if (ContextCompat.checkSelfPermission(this,
						android.Manifest.permission.READ_EXTERNAL_STORAGE)
						== PackageManager.PERMISSION_DENIED) {
					ActivityCompat
							.requestPermissions(
									this,
									new String[] {
											android.Manifest.permission.READ_EXTERNAL_STORAGE,
											android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
									42);
				} else {
					refreshing();
				}

			} else {
				refreshing();
			}
			break;
		// Each social button opens WebViewActivity with a URL_TYPE of facebook, web, twitter or
		// linkedin.
		case R.id.facebook:
			Intent intent2 = new Intent(mContext,
					WebViewActivity.class);
			intent2.putExtra("URL_TYPE", "facebook");
			startActivity(intent2);

			break;
		case R.id.web:
			Intent intent4 = new Intent(mContext,
					WebViewActivity.class);
			intent4.putExtra("URL_TYPE", "web");
			startActivity(intent4);
			break;
		case R.id.twitter:
			Intent intent3 = new Intent(mContext,
					WebViewActivity.class);
			intent3.putExtra("URL_TYPE", "twitter");
			startActivity(intent3);
			break;
		case R.id.linkedIn:
			Intent intent = new Intent(mContext,
					WebViewActivity.class);
			intent.putExtra("URL_TYPE", "linkedin");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * With a connection, empties the category and banner tables and starts DownloadFilesTask to
	 * fetch the list again; offline, shows a toast and leaves stored data as it is.
	 */
	public void refreshing() {
		if (new ConnectionDetector(mContext).isConnectingToInternet()) {
			if (mydb.ifTableContainsRow("CategoryData")) {
				mydb.deleteAllRows("CategoryData");
			}
			if (mydb.ifTableContainsRow("BannerImageInfo")) {
				mydb.deleteAllRows("BannerImageInfo");
			}
			DownloadFilesTask downloadFiles = new DownloadFilesTask(mContext);
			// Request URL is CATEGORY_LIST, APP_NAME_FOR_CATEGORY, the application_name string,
			// DEVICETOKEN, the session device token, DEVICETYPE and "android", joined in that
			// order.
			downloadFiles.execute(URL_Key.CATEGORY_LIST
					+ URL_Key.APP_NAME_FOR_CATEGORY
					+ getString(R.string.application_name) + URL_Key.DEVICETOKEN
					+ SessionManager.getDeviceToken() + URL_Key.DEVICETYPE
					+ "android");
		} else {
			Toast.makeText(mContext, getString(R.string.netconnection),
					Toast.LENGTH_LONG).show();
		}
	}

}
