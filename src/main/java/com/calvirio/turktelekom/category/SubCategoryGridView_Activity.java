/*
 * Shows one level of a category tree as an image grid, listing the rows of the local CategoryData
 * table whose parent id equals the "filterString" extra, with a banner above them drawn from
 * BannerImageInfo. onCreate must call initializationView first, since it creates the database
 * helper, the views and filterString; downloadBannerImage and fillImagesUrls then run, and
 * fillImagesUrls fills categoryList and imageUrls in step for ImageAdapter. Tapping a cell starts
 * this same activity one level deeper, and a level with no child rows opens the PDF list screen
 * and finishes instead. When online, cell images are fetched from their URLs and saved to an
 * external-storage folder; when offline, those saved files are decoded. Refresh empties both
 * tables and starts DownloadFilesTask with a category-list URL.
 */
package com.calvirio.turktelekom.category;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.calvirio.turktelekom.PDFView.GlobalVariable;
import com.calvirio.turktelekom.PDFView.PDFHomeScreen_Activity_Tablet;
import com.calvirio.turktelekom.PDFView.PdfHomeScreen_Activity;
import com.calvirio.turktelekom.lib.utils.ConnectionDetector;
import com.calvirio.turktelekom.lib.utils.SlideHolder;
import com.calvirio.turktelekom.lib.utils.db.DataBaseHelperForCategory;
import com.calvirio.turktelekom.session.SessionManager;
import com.calvirio.turktelekom.settings.WebViewActivity;
import com.calvirio.turktelekom.url.URL_Key;
import com.artifex.mupdf.sharing.EmailSharing;
import com.artifex.mupdf.sharing.FacebookSharing;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sromku.simple.fb.SimpleFacebook;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * The fields listView, imageLoader and mContext are not declared here, so they come from
 * AbsListViewBaseActivity or its ancestors.
 */
public class SubCategoryGridView_Activity extends AbsListViewBaseActivity
		implements View.OnClickListener {

	/**
	 * categoryList and imageUrls are filled in the same loop, so index i in each refers to the
	 * same database row, and the adapter relies on that pairing.
	 */
	ArrayList<CategoryModel> categoryList;
	String[] imageUrls;
	DisplayImageOptions options;
	/**
	 * filterString is the parent category id taken from the intent, and headerText is the title
	 * shown in Topheader.
	 */
	String filterString, headerText;
	TextView header;
	private Context context;
	ImageButton refresh;
	ImageButton menu;
	GridView gridview;
	SlideHolder slide;
	/**
	 * Folder on external storage where downloaded cell images are written and read back by image
	 * name; it is set in fillImagesUrls.
	 */
	String sdCardPath;
	/**
	 * Reassigned by downloadBannerImage and again by fillImagesUrls, and closed together with mydb
	 * when a cell is tapped.
	 */
	SQLiteDatabase db;
	DataBaseHelperForCategory mydb;

	/**
	 * Id handed to showDialog and matched in onCreateDialog.
	 */
	private static final int DIALOG_SHARING_MENU = 1;
	private SimpleFacebook mSimpleFacebook;
	/* banner */
	ViewFlipper bannerBaseFlipper;
	RelativeLayout bannerBase;
	ImageView bannerImage;
	ImageButton settings;
	ProgressBar bannerProgress;
	/**
	 * Set only in tablet mode, and read only inside tablet branches, so phone mode never depends
	 * on it.
	 */
	private int mOrient;
	/**
	 * Assigned in onCreateDialog; each sharing button's listener dismisses it before starting its
	 * activity.
	 */
	private AlertDialog dialogshare;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A true device selection means the tablet layout (the banner queries use 'tablet' in that
		// case); orientation is read once here, so banner choice and column count follow the
		// orientation at creation.
		if (SessionManager.getDeviceSelection()) {
			mOrient = getBaseContext().getResources().getConfiguration().orientation;
			setContentView(R.layout.category_base);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.categories00list);
		}
		// Order matters: fillImagesUrls needs mydb and filterString from initializationView, and
		// setAdapter below needs imageUrls, because getCount reads its length.
		initializationView();
		downloadBannerImage();
		fillImagesUrls();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		listView.setAdapter(new ImageAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped child's id becomes the next screen's filterString, so drilling down
				// repeats this activity once per level until fillImagesUrls finds no children.
				Intent mIntent = new Intent(SubCategoryGridView_Activity.this.context,
						SubCategoryGridView_Activity.class);
				mIntent.putExtra("filterString", categoryList
						.get(position).getCat_id());
				mIntent.putExtra("headerText", categoryList
						.get(position).getCat_name());
				startActivity(mIntent);
				// This activity is pushed onto Constant.activityStack before its database handles
				// are closed. Failures while closing are ignored.
				Constant.activityStack.add(mContext);
				try {
					mydb.close();
					db.close();
				} catch (Exception e) {

				}
			}
		});
	}

	private void downloadBannerImage() {
		String query;
		// The cursor from this first query is only opened and closed; whether the banner is shown
		// depends only on ConnectionDetector, and offline the bannerBase container is hidden.
		db = mydb.getReadableDatabase();
		if (SessionManager.getDeviceSelection()) {

			query = "select imagePath ,ImageName, _NavigateUrl from BannerImageInfo where deviceType = 'tablet'";
		} else {
			query = "select imagePath ,ImageName , _NavigateUrl  from BannerImageInfo where deviceType = 'phone'";

		}
		Cursor cursor = db.rawQuery(query, null);
		cursor.moveToFirst();
		if (cursor.getCount() >= 0
				&& new ConnectionDetector(mContext).isConnectingToInternet()) {
			if (new ConnectionDetector(mContext).isConnectingToInternet()) {
				if (SessionManager.getDeviceSelection()) {
					// On a landscape tablet only landscape banner rows are requested, and
					// otherwise the portrait rows; phones filter on device type alone.
					if (mOrient == Configuration.ORIENTATION_LANDSCAPE)
						executeQueryGetImageName(
								"select imagePath ,ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'tablet' AND orientation  = 'landscape'",
								bannerBaseFlipper, bannerBase, bannerProgress,
								mContext);
					else {
						executeQueryGetImageName(
								"select imagePath ,ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'tablet' AND orientation  = 'portrait'",
								bannerBaseFlipper, bannerBase, bannerProgress,
								mContext);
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
		cursor.close();

	}

	private void initializationView() {
		// Both context and mContext point at this activity, and the image loader gets its default
		// configuration here, before any cell asks for an image.
		this.context = this;
		mContext = this;
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		categoryList = new ArrayList<CategoryModel>();
		mydb = new DataBaseHelperForCategory(context);

		header = (TextView) findViewById(R.id.Topheader);
		listView = (GridView) findViewById(R.id.gridview);
		settings = (ImageButton) findViewById(R.id.settings);
		settings.setOnClickListener(this);
		filterString = getIntent().getStringExtra("filterString");
		headerText = getIntent().getStringExtra("headerText");
		Log.e("&&&&&&&&&&&&& ", "category nae" + filterString
				+ "===== Heaer" + headerText);
		header.setText(headerText);
		menu = (ImageButton) findViewById(R.id.menu);
		menu.setOnClickListener(this);
		refresh = (ImageButton) findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
		gridview = (GridView) findViewById(R.id.gridview);
		slide = (SlideHolder) findViewById(R.id.slideHolder);

		bannerBase = (RelativeLayout) findViewById(R.id.bannerBase);
		bannerProgress = (ProgressBar) findViewById(R.id.bannerProgress);
		bannerBaseFlipper = (ViewFlipper) findViewById(R.id.flipper1);

		Log.i("&*&*&*&*&*&",
				"}{}{}{}{}{}{}" + SessionManager.getDeviceSelection());
		// Social buttons exist only in the tablet layout; each is hidden when its string resource
		// equals "no" (case ignored), while the web button has no such check.
		if (SessionManager.getDeviceSelection()) {
			Button facebook = (Button) findViewById(R.id.facebook);
			Button twitter = (Button) findViewById(R.id.twitter);
			Button web = (Button) findViewById(R.id.web);
			Button linkedIn = (Button) findViewById(R.id.linkedIn);

			if (getString(R.string.facebook_application)
					.equalsIgnoreCase("no")) {
				facebook.setVisibility(View.GONE);
			}
			if (getString(R.string.twitter_application)
					.equalsIgnoreCase("no")) {
				twitter.setVisibility(View.GONE);
			}
			if (getString(R.string.linkedinLink)
					.equalsIgnoreCase("no")) {
				linkedIn.setVisibility(View.GONE);
			}
			facebook.setOnClickListener(this);
			twitter.setOnClickListener(this);
			web.setOnClickListener(this);
			linkedIn.setOnClickListener(this);

		}
	}

	private void fillImagesUrls() {
		// Base folder is the external storage root plus the folder name from the sdcard_folderName
		// resource.
		sdCardPath = Environment.getExternalStorageDirectory() + "/" + getString(R.string.sdcard_folderName);
		db = mydb.getReadableDatabase();
		// Column indexes used below follow this projection: 1 is _cat_id, 2 _cat_name, 3
		// _cat_image (the image URL), 4 _created, 5 _parent_id and 6 _imageName.
		Cursor cursor = db.query("CategoryData", new String[] { "_id", //$NON-NLS-1$
				"_cat_id", //$NON-NLS-1$
				"_cat_name", "_cat_image", "_created", "_parent_id", "_imageName" }, //$NON-NLS-1$ //$NON-NLS-2$
				"_parent_id=?", new String[] { filterString }, null, null, null); //$NON-NLS-1$ //$NON-NLS-1$
		cursor.moveToFirst();
		// The array length equals the row count; for example, three child rows give three grid
		// cells.
		imageUrls = new String[cursor.getCount()];
		if (cursor.getCount() > 0) {
			for (int i = 0; i < cursor.getCount(); i++) {
				CategoryModel category = new CategoryModel();
				category.setCat_id(cursor.getString(1));
				category.setCat_name(cursor.getString(2));
				category.setCat_image(cursor.getString(3));
				imageUrls[i] = (cursor.getString(3));
				category.setCreated(cursor.getString(4));
				category.setParent_id(cursor.getString(5));
				category.setImage_name(cursor.getString(6));
				categoryList.add(category);

				if (new ConnectionDetector(context).isConnectingToInternet()) {
					if (!cursor.getString(6).equalsIgnoreCase("no_image")) {
					}
				}
				// Advancing here keeps cursor row i matched to index i in both collections.
				cursor.moveToNext();
			}

		} else {
			// With no child rows this category is a leaf, so its id goes to the PDF list as
			// "cat_id" and finish() removes this screen; onCreate still continues and sets an
			// adapter over the empty array.
			if (SessionManager.getDeviceSelection()) {
				Intent pdfList = new Intent(context,
						PDFHomeScreen_Activity_Tablet.class);
				pdfList.putExtra("cat_id", filterString);
				startActivity(pdfList);
				finish();
			} else {
				Intent pdfList = new Intent(context,
						PdfHomeScreen_Activity.class);
				pdfList.putExtra("cat_id", filterString);
				startActivity(pdfList);
				finish();
			}
		}
		cursor.close();

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		// The menu button opens the sharing dialog built in onCreateDialog.
		case R.id.menu:
			showIconSharingDialog();
			break;
		// Each social button opens WebViewActivity, and the URL_TYPE extra ("facebook",
		// "linkedin", "twitter" or "web") tells it which page to load.
		case R.id.facebook: {
			Intent mIntent = new Intent(context,
					WebViewActivity.class);
			mIntent.putExtra("URL_TYPE", "facebook");
			startActivity(mIntent);
			break;
		}
		case R.id.linkedIn: {
			Intent mIntent = new Intent(mContext,
					WebViewActivity.class);
			mIntent.putExtra("URL_TYPE", "linkedin");
			startActivity(mIntent);
			break;
		}
		case R.id.twitter: {
			Intent mIntent = new Intent(context,
					WebViewActivity.class);
			mIntent.putExtra("URL_TYPE", "twitter");
			startActivity(mIntent);
			break;
		}
		case R.id.web: {
			Intent mIntent = new Intent(context,
					WebViewActivity.class);
			mIntent.putExtra("URL_TYPE", "web");
			startActivity(mIntent);
			break;
		}
		// On tablets the settings button slides the SlideHolder panel; on phones it calls
		// callSettings, which is not defined in this class.
		case R.id.settings:
			if (SessionManager.getDeviceSelection()) {
				slide.toggle();
			} else {
				callSettings();
			}
			break;

		case R.id.refresh:
			Log.e("********", "=======>>" + filterString + "======== Header"
					+ headerText);

			// Online refresh clears CategoryData and BannerImageInfo, each only when it holds
			// rows, and leaves the current filter and header in GlobalVariable's static fields for
			// other code.
			if (new ConnectionDetector(mContext).isConnectingToInternet()) {
				if (mydb.ifTableContainsRow("CategoryData")) {

					mydb.deleteAllRows("CategoryData");
				}
				if (mydb.ifTableContainsRow("BannerImageInfo")) {

					mydb.deleteAllRows("BannerImageInfo");
				}
				GlobalVariable.filterString = filterString;
				GlobalVariable.headerText = headerText;
				// The URL alternates fixed keys and values: app name, then device token, then the
				// device type "android".
				new DownloadFilesTask(mContext)
						.execute(URL_Key.CATEGORY_LIST
								+ URL_Key.APP_NAME_FOR_CATEGORY
								+ getString(R.string.application_name)
								+ URL_Key.DEVICETOKEN
								+ SessionManager.getDeviceToken()
								+ URL_Key.DEVICETYPE + "android");
			} else {
				// Offline, a long toast is shown and both tables are left untouched.
				Toast.makeText(mContext,
						"Yenileme Internete ba\u0414\u045fl\u0414\u00b1 oldu\u0414\u045funuz zaman \u0413\u00a7al\u0414\u00b1\u0415\u045fmaktad\u0414\u00b1r", Toast.LENGTH_LONG).show();
			}

			break;
		}

	}

	private void showIconSharingDialog() {
		try {
			// Any exception thrown while showing the dialog is caught and discarded, so the tap
			// does nothing.
			showDialog(DIALOG_SHARING_MENU);
		} catch (Exception e) {
		}
	}

	public class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Cell count comes from imageUrls, which has the same length as categoryList.
			return imageUrls.length;
		}

		@Override
		public Object getItem(int position) {
			// No item object is returned; the click listener reads categoryList by position
			// instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			ImageView imageView;
			TextView catName;
			ProgressBar progressBar;
			// The position the cell shows now, and the layout's text size for catName.
			int position;
			float textSize;

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Columns are reset on every getView: 4 on a landscape tablet, 3 on a portrait tablet,
			// and 2 on a phone.
			if (SessionManager.getDeviceSelection()) {
				if (mOrient == Configuration.ORIENTATION_LANDSCAPE)
					gridview.setNumColumns(4);
				else
					gridview.setNumColumns(3);
			} else

			{
				gridview.setNumColumns(2);
			}
			ViewHolder holder;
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
				// getTextSize returns pixels, and this layout size is kept so a reused cell can be
				// restored to it.
				holder.textSize = holder.catName.getTextSize();

				convertView.setTag(holder);
			} else {
				// On reuse, the loader's disc and memory caches are cleared, and the text size is
				// restored in pixels because an earlier row may have set 16.
				holder = (ViewHolder) convertView.getTag();
				imageLoader.clearDiscCache();
				imageLoader.clearMemoryCache();
				holder.catName.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.textSize);
			}
			// Records the row this view now shows, so late image callbacks can tell whether the
			// view has since been reused.
			holder.position = position;
			// Offline, the cell decodes the file saved under sdCardPath by the online branch; rows
			// whose image name is "no_image" show the error drawable instead.
			if (!new ConnectionDetector(context).isConnectingToInternet()) {

				if (!categoryList.get(position).getImage_name()
						.equalsIgnoreCase("no_image")) {
					Bitmap bmImg = BitmapFactory.decodeFile(sdCardPath + "/"
							+ categoryList
									.get(position).getImage_name()
							);
					holder.imageView.setImageBitmap(bmImg);

					// Names longer than 19 characters shrink to 16 sp; a 20-character name
					// shrinks, while a 19-character one keeps the layout size.
					if (categoryList.get(position)
							.getCat_name().length() > 19)
						holder.catName.setTextSize(16);

					holder.catName.setText(categoryList
							.get(position).getCat_name());

				} else {
					holder.imageView.setImageResource(R.drawable.ic_error);

					if (categoryList.get(position)
							.getCat_name().length() > 19)
						holder.catName.setTextSize(16);
					holder.catName.setText(categoryList
							.get(position).getCat_name());
				}
				holder.progressBar.setVisibility(View.INVISIBLE);

			}
			if ((new ConnectionDetector(context).isConnectingToInternet())) {
				if (categoryList.get(position)
						.getCat_name().length() > 19)
					holder.catName.setTextSize(16);
				holder.catName.setText(categoryList
						.get(position).getCat_name());
				// Online, the image is fetched from the row's URL, and the listener sets the
				// view's background rather than its image source.
				imageLoader.loadImage(imageUrls[position],
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								// While loading, the error drawable stands in as the background
								// and the progress bar is reset to 0 and shown.
								holder.imageView
										.setBackgroundResource(R.drawable.ic_error);
								holder.progressBar.setProgress(0);
								holder.progressBar
										.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								// On failure, the spinner is hidden only if the view still shows
								// the row that started this load.
								if (holder.position == position)
									holder.progressBar
											.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								BitmapDrawable background = new BitmapDrawable(
										loadedImage);
								// A late load for a cell recycled to another position since then
								// only saves its file.
								if (holder.position == position)
									holder.imageView
											.setBackgroundDrawable(background);
								// The bitmap is saved as sdCardPath/imageName, replacing any older
								// file; this is the file the offline branch decodes.
								File imageFile = new File(
										sdCardPath,
										categoryList
												.get(position)
												.getImage_name()
												);

								if (imageFile.exists()) {
									imageFile.delete();
								}
								try {
									imageFile.createNewFile();
									try (FileOutputStream out = new FileOutputStream(imageFile)) {
										// PNG is lossless, so the quality value 70 has no effect;
										// try-with-resources closes the stream even when compress
										// throws.
										loadedImage.compress(
												Bitmap.CompressFormat.PNG, 70, out);
										out.flush();
									}
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (holder.position == position) {
									holder.progressBar
											.setVisibility(View.GONE);
								}
							}
						});
			}
			return convertView;
		}

	}

	@Override
	public String printKeyHash(Activity context) {
		// Reads the app's signing certificates, hashes each with SHA, Base64-encodes the digest
		// and logs it; the hash of the last signature is returned, or null if any step throws
		// first.
		PackageInfo packageInfo;
		String key = null;
		try {
			String packageName = context.getApplicationContext().getPackageName();
			packageInfo = context.getPackageManager().getPackageInfo(
					packageName, PackageManager.GET_SIGNATURES);
			Log.e("Package Name=", context.getApplicationContext()
					.getPackageName());
			for (Signature signature : packageInfo.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				// Base64.DEFAULT appends a line break to the output.
				key = new String(Base64.encode(md.digest(), Base64.DEFAULT));
				Log.e("Key Hash=", key);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Name not found", e.toString());
		} catch (NoSuchAlgorithmException e) {
			Log.e("No such an algorithm", e.toString());
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}
		return key;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only DIALOG_SHARING_MENU builds a dialog: its buttons come from R.layout.sharing, and
		// the dialog is shown here directly, with null returned in every case.
		if (id == DIALOG_SHARING_MENU) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.sharing,
					null);
			ImageButton facebook = (ImageButton) layout
					.findViewById(R.id.facebook);
			ImageButton twitter = (ImageButton) layout
					.findViewById(R.id.twitter);
			ImageButton email = (ImageButton) layout.findViewById(R.id.email);

			facebook.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogshare.dismiss();
					// The key hash is computed and logged here, but its return value is discarded.
					printKeyHash(SubCategoryGridView_Activity.this);
					// Stores FACEBOOK_SHARED under "FacebookRequest" before ShareOnFacebook opens.
					Utility.setIntegerSharedPreference(
							SubCategoryGridView_Activity.this,
							"FacebookRequest", Constant.FACEBOOK_SHARED);
					Intent mIntent = new Intent(
							SubCategoryGridView_Activity.this,
							ShareOnFacebook.class);
					startActivity(mIntent);
				}
			});
			twitter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogshare.dismiss();
					// The twitter_application string is opened as a URI with ACTION_VIEW, so
					// whichever app handles that URI receives it.
					String url = getResources().getString(
							R.string.twitter_application);
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				}
			});

			email.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogshare.dismiss();
					// The isFromCategoryList flag goes with the email screen, the same extra that
					// onLogin sends to FacebookSharing.
					Intent mIntent = new Intent(mContext, EmailSharing.class);
					mIntent.putExtra("isFromCategoryList", true);
					startActivity(mIntent);
				}
			});

			AlertDialog.Builder builder = new AlertDialog.Builder(this,
					R.style.NewDialog);
			builder.setView(layout);
			dialogshare = builder.create();

			// Window features must be requested before the dialog's content is added, so this
			// comes before show().
			dialogshare.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogshare.setCanceledOnTouchOutside(true);
			WindowManager.LayoutParams wmlp = dialogshare.getWindow()
					.getAttributes();
			wmlp.x = 0;
			wmlp.y = 50;
			// With TOP|RIGHT gravity, x and y are offsets from the top-right corner: flush to the
			// right edge and 50 pixels down.
			wmlp.gravity = Gravity.TOP | Gravity.RIGHT;
			dialogshare.getWindow().setAttributes(wmlp);
			dialogshare.show();

		}
		return null;
	}

	/**
	 * Forwards activity results to SimpleFacebook via
	 * mSimpleFacebook.onActivityResult().
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Set here too: a result can arrive before onResume on a recreated activity.
		mSimpleFacebook = SimpleFacebook.getInstance(this);
		mSimpleFacebook.onActivityResult(this, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();

		// This is refreshed on every resume and in onActivityResult.
		mSimpleFacebook = SimpleFacebook.getInstance(this);
	}

	/**
	 * Only onLogin acts, opening FacebookSharing with isFromCategoryList set; the other callbacks
	 * just log.
	 */
	private SimpleFacebook.OnLoginListener mOnLoginListener = new SimpleFacebook.OnLoginListener() {

		@Override
		public void onFail(String reason) {
			Log.i("++++++++++", "onFail");
		}

		@Override
		public void onException(Throwable throwable) {
			Log.i("++++++++++", "onException" + throwable.getMessage());
		}

		@Override
		public void onThinking() {
			Log.i("++++++++++", "onThinking");
		}

		@Override
		public void onLogin() {
			Intent mIntent = new Intent(mContext, FacebookSharing.class);
			mIntent.putExtra("isFromCategoryList", true);
			startActivity(mIntent);
			Log.i("++++++++++", "_______OnLogin");

		}

		@Override
		public void onNotAcceptingPermissions() {
			Log.i("++++++++++", "onNotAcceptingPermissions");

		}
	};

}
