/*
 * Shows the issues of one category as a grid of cover cells, each with a button that downloads,
 * opens or buys the issue, plus pause, cancel and progress controls. onCreate reads the category's
 * rows from the local PdfDetails table, or, when online and the table holds none, fetches the list
 * as JSON on a background task and stores it first. The two query methods fill displayPdfInfo and
 * imageUrls, and createSelfView lays them out in rows of three in landscape and two otherwise.
 * Running downloads live in the static listAsynch, capped at three. Pausing saves the written byte
 * count, and resuming requests the rest with an HTTP Range header and appends it to the file.
 */
package com.calvirio.turktelekom.PDFView;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.calvirio.turktelekom.R;
import com.calvirio.turktelekom.category.Constant;
import com.calvirio.turktelekom.category.PDFGridViewBaseActivity;
import com.calvirio.turktelekom.category.ShareOnFacebook;
import com.calvirio.turktelekom.category.Utility;
import com.calvirio.turktelekom.lib.utils.ConnectionDetector;
import com.calvirio.turktelekom.lib.utils.SlideHolder;
import com.calvirio.turktelekom.lib.utils.db.DataBaseHelperForCategory;
import com.calvirio.turktelekom.session.SessionManager;
import com.calvirio.turktelekom.settings.WebViewActivity;
import com.calvirio.turktelekom.url.URL_Key;
import com.calvirio.turktelekom.url.UrlConnectionWithoutJson;
import com.artifex.munew.PdfActivity;
import com.artifex.mupdf.sharing.EmailSharing;
import com.artifex.mupdf.sharing.FacebookSharing;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sromku.simple.fb.SimpleFacebook;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click and long-click listener for the toolbar, the tabs and the cover images. The
 * public methods that take a View read the cell's index from that view's tag and use it to index
 * displayPdfInfo, pdfInvisibleView and gridImageList, which line up with one another.
 */
public class PDFHomeScreen_Activity_Tablet extends PDFGridViewBaseActivity implements View.OnClickListener, View.OnLongClickListener {
	ImageButton settings;
	private Context context;
	LinearLayout gridview;

	Button tab1, tab2, tab3;
	ImageButton refresh;
	SlideHolder slide;
	private SQLiteDatabase sqlitedb;
	ProgressBar mProgressBar, bannerProgress;
	DataBaseHelperForCategory mydb;
	DisplayImageOptions options;
	/**
	 * Holds the controls of each cell in the order addPdfIntoSelf builds them, so index n belongs
	 * to displayPdfInfo entry n; every rebuild clears it first.
	 */
	ArrayList<Pdf_Invisible_Views> pdfInvisibleView;
	/**
	 * Holds one entry per paused download. Resuming removes the entry, and cancelClick also
	 * removes it by pid.
	 */
	ArrayList<PlayAndPouseModel> playAndPouseList;
	/**
	 * Holds the cover views in cell order; each download task is given the cover it disables while
	 * it runs.
	 */
	ArrayList<ImageView> gridImageList;
	private ArrayList<PdfModel> pdfDetailList;
	/**
	 * Static list of the running and paused downloads, one entry per pid. downloadClick refuses
	 * new downloads once it holds three; entries are removed on completion or failure, on cancel,
	 * and when a resume replaces them.
	 */
	public static ArrayList<OrientationMaintainView> listAsynch;
	ArrayList<OrientationMaintainView> PlayPouseListForViewVisiblity;
	/**
	 * Holds the cover URLs in the same order as displayPdfInfo; each query method rebuilds it
	 * alongside the list.
	 */
	String[] imageUrls;
	public static ArrayList<AsyncTask<Void, Void, Void>> lastProgressAsynchTask;
	private String categoryId;
	/**
	 * Each query method sets this to the download folder under external storage; downloadClick and
	 * pdfClick overwrite it with the file path of the issue they open.
	 */
	String sdCardPath;
	/**
	 * The issues on screen, in ABS(_ordering) order. The index stored in each cell view's tag
	 * points into this list.
	 */
	private ArrayList<PdfModel> displayPdfInfo;
	TextView pdfSizeText;
	private AlertDialog dialogshare;
	byte[] bytes;
	/**
	 * The pid of each resumed download is appended here.
	 */
	ArrayList<String> forSeprationpouse;
	/**
	 * Rebuilt by every createSelfView call: one entry for each cell whose pid matches a tracked
	 * download, in the order the cells are built. The timer tasks read entries 0, 1 and 2.
	 */
	ArrayList<MaintainProgressModel> progressSeekList;
	/**
	 * The index of the next issue to place. It is reset to 0 before a rebuild, advances once per
	 * cell, and is also the tag value given to that cell's controls.
	 */
	int scrollCount = 0;
	boolean isOrientationPerform = false;
	int k;
	final Handler handler = new Handler();
	byte[] mergedByte;
	// Runs the progress resync of the current build; the next build and onDestroy cancel it.
	Timer progressTimer;

	/**
	 * Reassigned for every cell, so after a build it refers to the last cell's seek bar.
	 */
	SeekBar downloadProgress_Seekbar;
	SeekBar cloneSeekBar;
	TextView clonepdfSize;
	/**
	 * Set to true while parsing adds a model and to false when the response is null. An empty data
	 * array sets nothing, so on the first fetch the field stays false and the task shows the
	 * empty-category message.
	 */
	private boolean responceCode;
	private SimpleFacebook mSimpleFacebook;
	ArrayList<Integer> cancel_tag;
	Context mContext;
	ViewFlipper bannerBaseFlipper;
	RelativeLayout bannerBase;
	ImageView bannerImage;
	ImageButton menu;
	/**
	 * Set only on the tablet path and on rebuilds. On the phone path it stays 0, which is not
	 * ORIENTATION_LANDSCAPE, so the phone layout gets two cells per row.
	 */
	private int mOrient;

	BillingProcessor bp;

	/**
	 * Set to true once the billing processor reports that it is initialized.
	 */
	private boolean readyToPurchase = false;
	int downloadingCount = 0;
	/**
	 * Added after the price on the button, so a price of "4.99" shows as "4.99 TL". Any label
	 * other than the download and open texts sends a tap to the purchase branch.
	 */
	String PRICE_TAG = " TL";

	private static final String LOG_TAG = "iabv3";
	private static String LICENSE_KEY;
	/**
	 * Holds the product identifier of the issue whose purchase was started last; the billing error
	 * callback prints it.
	 */
	private static String PRODUCT_ID = "";
	private static final int DIALOG_SHARING_MENU = 1;
	/**
	 * One of "allPdf", "available" or "Downloaded". It is compared with "allpdf" ignoring case,
	 * and any other value is used as the _pdfStatus filter in the query.
	 */
	String pdfViewFilter = "allPdf";

	PopupWindow popupWindow = null;
	/**
	 * Static index of the cell whose purchase was started last. updatePurchaseStatus relabels that
	 * cell when the purchase succeeds.
	 */
	static int globalPositionForinAppChanges;

	// -----------FACEBOOK SHARING-------------//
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

			// After a successful Facebook login, opens the Facebook sharing screen and marks that
			// it was started from the category list. The other callbacks only log.
			Intent intent = new Intent(mContext, FacebookSharing.class);
			intent.putExtra("isFromCategoryList", true);
			startActivity(intent);
			Log.i("++++++++++", "_______OnLogin");

		}

		@Override
		public void onNotAcceptingPermissions() {
			Log.i("++++++++++", "onNotAcceptingPermissions");
		}

	};

	/**
	 * Picks the layout from the device selection and opens the readable database. It then creates
	 * the shared lists, sets up billing, and either builds the grid from cached rows or fetches
	 * the list from the network. Offline it always uses the cache, which may be empty, leaving the
	 * grid empty.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the tablet branch records the orientation; the phone branch locks portrait and
		// leaves mOrient at 0.
		if (SessionManager.getDeviceSelection()) {
			mOrient = this.getBaseContext().getResources().getConfiguration().orientation;

			setContentView(R.layout.pdfgrid_base);

		} else {
			// PORTRAIT MODE
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.categories00list);
		}

		mContext = this;
		gridImageList = new ArrayList<ImageView>();
		// A static flag shared with other screens. onBackPressed sets it from the category id, and
		// pdfClick clears it before leaving for the pager screen.
		PdfModel.ispdfView = true;
		pdfInvisibleView = new ArrayList<Pdf_Invisible_Views>();
		cancel_tag = new ArrayList<Integer>();

		// The database opened here is closed again by the query methods once they have built the
		// grid, so later code reopens it through mydb.
		mydb = new DataBaseHelperForCategory(mContext);
		sqlitedb = mydb.getReadableDatabase();

		// The category id comes in as the "cat_id" extra and is bound as a string in every
		// PdfDetails query; onBackPressed compares it with "0".
		categoryId = getIntent().getStringExtra("cat_id");
		// This must run before downloadBannerImage, because it looks up the banner views that the
		// banner code fills or hides.
		initializationView();
		downloadBannerImage();
		// A new instance replaces the static lists, so downloads tracked by an earlier instance do
		// not show in this grid.
		listAsynch = new ArrayList<OrientationMaintainView>();
		lastProgressAsynchTask = new ArrayList<AsyncTask<Void, Void, Void>>();
		playAndPouseList = new ArrayList<PlayAndPouseModel>();
		forSeprationpouse = new ArrayList<String>();
		PlayPouseListForViewVisiblity = new ArrayList<OrientationMaintainView>();


		// A successful purchase zeroes the stored price of the product and relabels the cell.
		// showToast has an empty body, so the toast calls in these callbacks show nothing.
		bp = new BillingProcessor(this, LICENSE_KEY, new BillingProcessor.IBillingHandler() {
			@Override
			public void onProductPurchased(String productId, TransactionDetails details) {
				showToast("onProductPurchased: " + productId);
				updatePurchaseStatus(productId);
			}

			@Override
			public void onBillingError(int errorCode, Throwable error) {
				showToast("onBillingError: " + Integer.toString(errorCode));
				System.out.println("==================" + PRODUCT_ID);


			}

			@Override
			public void onBillingInitialized() {
				/*
				 * Called when BillingProcessor was initialized and it's ready to purchase
				 */
				readyToPurchase = true;

			}

			@Override
			public void onPurchaseHistoryRestored() {
				showToast("onPurchaseHistoryRestoredgfdfddhhdfshdfhfdsh");
				/*
				 * Called then purchase history was restored and the list of all
				 * owned PRODUCT ID's required to be restored
				 */

			}
		});

		// Online, cached rows win; the network is used only when the category has no row yet, for
		// example right after the refresh button deleted them.
		if (new ConnectionDetector(mContext).isConnectingToInternet()) {

			String query = "Select * from " + "PdfDetails" + " where " + "_cat_Id" + " = ?";
			Cursor cursor = sqlitedb.rawQuery(query, new String[]{String.valueOf(categoryId)});
			Log.i("Cursor count is here", "Cursor" + categoryId + "====Count cursor" + cursor.getCount());
			if (cursor.getCount() > 0) {
				// Landscape: three cells per row, otherwise two.
				if (mOrient == Configuration.ORIENTATION_LANDSCAPE) {
					getValuesFromDb(3);
				} else {
					getValuesFromDb(2);
				}

			} else {
				// The request URL adds the category id and the application name as query
				// parameters to the base key.
				String url = URL_Key.GET_PDF_ACCORDING_TO_CATEGORYId + "&cat_id=" + categoryId + "&app_name=" + getString(R.string.application_name);
				Log.i("Final URL", "=======>>>>" + url);
				// The task parses the list, stores it, and then builds the grid itself from the
				// new rows.
				new DownloadFilesTask().execute(url);
			}
			cursor.close();

		} else {
			if (mOrient == Configuration.ORIENTATION_LANDSCAPE) {

				getValuesFromDb(3);
			} else {

				getValuesFromDb(2);

			}
		}

	}

	/**
	 * Chooses the banner rows for the device type (and, on tablets, the orientation) and passes
	 * that query with the flipper views to executeQueryGetImageName. Offline the banner area is
	 * hidden.
	 */
	private void downloadBannerImage() {
		sqlitedb = mydb.getReadableDatabase();

		String query = SessionManager.getDeviceSelection() ? "select imagePath ,ImageName, _NavigateUrl from BannerImageInfo where deviceType = 'tablet'" : "select imagePath ,ImageName , _NavigateUrl  from BannerImageInfo where deviceType = 'phone'";
		Cursor cursor = sqlitedb.rawQuery(query, null);

		cursor.moveToFirst();

		// getCount is never negative, so only the connectivity check decides whether the banner is
		// loaded or hidden.
		if (cursor.getCount() >= 0 && new ConnectionDetector(mContext).isConnectingToInternet()) {

			if (new ConnectionDetector(mContext).isConnectingToInternet()) {
				if (SessionManager.getDeviceSelection()) {
					if (mOrient == Configuration.ORIENTATION_LANDSCAPE) {
						query = "select imagePath ,ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'tablet' AND orientation  = 'landscape'";
						executeQueryGetImageName(query, bannerBaseFlipper, bannerBase, bannerProgress, mContext);
					} else {
						query = "select imagePath ,ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'tablet' AND orientation  = 'portrait'";
						executeQueryGetImageName(query, bannerBaseFlipper, bannerBase, bannerProgress, mContext);
					}

				} else {

					query = "select imagePath ,ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'phone'";
					executeQueryGetImageName(query, bannerBaseFlipper, bannerBase, bannerProgress, mContext);
				}

			}
		} else {

			bannerBase.setVisibility(View.GONE);
		}
		cursor.close();


	}

	/**
	 * Looks up the toolbar views and attaches this activity as their listener. The social buttons
	 * and the tabs are looked up only on tablets, so tab1 to tab3 stay null on the phone layout.
	 */
	private void initializationView() {
		context = this;
		mydb = new DataBaseHelperForCategory(context);
		settings = (ImageButton) findViewById(R.id.settings);
		settings.setOnClickListener(this);

		menu = (ImageButton) findViewById(R.id.menu);
		menu.setOnClickListener(this);

		refresh = (ImageButton) findViewById(R.id.refresh);
		refresh.setOnClickListener(this);

		gridview = (LinearLayout) findViewById(R.id.gridview);
		slide = (SlideHolder) findViewById(R.id.slideHolder);

		bannerBase = (RelativeLayout) findViewById(R.id.bannerBase);
		bannerProgress = (ProgressBar) findViewById(R.id.bannerProgress);


		bannerBaseFlipper = (ViewFlipper) findViewById(R.id.flipper1);
		if (SessionManager.getDeviceSelection()) {
			Button facebook, twitter, linkedIn, web;

			facebook = (Button) findViewById(R.id.facebook);
			twitter = (Button) findViewById(R.id.twitter);
			linkedIn = (Button) findViewById(R.id.linkedIn);
			web = (Button) findViewById(R.id.web);


			// A string resource whose value is "no" hides the matching social button.
			if (getString(R.string.facebook_application).equalsIgnoreCase("no")) {
				facebook.setVisibility(View.GONE);
			}
			if (getString(R.string.twitter_application).equalsIgnoreCase("no")) {
				twitter.setVisibility(View.GONE);
			}
			if (getString(R.string.linkedinLink).equalsIgnoreCase("no")) {
				linkedIn.setVisibility(View.GONE);
			}

			facebook.setOnClickListener(this);
			twitter.setOnClickListener(this);
			web.setOnClickListener(this);
			linkedIn.setOnClickListener(this);

			tab1 = (Button) findViewById(R.id.alltab1);
			tab2 = (Button) findViewById(R.id.availabletab2);
			tab3 = (Button) findViewById(R.id.downloadtab3);

			tab1.setOnClickListener(this);
			tab2.setOnClickListener(this);
			tab3.setOnClickListener(this);
		}

	}

	/**
	 * Sets the static view flag on the way out: true for category "0", false for any other
	 * category.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		Log.i("Category id ", "is here" + categoryId);
		if (categoryId.equalsIgnoreCase("0")) {
			PdfModel.ispdfView = true;

		} else {
			PdfModel.ispdfView = false;

		}
	}

	/**
	 * Rebuilds the grid for the new orientation. With the "allpdf" filter it clears every cell
	 * list and queries all rows; with any other filter fillPdfaccordingtoTabBarSelection does the
	 * same work with the filter applied. The banner flipper is then emptied and reloaded for the
	 * new orientation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.i("CONFIGURATION CHANGE", "COnfigiration" + pdfViewFilter);
		downloadingCount = 0;
		if (pdfViewFilter.equalsIgnoreCase("allpdf")) {

			// displayPdfInfo is still null while the first network fetch is running, and the empty
			// catch lets that case pass.
			try {
				displayPdfInfo.clear();


			} catch (Exception e) {
			}
			cancel_tag.clear();
			pdfInvisibleView.clear();
			gridImageList.clear();
			// Reopened because the previous build closed the database.
			sqlitedb = mydb.getReadableDatabase();
			scrollCount = 0;
			gridview.removeAllViews();
			isOrientationPerform = true;
			mOrient = this.getBaseContext().getResources().getConfiguration().orientation;
			if (mOrient == Configuration.ORIENTATION_LANDSCAPE) {
				getValuesFromDb(3);
			} else {

				getValuesFromDb(2);
			}
		} else {

			fillPdfaccordingtoTabBarSelection();
		}

		bannerBaseFlipper.stopFlipping();
		bannerBaseFlipper.removeAllViews();
		downloadBannerImage();
	}

	// -------- ON CLICK LISTENER ----------//
	@Override
	public void onClick(View v) {
		// Tabs restyle the three buttons, set the filter and rebuild the grid. The social buttons
		// open the web view with a URL_TYPE key, and the settings button slides the side panel.
		switch (v.getId()) {

			case R.id.settings:
				slide.toggle();
				break;
			case R.id.menu:
				showIconSharingDialog(context);
				break;
			case R.id.refresh:
				// Refresh deletes the category's cached rows and restarts this screen with the
				// same cat_id, so the new onCreate finds no rows and fetches again. Offline a
				// message is shown and the cache is kept.
				if (new ConnectionDetector(mContext).isConnectingToInternet()) {
					sqlitedb = mydb.getWritableDatabase();
					String query = "DELETE FROM PdfDetails WHERE _cat_Id = ?";
					sqlitedb.execSQL(query, new Object[]{String.valueOf(categoryId)});

					sqlitedb.close();
					mydb.close();
					Intent it = new Intent(context, PDFHomeScreen_Activity_Tablet.class);
					it.putExtra("cat_id", categoryId);
					startActivity(it);
					finish();
				} else {
					Toast.makeText(mContext, "Yenileme Internete ba\u0413\u201e\u0415\u0451l\u0413\u201e\u0412\u00b1 oldu\u0413\u201e\u0415\u0451unuz zaman \u0413\u0453\u0412\u00a7al\u0413\u201e\u0412\u00b1\u0413\u2026\u0415\u0451maktad\u0413\u201e\u0412\u00b1r", Toast.LENGTH_LONG).show();
				}

				break;

			case R.id.facebook:
				Intent facebook = new Intent(context, WebViewActivity.class);
				facebook.putExtra("URL_TYPE", "facebook");
				startActivity(facebook);
				break;
			case R.id.twitter:
				Intent twitter = new Intent(context, WebViewActivity.class);
				twitter.putExtra("URL_TYPE", "twitter");
				startActivity(twitter);
				break;
			case R.id.web:
				Intent web = new Intent(context, WebViewActivity.class);
				web.putExtra("URL_TYPE", "web");
				startActivity(web);
				break;
			case R.id.linkedIn:
				Intent intent = new Intent(mContext, WebViewActivity.class);
				intent.putExtra("URL_TYPE", "linkedin");
				startActivity(intent);
				break;
			case R.id.alltab1:
				tab1.setBackgroundResource(R.drawable.tab00selected);
				tab2.setBackgroundResource(R.drawable.lasttab00unselected);
				tab3.setBackgroundResource(R.drawable.lasttab00unselected);

				pdfViewFilter = "allPdf";
				fillPdfaccordingtoTabBarSelection();
				break;

			case R.id.availabletab2:
				tab1.setBackgroundResource(R.drawable.lasttab00unselected);
				tab2.setBackgroundResource(R.drawable.tab00selected);
				tab3.setBackgroundResource(R.drawable.lasttab00unselected);
				pdfViewFilter = "available";
				fillPdfaccordingtoTabBarSelection();
				break;
			case R.id.downloadtab3:
				tab1.setBackgroundResource(R.drawable.lasttab00unselected);
				tab2.setBackgroundResource(R.drawable.lasttab00unselected);
				tab3.setBackgroundResource(R.drawable.lasttab00selected);
				pdfViewFilter = "Downloaded";
				fillPdfaccordingtoTabBarSelection();
				break;
			default:
				break;
		}
	}

	/**
	 * Clears the cells and rebuilds them from the rows that pass pdfViewFilter, using three per
	 * row in landscape.
	 */
	private void fillPdfaccordingtoTabBarSelection() {
		// If displayPdfInfo is null, the first statement throws and the empty catch skips the
		// remaining resets.
		try {
			displayPdfInfo.clear();
			cancel_tag.clear();
			pdfInvisibleView.clear();
			gridImageList.clear();
			sqlitedb = mydb.getReadableDatabase();
			scrollCount = 0;
			gridview.removeAllViews();
			isOrientationPerform = true;
			mOrient = this.getBaseContext().getResources().getConfiguration().orientation;

		} catch (Exception e) {
		}

		if (mOrient == Configuration.ORIENTATION_LANDSCAPE) {
			getValuesFromDataBaseAccordingtoTabBarClick(3, pdfViewFilter);
		} else {

			getValuesFromDataBaseAccordingtoTabBarClick(2, pdfViewFilter);
		}
	}

	/**
	 * Any exception from showDialog is swallowed, so a failure to open the menu is silent.
	 */
	protected void showIconSharingDialog(Context context) {
		try {
			showDialog(DIALOG_SHARING_MENU);
		} catch (Exception ex) {
		}
	}

	/**
	 * Builds the sharing popup and shows it directly, then returns null. Because of that the
	 * activity keeps no managed dialog, and each menu tap builds a new one here.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case DIALOG_SHARING_MENU:
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View popupView = inflater.inflate(R.layout.sharing, null);

				ImageButton facebook = (ImageButton) popupView.findViewById(R.id.facebook);
				ImageButton twitter = (ImageButton) popupView.findViewById(R.id.twitter);
				ImageButton email = (ImageButton) popupView.findViewById(R.id.email);

				facebook.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogshare.dismiss();
						printKeyHash(PDFHomeScreen_Activity_Tablet.this);
						Utility.setIntegerSharedPreference(PDFHomeScreen_Activity_Tablet.this, "FacebookRequest", Constant.FACEBOOK_SHARED);
						startActivity(new Intent(PDFHomeScreen_Activity_Tablet.this, ShareOnFacebook.class));
					}
				});

				twitter.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogshare.dismiss();
						String twitterLink = getResources().getString(R.string.twitter_application);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(twitterLink));
						startActivity(intent);
					}
				});

				email.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogshare.dismiss();
						Intent intent = new Intent(mContext, EmailSharing.class);
						intent.putExtra("isFromCategoryList", true);
						startActivity(intent);

					}
				});

				// Each button dismisses dialogshare before starting its screen, so the field must
				// be assigned before any button can be tapped.
				AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
				builder.setView(popupView);
				dialogshare = builder.create();
				dialogshare.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogshare.setCanceledOnTouchOutside(true);
				// With TOP and RIGHT gravity, x and y are offsets from the top-right corner: the
				// popup sits against the right edge, 50 pixels down.
				WindowManager.LayoutParams wmlp = dialogshare.getWindow().getAttributes();
				wmlp.x = 0; // x position
				wmlp.y = 50; // y position
				wmlp.gravity = Gravity.TOP | Gravity.RIGHT;
				dialogshare.getWindow().setAttributes(wmlp);
				dialogshare.show();

				break;
		}
		return null;

	}

	@Override
	public void onDestroy() {
		// Releases the billing connection and stops the progress timer before the activity goes
		// away.
		if (bp != null) {
			bp.release();
		}
		if (progressTimer != null) {
			progressTimer.cancel();
		}
		super.onDestroy();

	}

	// ---------- FOR IN APP PURCHASE METHOD --------//


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// mSimpleFacebook is assigned in onResume, which has already run by the time a started
		// activity returns a result.
		mSimpleFacebook.onActivityResult(this, requestCode, resultCode, data);
		// The billing processor gets the result first; only results it does not handle reach the
		// superclass.
		if (!bp.handleActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);

	}


	@Override
	public void onResume() {
		super.onResume();
		// Facebook
		mSimpleFacebook = SimpleFacebook.getInstance(this);

	}
	// ---------- PARSING FOR JSON---------//

	public String parseIssueListJson(String Url) throws Exception {

		// Runs on the background thread of DownloadFilesTask and appends one model per element of
		// the "data" array to pdfDetailList, which onPreExecute creates. It always returns null.
		// getString throws when a key is missing, which ends the loop at that element; models
		// already added stay in the list and responceCode stays true.
		String responce = UrlConnectionWithoutJson.getJSONFromHttpPost(Url);
		try {
			if (responce != null) {
				JSONObject jsonObj = new JSONObject(responce);
				JSONArray jsonArray = jsonObj.getJSONArray("data");
				// For example, a data array of two objects adds two models and sets responceCode
				// to true.
				for (int i = 0; i < jsonArray.length(); i++) {

					// --------All Categories Info---------//
					PdfModel model = new PdfModel();
					Log.i("one array element", "created");
					JSONObject eachPdfObject = jsonArray.getJSONObject(i);

					model.setPrice(eachPdfObject.getString("android_price"));
					model.setDownloadStatus(eachPdfObject.getString("status"));
					model.setPublicationName(eachPdfObject.getString("book_name"));
					model.setPid(eachPdfObject.getString("book_id"));
					model.setProductIdentifier(eachPdfObject.getString("product_identifier"));
					model.setDiscription(eachPdfObject.getString("description"));
					model.setBook_image(eachPdfObject.getString("book_image"));
					model.setFilename(eachPdfObject.getString("pdf_name"));
					model.setBook_name(eachPdfObject.getString("book_name"));
					model.setIssue_date(eachPdfObject.getString("issue_date"));
					model.setDate(eachPdfObject.getString("date"));
					model.setMonth(eachPdfObject.getString("month"));
					model.setOrdering(eachPdfObject.getString("ordering"));

					pdfDetailList.add(model);
					responceCode = true;
				}
			} else {
				responceCode = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}

	// --------- FILL NEW PDFS INTO DB-------------//
	public void fillPdfDetailsIntoDB() {
		// Inserts one PdfDetails row per fetched model for this category, each with _pdfStatus
		// "available". One ContentValues object is reused, and every key is overwritten for each
		// row. Rows are inserted without looking for existing ones; onCreate fetches only when the
		// category has none, and refresh deletes them first. The caller must have opened sqlitedb
		// for writing.
		ContentValues datainsertValues = new ContentValues();
		Log.i("setsubscription price============= ", SessionManager.getSubscriptionFlag() + "");
		// With the subscription flag set, every price is stored as "0", so the cells show the
		// download label instead of a price.
		if (SessionManager.getSubscriptionFlag()) {

			for (PdfModel modelpdf : pdfDetailList) {
				datainsertValues.put("_cat_Id", categoryId);
				datainsertValues.put("_download_status", modelpdf.getDownloadStatus());
				datainsertValues.put("_publication_name", modelpdf.getPublicationName());
				datainsertValues.put("_pid", modelpdf.getPid());
				datainsertValues.put("_product_identifier", modelpdf.getProductIdentifier());

				//User has a subscription, so store price 0 in database
				datainsertValues.put("_price", "0");
				datainsertValues.put("_description", modelpdf.getDiscription());
				datainsertValues.put("_publication_language", modelpdf.getPublication_language());
				datainsertValues.put("_book_image", modelpdf.getBook_image());
				datainsertValues.put("_filename", modelpdf.getFilename());
				datainsertValues.put("_book_name", modelpdf.getBook_name());
				datainsertValues.put("_previewFilename", modelpdf.getPriview_filename());
				datainsertValues.put("_issue_date", modelpdf.getIssue_date());
				datainsertValues.put("_date", modelpdf.getDate());
				datainsertValues.put("_month", modelpdf.getMonth());
				datainsertValues.put("_ordering", modelpdf.getOrdering());
				datainsertValues.put("_pdfStatus", "available");
				sqlitedb.insert("PdfDetails", null, datainsertValues);

			}
		} else {
			//Check in app purchases for individual pdf

			for (PdfModel modelpdf : pdfDetailList) {
				datainsertValues.put("_cat_Id", categoryId);
				datainsertValues.put("_download_status", modelpdf.getDownloadStatus());
				datainsertValues.put("_publication_name", modelpdf.getPublicationName());
				datainsertValues.put("_pid", modelpdf.getPid());
				datainsertValues.put("_product_identifier", modelpdf.getProductIdentifier());
				// Without a subscription, a product the billing processor reports as purchased is
				// stored with price "0", and any other product keeps the server price.
				if (bp.isPurchased(modelpdf.getProductIdentifier())) {
					datainsertValues.put("_price", "0");
					Log.i("Purchased Data", "==========>>>>");
				} else {
					Log.i("Purchased Data", "Not purchased");
					datainsertValues.put("_price", modelpdf.getPrice());
				}

				datainsertValues.put("_description", modelpdf.getDiscription());
				datainsertValues.put("_publication_language", modelpdf.getPublication_language());
				datainsertValues.put("_book_image", modelpdf.getBook_image());
				datainsertValues.put("_filename", modelpdf.getFilename());
				datainsertValues.put("_book_name", modelpdf.getBook_name());
				datainsertValues.put("_previewFilename", modelpdf.getPriview_filename());
				datainsertValues.put("_issue_date", modelpdf.getIssue_date());
				datainsertValues.put("_date", modelpdf.getDate());
				datainsertValues.put("_month", modelpdf.getMonth());
				datainsertValues.put("_ordering", modelpdf.getOrdering());
				datainsertValues.put("_pdfStatus", "available");
				sqlitedb.insert("PdfDetails", null, datainsertValues);

			}
		}

		datainsertValues.clear();

	}


	// ---------- GET PDF DETAILS FROM DB----------//

	private void getValuesFromDataBaseAccordingtoTabBarClick(int rotation, String filterSelection) {
		// Rebuilds displayPdfInfo and imageUrls from the category's rows, ordered by
		// ABS(_ordering), then lays out the grid and closes the database. With "allpdf" every row
		// is used; any other filter value must equal _pdfStatus.
		Log.i("Here is the", "Filter$$$$$$$$" + filterSelection);

		displayPdfInfo = new ArrayList<PdfModel>();
		sdCardPath = Environment.getExternalStorageDirectory() + "/" + getString(R.string.sdcard_folderName);

		// ABS turns the stored text into a number, so orderings "10", "2" and "-3" come out as 2,
		// -3, 10.
		String query = filterSelection.equalsIgnoreCase("allpdf") ? "SELECT * FROM " + "PdfDetails" + " WHERE " + "_cat_Id" + "=?" + " ORDER BY  ABS(" + "_ordering" + ")" + " ASC" : "SELECT * FROM " + "PdfDetails" + " WHERE " + "_cat_Id" + "=?" + " AND  " + "_pdfStatus" + " = ? ORDER BY  ABS(" + "_ordering" + ")" + " ASC ";
		String[] queryArgs = filterSelection.equalsIgnoreCase("allpdf") ? new String[]{String.valueOf(categoryId)} : new String[]{String.valueOf(categoryId), filterSelection};
		Cursor cursor = sqlitedb.rawQuery(query, queryArgs);
		cursor.moveToFirst();
		// The loop reads the current row and then moves on, so exactly getCount rows are read,
		// starting from the first.
		imageUrls = new String[cursor.getCount()];

		if (cursor.getCount() > 0) {
			SessionManager.progressLoader(mContext, true);
		}

		for (int i = 0; i < cursor.getCount(); i++) {
			Log.i("values is here", "control is ere" + cursor.getString(2));
			PdfModel catmodel = new PdfModel();
			// Columns are read by position in SELECT *, so index 2 must be _price and the
			// following indices must keep the table's column order. Unlike getValuesFromDb, this
			// method uses the stored price even when the subscription flag is set.
			catmodel.setPrice(cursor.getString(2));
			catmodel.setDownloadStatus(cursor.getString(3));
			catmodel.setPublicationName(cursor.getString(4));
			catmodel.setPid(cursor.getString(5));
			catmodel.setProductIdentifier(cursor.getString(6));
			catmodel.setDiscription(cursor.getString(7));
			catmodel.setPublication_language(cursor.getString(8));
			catmodel.setBook_image(cursor.getString(9));
			catmodel.setFilename(cursor.getString(10));
			catmodel.setBook_name(cursor.getString(11));
			catmodel.setPriview_filename(cursor.getString(12));
			catmodel.setIssue_date(cursor.getString(13));
			catmodel.setDate(cursor.getString(14));
			catmodel.setMonth(cursor.getString(15));
			catmodel.setOrdering(cursor.getString(16));

			String url = URL_Key.PDF_IMAGE_LIST + cursor.getString(9);
			imageUrls[i] = url;
			displayPdfInfo.add(catmodel);
			cursor.moveToNext();
		}

		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		// The grid is built before the helper and database are closed, because isFileExist runs
		// during the build and opens its own connection.
		createSelfView(rotation);
		mydb.close();
		sqlitedb.close();
		cursor.close();
		if (cursor.getCount() > 0) {

			SessionManager.progressLoader(mContext, false);
		}

	}

	/**
	 * Loads every row of the category, ordered by ABS(_ordering), into displayPdfInfo and
	 * imageUrls, and builds the grid with rotation cells per row. Afterwards it closes the
	 * database, so the next caller must reopen it through mydb.
	 */
	private void getValuesFromDb(int rotation) {
		displayPdfInfo = new ArrayList<PdfModel>();
		sdCardPath = Environment.getExternalStorageDirectory() + "/" + getString(R.string.sdcard_folderName);
		String query = "SELECT * FROM " + "PdfDetails" + " WHERE _cat_Id=?" + " ORDER BY  ABS(" + "_ordering" + ")" + " ASC";
		Cursor cursor = sqlitedb.rawQuery(query, new String[]{String.valueOf(categoryId)});
		cursor.moveToFirst();
		imageUrls = new String[cursor.getCount()];

		if (cursor.getCount() > 0) {
			SessionManager.progressLoader(mContext, true);
		}

		for (int i = 0; i < cursor.getCount(); i++) {
			Log.i("Data Base Value", "====>>" + cursor.getString(2));
			PdfModel catmodel = new PdfModel();
			catmodel.setDownloadStatus(cursor.getString(3));
			catmodel.setPublicationName(cursor.getString(4));
			catmodel.setPid(cursor.getString(5));
			catmodel.setProductIdentifier(cursor.getString(6));
			// With the subscription flag set, every issue shows as free here, whatever price is
			// stored.
			if (SessionManager.getSubscriptionFlag()) {
				catmodel.setPrice("0");
			} else {
				catmodel.setPrice(cursor.getString(2));

			}

			catmodel.setDiscription(cursor.getString(7));
			catmodel.setPublication_language(cursor.getString(8));
			catmodel.setBook_image(cursor.getString(9));
			catmodel.setFilename(cursor.getString(10));
			catmodel.setBook_name(cursor.getString(11));
			catmodel.setPriview_filename(cursor.getString(12));
			catmodel.setIssue_date(cursor.getString(13));
			catmodel.setDate(cursor.getString(14));
			catmodel.setMonth(cursor.getString(15));
			catmodel.setOrdering(cursor.getString(16));

			String url = URL_Key.PDF_IMAGE_LIST + cursor.getString(9);
			imageUrls[i] = url;
			displayPdfInfo.add(catmodel);
			cursor.moveToNext();
		}

		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		createSelfView(rotation);
		mydb.close();
		sqlitedb.close();
		cursor.close();
		if (cursor.getCount() > 0) {

			SessionManager.progressLoader(mContext, false);
		}

	}

	/**
	 * Inflates the shelf rows for displayPdfInfo and fills them in order. Then, if downloads are
	 * tracked, it replaces the previous progress timer with a new one that keeps the rebuilt cells
	 * in step with those downloads.
	 */
	@SuppressLint("NewApi")
	private void createSelfView(int rotation) {
		progressSeekList = new ArrayList<MaintainProgressModel>();

		// Row count is the quotient plus one row for any remainder: 8 issues with 3 per row give
		// 2 + 1 = 3 rows.
		int howMuchSelf_inserted = displayPdfInfo.size() / rotation;
		int remainder = displayPdfInfo.size() % rotation;
		if (remainder > 0) {
			howMuchSelf_inserted = howMuchSelf_inserted + 1;
		}
		Log.i("Here is hre ", "howMuchSelf_inserted" + howMuchSelf_inserted + "list size " + displayPdfInfo.size());
		// addPdfIntoSelf carries on from scrollCount, so 8 issues with 3 per row give rows of 3, 3
		// and 2.
		for (int i = 0; i < (howMuchSelf_inserted); i++) {
			View self = getLayoutInflater().inflate(R.layout.pdfself00inflate, null);
			LinearLayout pdfself = (LinearLayout) self.findViewById(R.id.pdfSelf);

			addPdfIntoSelf(pdfself, rotation);
			Log.i("add first", "layout");
			gridview.addView(self);

		}

		// The timer of the previous build stops with its views.
		if (progressTimer != null) {
			progressTimer.cancel();
		}
		// Keep the progress of up to three running downloads in sync with the rebuilt views
		if (listAsynch.size() > 0) {

			// One timer task per running download, at most three, matching the download limit;
			// each fires at once and then every 2000 ms. The Timer thread posts to a main-thread
			// Handler because the work touches views. Exceptions, such as a missing list entry,
			// are swallowed.
			final Handler handler = new Handler();
			progressTimer = new Timer();
			progressTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					handler.post(new Runnable() {
						@Override
						public void run() {
							try {
								Log.i("WWWWWWWw", "{}{}{}{}{}{");
								// Each tick builds a ProgressBarMaintainAsynchTask from the new
								// cell's seek bar and size text and from the old cell views that
								// the download task still updates.
								new ProgressBarMaintainAsynchTask(progressSeekList.get(0).getProgress(), progressSeekList.get(0).getFileSize(), progressSeekList.get(0).getProviderView());

							} catch (Exception e) {
							}
						}
					});
				}
			}, 0, 2000);
			if (listAsynch.size() > 1) {
				final Handler handler1 = new Handler();
				progressTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						handler1.post(new Runnable() {
							@Override
							public void run() {
								try {
									Log.i("WWWWWWWw", "{}{}{}{}{}{");
									new ProgressBarMaintainAsynchTask(progressSeekList.get(1).getProgress(), progressSeekList.get(1).getFileSize(), progressSeekList.get(1).getProviderView());

								} catch (Exception e) {
								}
							}
						});
					}
				}, 0, 2000);

			}

			if (listAsynch.size() > 2) {
				final Handler handler2 = new Handler();
				progressTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						handler2.post(new Runnable() {
							@Override
							public void run() {
								try {
									Log.i("WWWWWWWw", "{}{}{}{}{}{");
									new ProgressBarMaintainAsynchTask(progressSeekList.get(2).getProgress(), progressSeekList.get(2).getFileSize(), progressSeekList.get(2).getProviderView());

								} catch (Exception e) {
								}
							}
						});
					}
				}, 0, 2000);

			}

		}
	}

	// -------- CREATE SELF VIEW--------------//

	private void addPdfIntoSelf(LinearLayout pdfself, int rotation) {
		// Adds up to rotation cells to one shelf and stops placing cells once scrollCount reaches
		// the end of the list, which leaves the last row short.
		for (int j = 0; j < rotation; j++) {

			if (scrollCount < displayPdfInfo.size()) {
				Pdf_Invisible_Views invisibleView = new Pdf_Invisible_Views();

				View contentView = getLayoutInflater().inflate(R.layout.pdf_item_grid_image, null);
				TextView issueName = (TextView) contentView.findViewById(R.id.issueName);
				TextView desc = (TextView) contentView.findViewById(R.id.discription);
				Button download = (Button) contentView.findViewById(R.id.download);

				// These shared fields are reassigned for each cell; the row-local views are what
				// go into pdfInvisibleView.
				downloadProgress_Seekbar = (SeekBar) contentView.findViewById(R.id.downloadStatusSeek);

				mProgressBar = (ProgressBar) contentView.findViewById(R.id.progress);
				mProgressBar.setVisibility(View.GONE);
				ImageView cover = (ImageView) contentView.findViewById(R.id.image);
				cover.setOnLongClickListener(this);
				Button cancel = (Button) contentView.findViewById(R.id.cancel);
				Button pouse = (Button) contentView.findViewById(R.id.pouse);
				LinearLayout whiteBackgroundOfProgress = (LinearLayout) contentView.findViewById(R.id.bgroundimageview);
				pdfSizeText = (TextView) contentView.findViewById(R.id.pdfSizeText);

				issueName.setText(displayPdfInfo.get(scrollCount).getBook_name());
				desc.setText(displayPdfInfo.get(scrollCount).getDiscription());


				// For an issue with a tracked download, the new cell shows cancel, pause and
				// progress, copies the progress and size text from the old cell views, and records
				// the pair in progressSeekList for the timer.
				if (listAsynch.size() > 0) {

					String pid = displayPdfInfo.get(scrollCount).getPid();
					for (int k = 0; k < listAsynch.size(); k++) {
						if (pid.equalsIgnoreCase(listAsynch.get(k).getpId())) {
							MaintainProgressModel model = new MaintainProgressModel();

							cancel.setVisibility(View.VISIBLE);
							pouse.setVisibility(View.VISIBLE);
							whiteBackgroundOfProgress.setVisibility(View.VISIBLE);
							cloneSeekBar = (SeekBar) contentView
									.findViewWithTag(listAsynch.get(k).getInvisibleAllView().getDownloadProgress());
							downloadProgress_Seekbar.setVisibility(View.VISIBLE);
							downloadProgress_Seekbar
									.setProgress(listAsynch.get(k).getInvisibleAllView().getDownloadProgress().getProgress());

							downloadProgress_Seekbar
									.setTag(listAsynch.get(k).getInvisibleAllView().getDownload().getTag());

							pdfSizeText.setVisibility(View.VISIBLE);
							pdfSizeText.setText(listAsynch.get(k).getInvisibleAllView().getProgressText().getText());
							model.setFileSize(pdfSizeText);
							model.setProgress(downloadProgress_Seekbar);
							// The running task keeps writing to the views of the old cell, so the
							// provider view points at those.
							model.setProviderView(listAsynch.get(k).getInvisibleAllView());
							progressSeekList.add(model);

							Log.i("Size is here", "Size" + progressSeekList.size());

							// A paused task stays in listAsynch, because a cancelled AsyncTask
							// gets onCancelled instead of onPostExecute. Its cell is therefore
							// rebuilt, and a matching paused entry switches the button to the "c"
							// continue state.
							for (int l = 0; l < playAndPouseList.size(); l++) {

								if (listAsynch.get(k).getpId().equalsIgnoreCase(playAndPouseList.get(l).getPid())) {
									pouse.setText("c");
									pouse.setBackgroundResource(R.drawable.countinue);
								}
							}

						}
					}
				}

				// The label is chosen in this order: a non-empty file gives open (isFileExist also
				// marks the row Downloaded), price "0" gives download, price "Downloaded" gives
				// open, and anything else gives the price with " TL". downloadClick branches on
				// exactly these labels.
				if (isFileExist(displayPdfInfo.get(scrollCount).getPid())) {
					download.setText(getString(R.string.button_open));

				} else if (displayPdfInfo.get(scrollCount).getPrice().equalsIgnoreCase("0")) {
					download.setText(getString(R.string.download_button));
				} else if (displayPdfInfo.get(scrollCount).getPrice().equalsIgnoreCase("Downloaded")) {
					download.setText(getString(R.string.button_open));
				} else {
					download.setText(displayPdfInfo.get(scrollCount).getPrice() + PRICE_TAG);
				}

				if (displayPdfInfo.get(scrollCount).getBook_image().equalsIgnoreCase("no_image")) {

					cover.setImageResource(R.drawable.ic_error);
					mProgressBar.setVisibility(View.INVISIBLE);
				} else {

					// Returning false from both callbacks lets Glide set the image or the error
					// drawable itself; the ready callback only hides the progress bar.
					Glide.with(mContext).load(imageUrls[scrollCount])
							.listener(new RequestListener<String, GlideDrawable>() {
								@Override
								public boolean onException(Exception e, String model, Target<GlideDrawable> target,
														   boolean isFirstResource) {
									return false;
								}

								@Override
								public boolean onResourceReady(GlideDrawable resource, String model,
															   Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

									mProgressBar.setVisibility(View.GONE);
									return false;
								}
							}).placeholder(R.drawable.ic_error).into(cover);

				}

				// Every control of the cell gets the same integer tag, and the click handlers
				// parse it back into the index in displayPdfInfo.
				download.setTag(scrollCount);
				cover.setTag(scrollCount);
				gridImageList.add(cover);
				pouse.setTag(scrollCount);
				cancel.setTag(scrollCount);
				whiteBackgroundOfProgress.setTag(scrollCount);
				downloadProgress_Seekbar.setTag(scrollCount);
				pdfSizeText.setTag(scrollCount);
				contentView.findViewById(R.id.preview).setTag(scrollCount);

				pdfself.addView(contentView);

				// Appended in the same order as the cells, so the index of each entry matches its
				// tag.
				invisibleView.setCancel(cancel);
				invisibleView.setPouse(pouse);
				invisibleView.setwhiteBackground(whiteBackgroundOfProgress);
				invisibleView.setDownloadProgress(downloadProgress_Seekbar);
				invisibleView.setProgressText(pdfSizeText);
				invisibleView.setDownload(download);
				pdfInvisibleView.add(invisibleView);
				scrollCount++;
			}

		}

	}

	/**
	 * Opens the preview screen for the tapped cell's issue, passing its pid.
	 */
	public void previewClick(View v) {

		int position = Integer.parseInt(v.getTag().toString());

		Intent it = new Intent(mContext, Preview_Activity.class);

		it.putExtra("pId", displayPdfInfo.get(position).getPid());
		Log.i("pid is here", "?pid" + displayPdfInfo.get(position).getPid());
		startActivity(it);
	}

	/**
	 * A cover tap opens the issue when its file exists, and otherwise the pager screen at this
	 * position.
	 */
	public void imageClick(View v) {
		int clickPosition = Integer.parseInt(v.getTag().toString());
		pdfClick(clickPosition);
		Log.i("", "?909090909======>" + displayPdfInfo.get(clickPosition).getPid());

	}

	// ----------ON DOWNALOD CLICK-----------//
	public void downloadClick(View v) {
		// findViewWithTag checks the view itself first, so this yields the tapped button. Online
		// taps are handled only while fewer than three downloads are tracked; the button label
		// then decides between a new download, opening the file and a purchase. Offline, only open
		// works.
		Button download_button = (Button) v.findViewWithTag(v.getTag());

		final int position = Integer.parseInt(v.getTag().toString());
		if (new ConnectionDetector(mContext).isConnectingToInternet()) {
			if (listAsynch.size() < 3) {
				if (download_button.getText().toString().equalsIgnoreCase(getString(R.string.download_button))) {
					pdfInvisibleView.get(position).getCancel().setVisibility(View.VISIBLE);
					pdfInvisibleView.get(position).getPouse().setVisibility(View.VISIBLE);
					pdfInvisibleView.get(position).getwhiteBackground().setVisibility(View.VISIBLE);
					pdfInvisibleView.get(position).getDownloadProgress().setVisibility(View.VISIBLE);
					pdfInvisibleView.get(position).getProgressText().setVisibility(View.VISIBLE);
					Log.i("Values is here",
							"ELSE part " + position + "==>" + displayPdfInfo.get(position).getPid() + "==>");

					// The task starts running in its constructor, so it is already downloading
					// when it is registered here.
					OrientationMaintainView asyncProgress = new OrientationMaintainView();

					asyncProgress
							.setAsyncTask(new DownloadPdf_AsynchTask(displayPdfInfo.get(position).getPid(), sdCardPath,
									mContext, pdfInvisibleView.get(position).getDownloadProgress(),
									gridImageList.get(position), pdfInvisibleView.get(position)));

					asyncProgress.setInvisibleAllView(pdfInvisibleView.get(position));
					asyncProgress.setpId(displayPdfInfo.get(position).getPid());
					listAsynch.add(asyncProgress);

				} else if (download_button.getText().toString().equalsIgnoreCase(getString(R.string.button_open))) {
					// The file name has the form p<pid>.pdf, so pid 42 gives p42.pdf, the same
					// name the download task writes.
					String file = "p" + displayPdfInfo.get(position).getPid() + ".pdf";
					String path = Environment.getExternalStorageDirectory() + "/"
							+ getString(R.string.sdcard_folderName) + "/" + file;

					sdCardPath = path;
					Log.i("Path is here", "Paht===>" + path);
					// Parsing a plain path gives a URI without a scheme; the reader also gets the
					// pid as PDF_ID.
					Uri uri = Uri.parse(path);
					Intent intent = new Intent(context, PdfActivity.class);
					intent.putExtra("PDF_ID", displayPdfInfo.get(position).getPid());
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(uri);
					startActivity(intent);

				} else {
					// The static index lets updatePurchaseStatus relabel this cell once the
					// billing flow reports the purchase through onActivityResult.
					globalPositionForinAppChanges = position;
					PRODUCT_ID = displayPdfInfo.get(position).getProductIdentifier();
					bp.purchase(PRODUCT_ID);
				}

			} else {
				Toast.makeText(mContext, getString(R.string.downloading_limit), Toast.LENGTH_LONG).show();
			}
		} else {
			// Offline, only an issue whose label already reads open can be opened; any other tap
			// shows the no-connection message.
			if (download_button.getText().toString().equalsIgnoreCase(getString(R.string.button_open))) {
				String file = "p" + displayPdfInfo.get(position).getPid() + ".pdf";
				String path = Environment.getExternalStorageDirectory() + "/"
						+ getString(R.string.sdcard_folderName) + "/" + file;

				sdCardPath = path;
				Log.i("Path is here", "Paht===>" + path);
				Uri uri = Uri.parse(path);
				Intent intent = new Intent(context, PdfActivity.class);
				intent.putExtra("PDF_ID", displayPdfInfo.get(position).getPid());
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(uri);
				startActivity(intent);
			} else {
				Toast.makeText(mContext, getString(R.string.netconnection), Toast.LENGTH_LONG).show();
			}
		}

	}

	// ------------POUSE CLICK-------------//
	public void pouseClick(View v) {
		// The label "p" means the download is running: the tap pauses it and switches to "c". Any
		// other label resumes from the saved entry for this pid. The tapped view is the button
		// itself, because findViewWithTag matches the view first.
		Button pouse_button = (Button) v.findViewWithTag(v.getTag());
		Log.i("Pouse click ", "Tag then " + pouse_button.getText().toString() + "====>Tag is here"
				+ v.getTag().toString());

		int position = Integer.parseInt(v.getTag().toString());
		String pid = displayPdfInfo.get(position).getPid();

		if (pouse_button.getText().toString().equalsIgnoreCase("p")) {

			pouse_button.setText("c");
			pouse_button.setBackgroundResource(R.drawable.countinue);

			for (int m = 0; m < listAsynch.size(); m++) {
				if (listAsynch.get(m).getpId().equalsIgnoreCase(pid)) {
					// Pausing cancels the task and keeps its progress, size text, own byte count and
					// views in playAndPouseList for the resume.
					listAsynch.get(m).getAsyncTask().cancel(true);
					PlayAndPouseModel eachPouse = new PlayAndPouseModel();
					// Entries in listAsynch are always created as DownloadPdf_AsynchTask, so the
					// cast holds. The synchronized written() call returns the byte count only
					// after the current chunk has been written.
					eachPouse.setByteSize(((DownloadPdf_AsynchTask) listAsynch.get(m).getAsyncTask()).written());
					eachPouse.setLastProgress(
							listAsynch.get(m).getInvisibleAllView().getDownloadProgress().getProgress());
					eachPouse.setLastText(listAsynch.get(m).getInvisibleAllView().getProgressText().getText().toString());
					eachPouse.setPid(listAsynch.get(m).getpId());
					eachPouse.setLastbytes(bytes);
					eachPouse.setInvisibleView(listAsynch.get(m).getInvisibleAllView());
					playAndPouseList.add(eachPouse);

				}
			}
		} else {

			// For example, if 300000 bytes were saved, the new task sends "bytes=300000-", appends
			// to p<pid>.pdf and adds its percentages to the saved progress.
			for (int x = 0; x < playAndPouseList.size(); x++) {
				if (playAndPouseList.get(x).getPid().equalsIgnoreCase(pid)) {
					pouse_button.setText("p");
					pouse_button.setBackgroundResource(R.drawable.pouse);
					String file = "p" + playAndPouseList.get(x).getPid() + ".pdf";
					// The paused entry is replaced rather than added to, so the pid stays listed
					// once and the three-download count is unchanged.
					listAsynch.removeIf(paused -> paused.getpId().equalsIgnoreCase(pid));

					// sdCardPath is passed as the folder that the resumed task appends into.
					DownloadPdf_AsynchTask downloadAsynch = new DownloadPdf_AsynchTask(
							playAndPouseList.get(x).getLastbytes(), file, mContext,
							playAndPouseList.get(x).getLastProgress(), playAndPouseList.get(x).getLastText(),
							playAndPouseList.get(x).getInvisibleView(), gridImageList.get(position), sdCardPath,
							playAndPouseList.get(x).getByteSize());
					// Only onPostExecute reads it, on this thread, after this click has returned.
					downloadAsynch.pdfId_for_comparision = playAndPouseList.get(x).getPid();

					OrientationMaintainView resumed = new OrientationMaintainView();
					resumed.setAsyncTask(downloadAsynch);
					resumed.setInvisibleAllView(playAndPouseList.get(x).getInvisibleView());
					resumed.setpId(playAndPouseList.get(x).getPid());
					listAsynch.add(resumed);

					forSeprationpouse.add(playAndPouseList.get(x).getPid());
					playAndPouseList.remove(x);
				}
			}
		}
	}

	// ================================ METHOD TO DELETE PDF FROM SD CARD
	// ===================================//
	private void deletePdfFromSDCard(String newPdfName) {
		// Deletes the named file from the app's external storage folder if it exists; the result
		// of delete is ignored.
		Log.i("PDF NAME IS HERE", "PDF NAME " + newPdfName);
		String path = Environment.getExternalStorageDirectory() + "/" + getString(R.string.sdcard_folderName) + "/"
				+ newPdfName;
		File file = new File(path);
		if (file.exists()) {
			Log.i("File exist", "Delete file from sd card" + newPdfName);
			file.delete();

		}

	}

	// --------------CANCEL THE DOWNLOAD EVENT------------------//

	public void cancelClick(View v) {

		// Cancelling stops the task, deletes the partial file, forgets a pause and hides and resets
		// the cell's progress controls, so a new download starts with a pause button.
		int position = Integer.parseInt(v.getTag().toString());

		String pid = displayPdfInfo.get(position).getPid();
		Log.i("Here is the PID==", "IS==>" + pid);

		for (int i = 0; i < listAsynch.size(); i++) {
			Log.i("Here is the PID==", "IS==>" + listAsynch.get(i).getInvisibleAllView().getCancel());
			if (listAsynch.get(i).getpId().equalsIgnoreCase(pid)) {

				listAsynch.get(i).getAsyncTask().cancel(true);
				String deleteName = "p" + listAsynch.get(i).getpId() + ".pdf";
				deletePdfFromSDCard(deleteName);
				listAsynch.get(i).getInvisibleAllView().getCancel().setVisibility(View.GONE);
				listAsynch.get(i).getInvisibleAllView().getDownloadProgress().setVisibility(View.GONE);
				listAsynch.get(i).getInvisibleAllView().getDownloadProgress().setProgress(0);
				listAsynch.get(i).getInvisibleAllView().getPouse().setVisibility(View.GONE);
				listAsynch.get(i).getInvisibleAllView().getwhiteBackground().setVisibility(View.GONE);
				listAsynch.get(i).getInvisibleAllView().getProgressText().setVisibility(View.GONE);
				listAsynch.get(i).getInvisibleAllView().getProgressText().setText("");
				listAsynch.get(i).getInvisibleAllView().getPouse().setText("p");
				listAsynch.get(i).getInvisibleAllView().getPouse().setBackgroundResource(R.drawable.pouse);
				playAndPouseList.removeIf(paused -> paused.getPid().equalsIgnoreCase(pid));
				// Removing the entry frees its slot under the three-download limit.
				listAsynch.remove(i);

			}
		}

	}

	/**
	 * Opens the downloaded issue in the reader when its file exists. Otherwise it opens the pager
	 * screen at this position for the category, clears the static view flag and finishes this
	 * screen.
	 */
	protected void pdfClick(int clickPosition) {

		sqlitedb = mydb.getReadableDatabase();

		Cursor mycursor = sqlitedb.query("PdfDetails", new String[]{"_id", "_pdfStatus"}, "_pid=?",

				new String[]{displayPdfInfo.get(clickPosition).getPid()}, null, null, null);

		mycursor.moveToFirst();
		if (isFileExist(displayPdfInfo.get(clickPosition).getPid())) {
			String file = "p" + displayPdfInfo.get(clickPosition).getPid() + ".pdf";
			String path = Environment.getExternalStorageDirectory() + "/"
					+ getString(R.string.sdcard_folderName) + "/" + file;

			sdCardPath = path;
			Log.i("Path is here", "Paht===>" + path);
			Uri uri = Uri.parse(path);
			Intent intent = new Intent(context, PdfActivity.class);
			intent.putExtra("PDF_ID", displayPdfInfo.get(clickPosition).getPid());
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(uri);
			startActivity(intent);
		} else {
			Intent it = new Intent(context, PdfHomeScreen_Activity.class);
			it.putExtra("cat_id", categoryId);
			it.putExtra("CurrentItem", clickPosition);
			startActivity(it);
			PdfModel.ispdfView = false;
			finish();
		}

	}

	// ==================METHOD TO CHECK THE
	// EXISTENCE================================//
	boolean isFileExist(String pid) {
		// Returns true only when p<pid>.pdf exists with a length above zero, and in that case
		// marks the row's _pdfStatus as Downloaded; the price is left unchanged. It replaces the
		// shared mydb and sqlitedb and closes them, so code that runs afterwards must reopen the
		// database.
		boolean fileExist;
		Log.i("PDF NAME IS HERE", "PDF NAME " + pid);
		String fileName = "p" + pid + ".pdf";
		String path = Environment.getExternalStorageDirectory() + "/" + getString(R.string.sdcard_folderName) + "/"
				+ fileName;
		File file = new File(path);
		if (file.exists() && file.length() > 0) {

			mydb = new DataBaseHelperForCategory(mContext);
			sqlitedb = mydb.getReadableDatabase();
			ContentValues initialValues = new ContentValues();
			initialValues.put("_pdfStatus", "Downloaded");

			String where = " _cat_Id = ?" + " AND _pid = ?";

			sqlitedb.update("PdfDetails", initialValues, where, new String[]{String.valueOf(categoryId), String.valueOf(pid)});

			mydb.close();
			sqlitedb.close();

			fileExist = true;
		} else {
			fileExist = false;
		}
		return fileExist;
	}

	// ====================== DOWNLOAD PDF ASYNTASK
	// PROGRESS==============================//
	class DownloadPdf_AsynchTask extends AsyncTask<String, String, String> {

		/**
		 * Holds the byte count of the latest read; a value of -1 ends the copy loop.
		 */
		int count;
		/**
		 * Both start as the Content-Length of this response, which is the remaining part when
		 * resuming. pdfSize then counts down as bytes arrive and feeds the size text.
		 */
		int lenghtOfFile, pdfSize;
		private boolean download_Error = false;
		/**
		 * The bare pid, used to find the listAsynch entry and the database row; pdfId carries the
		 * "p" prefix used for the file name.
		 */
		public String pdfId_for_comparision;
		public String pdfId;
		String pdf_name;
		ImageView im;
		private int BUFFER = 2048;
		String downloadUrl;
		Context mContextSub;
		SeekBar downloadProgress;
		Pdf_Invisible_Views invisibleView;
		String lastText;
		public String pouseFileName;
		/**
		 * The percentage saved at pause; the resumed task adds its own percentages to it.
		 */
		int lastProgressBar;
		byte[] lastBytes;
		String path;
		/**
		 * The byte offset the resume asks for, taken from the paused task's written count.
		 */
		long lastbytelength;
		/**
		 * Set only by the resume constructor.
		 */
		Context mContext;
		// Set by the resume constructor: the task asks for the rest of the file from
		// lastbytelength, appends it and adds to the saved progress.
		boolean isContinueProcessRunning;
		// Bytes of the file this task has written; a resumed task starts from lastbytelength.
		long written;
		synchronized long written() { return written; }

		// ********* FOR DOWNLOAD CALL THIS BELOW CONSTRUCTOR ****************//

		@SuppressLint("NewApi")
		public DownloadPdf_AsynchTask(String pid, String path, Context mContextSub, SeekBar downloadProgress,
									  ImageView im, Pdf_Invisible_Views invisibleAllView) {
			// Starts a fresh download of p<pid>.pdf into the folder at path. The constructor
			// itself puts the task on the thread pool, so up to three downloads run in parallel
			// and callers must not execute it again.
			this.pdfId_for_comparision = pid;
			this.pdfId = "p" + pid;
			this.path = path;
			this.mContextSub = mContextSub;
			this.im = im;
			this.invisibleView = invisibleAllView;

			this.downloadProgress = downloadProgress;

			// The URL is built from the download base, the file name, the device token key and the
			// token from the session.
			downloadUrl = URL_Key.download_pdf1 + pdfId + ".pdf" + URL_Key.device_token + SessionManager.getDeviceToken();

			Log.i("Here is hte ", "URL is " + URL_Key.download_pdf1 + pdfId + ".pdf");
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		}

		// ---------- FOR RESUMING A PAUSED DOWNLOAD CALL THIS CONSTRUCTOR -----------//

		@SuppressLint("NewApi")
		public DownloadPdf_AsynchTask(byte[] lastBytes, String pouseFileName, Context mContext, int progressLast,
									  String lastProgressText, Pdf_Invisible_Views invisibleAllView, ImageView im, String path,
									  long currentLength) {

			// Continues a paused download: the offset goes into the URL after the range key and
			// into the Range header, and the new bytes are appended to the existing file.
			this.lastBytes = lastBytes;
			this.lastbytelength = currentLength;
			this.pouseFileName = pouseFileName;
			this.mContext = mContext;
			this.mContextSub = mContext;
			this.lastProgressBar = progressLast;
			this.lastText = lastProgressText;
			this.invisibleView = invisibleAllView;
			this.downloadProgress = invisibleView.getDownloadProgress();
			this.im = im;
			this.path = path;

			this.isContinueProcessRunning = true;
			this.written = currentLength;

			downloadUrl = URL_Key.download_pdf1 + pouseFileName + URL_Key.device_token + SessionManager.getDeviceToken()
					+ URL_Key.http_range + lastbytelength;
			Log.i("@@@@@@@", "Pouse" + URL_Key.download_pdf1 + pouseFileName + "+====pdfName==" + pdf_name);
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		}

		/**
		 * The cover is disabled in both modes, so it cannot be tapped while the file is being
		 * written; onPostExecute enables it again.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (isContinueProcessRunning) {

				im.setEnabled(false);

			} else {
				im.setEnabled(false);

			}

			Log.i("454545454", "Values " + invisibleView.getDownload().getTag().toString());
		}

		@Override
		protected String doInBackground(String... f_url) {
			try {
				URL url = new URL(downloadUrl);
				URLConnection conection = url.openConnection();
				// Resume requests send "bytes=<offset>-" with connect and read timeouts; a new
				// download sends "bytes=0-".
				if (isContinueProcessRunning) {
					conection.setAllowUserInteraction(true);
					conection.setRequestProperty("Range", "bytes=" + lastbytelength + "-");
					conection.setConnectTimeout(14000);
					conection.setReadTimeout(20000);
					Log.i("45454454", "45454545" + lastbytelength);
				} else {
					conection.setRequestProperty("Range", "bytes=" + 0 + "-");
				}

				conection.setDoInput(true);
				conection.setDoOutput(true);
				conection.connect();

				// For a range request the length covers only the bytes still to come, so the
				// percentage below is relative to this request.
				lenghtOfFile = conection.getContentLength();
				pdfSize = conection.getContentLength();
				Log.i("Lenght of File is here", "File length" + lenghtOfFile);
				InputStream input = new BufferedInputStream(conection.getInputStream(), 8192);
				File folder = new File(path);
				if (!folder.exists()) {
					folder.mkdirs();

				}
				OutputStream output;

				if (isContinueProcessRunning) {
					// The second argument true opens the file for appending; the constructor
					// without it starts the file empty.
					output = new FileOutputStream(folder + "/" + pouseFileName, true);

				} else {
					output = new FileOutputStream(folder + "/" + pdfId + ".pdf");
				}
				byte data[] = new byte[1024];

				long total = 0;

				// A pause or cancel ends the loop at the next read, whose bytes are not written.
				while ((count = input.read(data)) != -1) {

					// Written and counted before the progress is posted, so a pause saves the
					// bytes the file holds as the resume offset; the lock keeps a pause from
					// reading the count while a chunk is half done.
					synchronized (this) {
						if (isCancelled()) break;
						output.write(data, 0, count);
						written = written + count;
					}
					total += count;

					// For example, 51200 of 102400 bytes gives 50. A resume that saved 40 and has
					// received half its remainder shows 40 + 50 = 90.
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					pdfSize = pdfSize - count;

				}
				Log.i("OUT SIDE", "isContinueProcessRunning" + isContinueProcessRunning);
				output.flush();
				output.close();
				input.close();
			} catch (Exception e) {
				download_Error = true;
			}

			return null;
		}

		/**
		 * Formats a byte count with binary units. 1536000 gives log10(1536000)/log10(1024) = 2.06,
		 * so digit group 2, and 1536000/1048576 = 1.46 prints as "1.5 MB". Zero or a negative
		 * count gives "0". The decimal separator follows the default locale.
		 */
		private String getMBfromByte(int number) {
			if (number <= 0)
				return "0";
			String[] units = {"B", "KB", "MB", "GB", "TB"};
			int digitGroups = (int) (Math.log10(number) / Math.log10(1024));
			return new DecimalFormat("#,##0.#").format(number / Math.pow(1024, digitGroups)) + " " + units[digitGroups];

		}

		/**
		 * Runs on the main thread for each published percentage and updates the seek bar and the
		 * remaining-size text.
		 */
		@Override
		protected void onProgressUpdate(String... progress) {

			// A resumed task draws on the invisibleView seek bar and adds the saved percentage; a
			// new task uses the seek bar it was given.
			if (isContinueProcessRunning) {
				invisibleView.getDownloadProgress().setProgress(lastProgressBar + Integer.parseInt(progress[0]));
				invisibleView.getProgressText().setText(getMBfromByte(pdfSize));

			} else {
				downloadProgress.setProgress(Integer.parseInt(progress[0]));
				invisibleView.getProgressText().setText(getMBfromByte(pdfSize));

			}

		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread only when the task was not cancelled; a paused or cancelled
			// task never gets here.
			im.setEnabled(true);

			// Success or failure, the cell's progress controls are hidden.
			invisibleView.getCancel().setVisibility(View.INVISIBLE);
			invisibleView.getDownloadProgress().setVisibility(View.INVISIBLE);
			invisibleView.getPouse().setVisibility(View.INVISIBLE);
			invisibleView.getwhiteBackground().setVisibility(View.INVISIBLE);
			invisibleView.getProgressText().setVisibility(View.INVISIBLE);

			if (download_Error == false) {

				// The file counts as complete only when written has reached the bytes it
				// resumed from plus the reported length. Then the row gets "Downloaded" in both
				// _price and _pdfStatus, so the button reads open after a reload.
				if (written >= lastbytelength + lenghtOfFile) {

					invisibleView.getDownload().setText(mContextSub.getString(R.string.button_open));

					// for database
					mydb = new DataBaseHelperForCategory(mContextSub);
					sqlitedb = mydb.getReadableDatabase();
					ContentValues initialValues = new ContentValues();
					initialValues.put("_pdfStatus", "Downloaded");
					initialValues.put("_price", "Downloaded");

					String where = " _cat_Id = ?" + " AND _pid = ?";
					// For example, a fresh download of 500000 bytes ends with written 500000 and
					// offset 0, which meets the test; a resume from 300000 that receives 200000
					// ends at 500000 and also meets it.
					sqlitedb.update("PdfDetails", initialValues, where, new String[]{String.valueOf(categoryId), String.valueOf(pdfId_for_comparision)});

					mydb.close();
					sqlitedb.close();

				} else {
					Toast.makeText(context, getString(R.string.download_failed), Toast.LENGTH_LONG).show();
				}

			} else {
				Toast.makeText(mContextSub, "Y\u0413\u0458kleme Hatas\u0414\u00b1", Toast.LENGTH_LONG).show();
			}
			// Removing the entry, after a failure too, frees a slot under the three-download limit.
			for (int j = 0; j < listAsynch.size(); j++) {
				// The entry is matched by bare pid, so only this download's entry is removed.
				if (listAsynch.get(j).getpId().equalsIgnoreCase(pdfId_for_comparision)) {
					listAsynch.remove(j);

				}

			}

		}

	}

	// ------- ONLONG CLICK LISTENER-----------//
	@Override
	public boolean onLongClick(View v) {
		// A long press on a cover whose button reads open shows a centered popup asking whether to
		// delete the file; other cells get no popup.
		final int position = Integer.parseInt(v.getTag().toString());
		String pdfName = "p" + displayPdfInfo.get(position).getPid() + ".pdf";
		Log.i("Pdf is here", "4545454" + pdfName);
		if (pdfInvisibleView.get(position).getDownload().getText().toString()
				.equalsIgnoreCase(getString(R.string.button_open))) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popupView = inflater.inflate(R.layout.deletepdf00dialog, null);

			LinearLayout yes = (LinearLayout) popupView.findViewById(R.id.yes);
			LinearLayout no = (LinearLayout) popupView.findViewById(R.id.no);

			// The background drawable and outside-touch flag let a tap outside the popup dismiss
			// it.
			popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.showAtLocation(gridview, Gravity.CENTER, 0, 0);

			yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String deleteName = "p" + displayPdfInfo.get(position).getPid() + ".pdf";
					deletePdfFromSDCard(deleteName);
					// The row leaves the Downloaded tab; a price the download replaced goes back to 0,
					// the price the issue had when its download started.
					sqlitedb = mydb.getWritableDatabase();
					sqlitedb.execSQL("UPDATE PdfDetails SET _pdfStatus = 'available', _price = CASE _price WHEN 'Downloaded' THEN '0' ELSE _price END WHERE _cat_Id = ? AND _pid = ?",
							new Object[]{String.valueOf(categoryId), displayPdfInfo.get(position).getPid()});

					pdfInvisibleView.get(position).getDownload().setText(getString(R.string.download_button));

					popupWindow.dismiss();
				}
			});

			no.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					popupWindow.dismiss();
				}
			});

		}

		// Returning true consumes the long press, so no click follows it.
		return true;

	}

	// ----------- PDF LIST DOWNLOAD CLASS-------------//

	private class DownloadFilesTask extends AsyncTask<String, Integer, Long> {
		/**
		 * Shows the loader and creates a new pdfDetailList before the background step appends to
		 * it.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// DO PROGRESS BAR
			SessionManager.progressLoader(mContext, true);
			pdfDetailList = new ArrayList<PdfModel>();
		}

		/**
		 * Parse failures are printed and swallowed; the result is ignored, and onPostExecute reads
		 * responceCode instead.
		 */
		@Override
		protected Long doInBackground(String... urls) {
			try {

				parseIssueListJson(urls[0]);
			} catch (Exception e) {

				e.printStackTrace();
			}
			return null;
		}

		// ========== AFTER PROCESS DATA RETURN AND SEND TO DATA BASE

		@Override
		protected void onPostExecute(Long result) {

			// check responce
			if (responceCode) {
				// Insert failures are swallowed, so the grid is still built from whatever rows the
				// database holds.
				try {
					// fill data into data base, opened again: a tab tap during the fetch closes it
					sqlitedb = mydb.getWritableDatabase();
					fillPdfDetailsIntoDB();
				} catch (Exception e) {
				}

				SessionManager.progressLoader(mContext, false);

				if (mOrient == Configuration.ORIENTATION_LANDSCAPE) {

					getValuesFromDb(3);
				} else {

					getValuesFromDb(2);

				}

			} else {
				// A null response or an empty list shows the empty-category message and hides the
				// loader without building a grid.
				Toast.makeText(mContext, getString(R.string.whencategory_blank), Toast.LENGTH_LONG).show();
				SessionManager.progressLoader(mContext, false);
			}

		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

	}

	/**
	 * Marks every row with this product identifier as free and relabels the cell whose purchase
	 * was started last. getReadableDatabase normally returns a writable database, which the UPDATE
	 * needs.
	 */
	protected void updatePurchaseStatus(String productId) {

		mydb = new DataBaseHelperForCategory(mContext);
		sqlitedb = mydb.getReadableDatabase();

		// The update is not limited to one category, so every row carrying this product identifier
		// becomes free.
		String query = "UPDATE PdfDetails SET _price = '0' WHERE _product_identifier = ?";
		Log.i("Query", "is here" + query + "Value ");
		sqlitedb.execSQL(query, new Object[]{productId});
		pdfInvisibleView.get(globalPositionForinAppChanges).getDownload().setText(getString(R.string.download_button));
	}

	/**
	 * The body is empty, so the messages the billing callbacks pass in are dropped.
	 */
	protected void showToast(String s) {
	}
}
