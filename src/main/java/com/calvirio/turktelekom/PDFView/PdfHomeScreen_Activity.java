/*
 * Shows the publications of one category as a swipeable cover pager, fed from a local SQLite cache
 * that is filled from a web service when the cache is empty. onCreate picks a tablet or phone
 * layout, registers a download-complete receiver and sets up in-app billing. It then either builds
 * the view from cached PdfDetails rows or runs DownloadFilesTask, whose JSON result
 * fillPdfDetailsIntoDB stores before initilizaView runs. getValuesFromDb turns rows into
 * displayPdfInfo and counts the cover images it expects; the receiver rebuilds the pager through
 * setVluesinView once that many downloads have completed. Purchases and the refresh button rewrite
 * rows and then reload the list or restart the activity.
 */
package com.calvirio.turktelekom.PDFView;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.calvirio.turktelekom.R;
import com.calvirio.turktelekom.category.BaseActivity;
import com.calvirio.turktelekom.lib.utils.ConnectionDetector;
import com.calvirio.turktelekom.lib.utils.SlideHolderOnlyButtonClick;
import com.calvirio.turktelekom.lib.utils.db.DataBaseHelperForCategory;
import com.calvirio.turktelekom.session.SessionManager;
import com.calvirio.turktelekom.settings.WebViewActivity;
import com.calvirio.turktelekom.url.URL_Key;
import com.calvirio.turktelekom.url.UrlConnectionWithoutJson;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PdfHomeScreen_Activity extends BaseActivity implements View.OnClickListener {
	
	RelativeLayout bannerBase;
	ViewFlipper bannerBaseFlipper;
	private Context mContext;
	/**
	 * Created fresh in DownloadFilesTask.onPreExecute and filled by parseIssueListJson on the
	 * worker thread, so it holds only the latest download.
	 */
	ArrayList<PdfModel> pdfDetailList;
	SlideHolderOnlyButtonClick slide;
	DataBaseHelperForCategory mydb;
	private String categoryId;
	private int pdfLastCount;
	SQLiteDatabase sqlitedb;
	ImageView bannerImage;
	ProgressBar bannerProgress;
	private String sdCardPath;
	private LinearLayout coverParent ;
	/**
	 * Rows currently shown, in ABS(_ordering) order; each getValuesFromDb call rebuilds it from
	 * scratch, and it is handed to the pager adapter.
	 */
	ArrayList<PdfModel> displayPdfInfo ;
	private SeekBar downloadStatusSeek;
	private TextView pdfSizeText;
	private ImageButton settings;
	private ImageButton refresh;
	private Button cancel;
	private Button pouse;
	/**
	 * Number of rows whose cover is not no_image; getValuesFromDb adds to it without resetting it,
	 * and only the receiver sets it back to 0.
	 */
	int counter = 0;
	int completedCount = 0;
	/**
	 * One-based page number shown in totalPdf, as in 3/5; it keeps its value across pager
	 * rebuilds.
	 */
	int currentPage = 1;
	private TextView totalPdf;
	ViewPager coverHolder;
	/**
	 * Pager item to open on tablets, read from the CurrentItem extra; phones keep 0 and never call
	 * setCurrentItem.
	 */
	private int currentItem = 0;
	
	private static final String SUBSCRIPTION_ID = "com.anjlab.test.iab.subs1";
	private static String PRODUCT_ID = "";
	private static String LICENSE_KEY;
	private static final String LOG_TAG = "iabv3";
	
	private BillingProcessor billingProcess;
	private boolean readyToPurchase = false;
	TextView header ;
	private ImageButton share;
	float x;
	float y;
	/**
	 * Horizontal pager padding, 16% of the screen width, computed in setVluesinView.
	 */
	int sidePadding ;
	/**
	 * Any DownloadManager completion broadcast received between onCreate and onDestroy counts
	 * here, whichever download it reports.
	 */
	BroadcastReceiver onComplete =new BroadcastReceiver(){
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// Each completed download raises completedCount. When it equals counter, the pager is
			// rebuilt and both tallies restart from 0.
			completedCount ++;
			if(counter == completedCount){
				Log.i("onComplete", "BroadcastReceiver=%%%%%%%%%%%%%%%%");
				setVluesinView(displayPdfInfo.size());
				completedCount = 0;
				counter = 0;
			}
		}
	};
	/**
	 * mScale is the cover scale for the centred page and for pages further out; mScaleLarge
	 * enlarges pages between the centre and the next slot.
	 */
	private float mScale = 1.0f;
	private float mScaleLarge = 1.20f;
    /**
     * Set by parseIssueListJson: true once the data array yields at least one entry, false when no
     * response came. onPostExecute reads it.
     */
    private boolean responceCode;
	/**
	 * Orientation captured once in onCreate; downloadBannerImage uses it to pick tablet landscape
	 * or portrait banners.
	 */
	private int mOrient;
	DownloadManager mgr;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the device setting cannot be read, deviceType stays false and the phone layout is
		// used.
		boolean deviceType = false;
		try{
			 deviceType = SessionManager.getDeviceSelection();
		}catch(Exception ex){
			
		}
		// True selects the tablet layout in any orientation; otherwise the phone layout is used,
		// locked to portrait.
		if (deviceType) {
			setContentView(R.layout.pdf00home00view00base);
		}else{
			setContentView(R.layout.pdf00home00view);
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		header=(TextView)findViewById(R.id.header);
		mOrient = getBaseContext().getResources().getConfiguration().orientation;
		mContext = this;
		mydb = new DataBaseHelperForCategory(mContext);
		sqlitedb = mydb.getReadableDatabase();
		Intent i = getIntent();
		categoryId = i.getStringExtra("cat_id");
		// The saved pager position is honoured only on tablets, matching setVluesinView, which
		// calls setCurrentItem only there.
		if(SessionManager.getDeviceSelection())
		currentItem =  i.getIntExtra("CurrentItem", 0);
	    mgr=(DownloadManager)mContext.getSystemService(DOWNLOAD_SERVICE);
	    // Paired with unregisterReceiver in onDestroy; each broadcast advances the completedCount
	    // tally.
	    registerReceiver(onComplete,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	    
	    // Cover images live in this folder; getValuesFromDb and setVluesinView delete files inside
	    // it.
	    File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.sdcard_folderName));
		if (!mediaStorageDir.exists()) {
			mediaStorageDir.mkdir();
		}
		sdCardPath = Environment.getExternalStorageDirectory() + "/" + getString(R.string.sdcard_folderName);    
		
		// A completed purchase marks the matching rows free through updatePurchaseStatus. The same
		// processor answers isPurchased in fillPdfDetailsIntoDB and is passed to the pager
		// adapter.
		billingProcess = new BillingProcessor(this, LICENSE_KEY, new BillingProcessor.IBillingHandler() {

				@Override
				public void onProductPurchased(String productId, TransactionDetails details) {
					showToast("onProductPurchased: " + productId);
					updatePurchaseStatus(productId);
				}

				@Override
				public void onBillingError(int errorCode, Throwable error) {
					showToast("onBillingError: " + Integer.toString(errorCode));
					System.out.println("=================="+PRODUCT_ID);
				}

				@Override
				public void onBillingInitialized() {
					readyToPurchase = true;
				}
	   
				@Override
				public void onPurchaseHistoryRestored() {
					
				}
			});
		
		 // When online with cached rows, or when offline, the view is built straight from the
		 // database; the list is downloaded only when online with no cached rows. Offline with
		 // nothing cached, no pager is built.
		 if (new ConnectionDetector(mContext).isConnectingToInternet()) {
			 String selectQuery = "Select * from PdfDetails where _cat_Id = ?";
			 Cursor cachedRows = sqlitedb.rawQuery(selectQuery, new String[] { String.valueOf(categoryId) });
			 if(cachedRows.getCount() > 0){
				 cachedRows.close();
				 initilizaView();
			 }else {
				 cachedRows.close();
				 // The category id and the app name are appended as query parameters to the base
				 // URL.
				 String link = URL_Key.GET_PDF_ACCORDING_TO_CATEGORYId + "&cat_id=" + categoryId + "&app_name=" +getString(R.string.application_name);
				 Log.i("here is hte link", "+linki here====>"+categoryId);
				 new DownloadFilesTask().execute(link);
			 }
		 }else {
			 initilizaView();
		 }
		
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	}

	
	/**
	 * Runs on DownloadFilesTask's worker thread and appends one PdfModel per element of the data
	 * array to pdfDetailList, which must already exist. It always returns null and reports the
	 * outcome only through responceCode. That flag is unchanged for an empty array. If a
	 * JSONException stops the loop part-way, the flag stays true from earlier items and those
	 * items stay in the list.
	 */
	public String parseIssueListJson(String link) throws Exception {
		String response = UrlConnectionWithoutJson.getJSONFromHttpPost(link);
		try {
			if (response != null) {
				JSONObject jsonSuperObject = new JSONObject(response);
				JSONArray jsonArray = jsonSuperObject.getJSONArray("data");

				for (int i = 0; i < jsonArray.length(); i++) {
					PdfModel pdf = new PdfModel();
					Log.i("one array element", "created");
					JSONObject jsonObject = jsonArray.getJSONObject(i);
				
					// Any missing key throws JSONException, which ends the loop and skips all
					// remaining items.
					pdf.setPrice(jsonObject.getString("android_price"));
                    pdf.setDownloadStatus(jsonObject.getString("status"));
                    pdf.setPublicationName(jsonObject.getString("book_name"));
                    pdf.setPid(jsonObject.getString("book_id"));
                    pdf.setProductIdentifier(jsonObject.getString("product_identifier"));
                    pdf.setDiscription(jsonObject.getString("description"));
                    
                    pdf.setBook_image(jsonObject.getString("book_image"));
                    pdf.setFilename(jsonObject.getString("pdf_name"));
                    pdf.setBook_name(jsonObject.getString("book_name"));
                    pdf.setIssue_date(jsonObject.getString("issue_date"));
                    pdf.setDate(jsonObject.getString("date"));
                    pdf.setMonth(jsonObject.getString("month"));
                    pdf.setOrdering(jsonObject.getString("ordering"));
                 
					
					pdfDetailList.add(pdf);
					responceCode = true;
				}

			} else {
				responceCode =  false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}
	/**
	 * Inserts one PdfDetails row per downloaded model for this category. A single ContentValues is
	 * reused, but every key is put again for each model, so no value carries over from the
	 * previous row. After inserting, it reloads displayPdfInfo through getValuesFromDb, which
	 * closes the database.
	 */
	public void fillPdfDetailsIntoDB() {
		ContentValues valuesPdf = new ContentValues();
		// Subscribers get price 0 on every row, whatever the server sent.
		if (SessionManager.getSubscriptionFlag()) {// subscription user
			for (PdfModel pdfHandler : pdfDetailList) {		
				valuesPdf.put("_cat_Id", categoryId); 
				valuesPdf.put("_download_status", pdfHandler.getDownloadStatus());
				valuesPdf.put("_publication_name", pdfHandler.getPublicationName());
				valuesPdf.put("_pid", pdfHandler.getPid());
				valuesPdf.put("_price", "0");
				valuesPdf.put("_product_identifier", pdfHandler.getProductIdentifier());
				valuesPdf.put("_description", pdfHandler.getDiscription());	
				valuesPdf.put("_publication_language", pdfHandler.getPublication_language());
				valuesPdf.put("_book_image", pdfHandler.getBook_image());
				valuesPdf.put("_filename", pdfHandler.getFilename());
				valuesPdf.put("_book_name", pdfHandler.getBook_name());
				valuesPdf.put("_previewFilename", pdfHandler.getPriview_filename());
				valuesPdf.put("_issue_date", pdfHandler.getIssue_date());
				valuesPdf.put("_date", pdfHandler.getDate());
				valuesPdf.put("_month", pdfHandler.getMonth());
				valuesPdf.put("_ordering", pdfHandler.getOrdering());
				valuesPdf.put("_pdfStatus", "available");
				sqlitedb.insert("PdfDetails", null, valuesPdf);
			}
		
		} else {                       // non-subscription user
			for (PdfModel pdfHandler : pdfDetailList) {	
				
				valuesPdf.put("_cat_Id", categoryId); 
				valuesPdf.put("_download_status", pdfHandler.getDownloadStatus());
				valuesPdf.put("_publication_name", pdfHandler.getPublicationName());
				valuesPdf.put("_pid", pdfHandler.getPid());
				
				// Example: a purchased product listed at 2.99 is stored with _price 0, while an
				// unpurchased one keeps 2.99.
				if (billingProcess.isPurchased(pdfHandler.getProductIdentifier())) {
					valuesPdf.put("_price", "0");
					Log.i("Purchased Data","==========>>>>");
				} else {
					Log.i("Purchased Data","Not purchased");
					valuesPdf.put("_price", pdfHandler.getPrice());
				}
				valuesPdf.put("_product_identifier", pdfHandler.getProductIdentifier());
				valuesPdf.put("_description", pdfHandler.getDiscription());	
				valuesPdf.put("_publication_language", pdfHandler.getPublication_language());
				valuesPdf.put("_book_image", pdfHandler.getBook_image());
				valuesPdf.put("_filename", pdfHandler.getFilename());
				valuesPdf.put("_book_name", pdfHandler.getBook_name());
				valuesPdf.put("_previewFilename", pdfHandler.getPriview_filename());
				valuesPdf.put("_issue_date", pdfHandler.getIssue_date());
				valuesPdf.put("_date", pdfHandler.getDate());
				valuesPdf.put("_month", pdfHandler.getMonth());
				valuesPdf.put("_ordering", pdfHandler.getOrdering());
				valuesPdf.put("_pdfStatus", "available");
				sqlitedb.insert("PdfDetails", null, valuesPdf);
			}
		
		}
		
		getValuesFromDb();
		valuesPdf.clear();

	}
	
	/**
	 * Binds the shared views and their click handlers, then loads rows and banners. It must run
	 * after setContentView, and it is the last step on every path out of onCreate and
	 * DownloadFilesTask.
	 */
	public void initilizaView(){
		coverParent = (LinearLayout)findViewById(R.id.coverParent);
		totalPdf = (TextView)findViewById(R.id.totalPdf);
		coverHolder = (ViewPager)findViewById(R.id.coverHolder);
		pdfSizeText = (TextView)findViewById(R.id.pdfSizeText);
		bannerBase = (RelativeLayout)findViewById(R.id.bannerBase);
		slide = (SlideHolderOnlyButtonClick)findViewById(R.id.slideHolder);
	    bannerProgress = (ProgressBar)findViewById(R.id.bannerProgress);
	    bannerBaseFlipper = (ViewFlipper)findViewById(R.id.flipper1);
	    settings = (ImageButton) findViewById(R.id.settings);
	    settings.setOnClickListener(this);
	    share = (ImageButton) findViewById(R.id.menu);
	    share.setOnClickListener(this);
	    refresh = (ImageButton)findViewById(R.id.refresh);
	    refresh.setOnClickListener(this);
		getValuesFromDb();
		downloadBannerImage();
	}
 	/**
 	 * Views are looked up again here because fillPdfDetailsIntoDB calls this before initilizaView
 	 * has run.
 	 */
 	private void getValuesFromDb() {
		coverParent = (LinearLayout) findViewById(R.id.coverParent);
		totalPdf = (TextView) findViewById(R.id.totalPdf);
		coverHolder = (ViewPager) findViewById(R.id.coverHolder);
		pdfSizeText = (TextView) findViewById(R.id.pdfSizeText);
		bannerBase = (RelativeLayout) findViewById(R.id.bannerBase);
		slide = (SlideHolderOnlyButtonClick) findViewById(R.id.slideHolder);
		bannerProgress = (ProgressBar) findViewById(R.id.bannerProgress);
		bannerBaseFlipper = (ViewFlipper) findViewById(R.id.flipper1);
		settings = (ImageButton) findViewById(R.id.settings);
		share = (ImageButton) findViewById(R.id.menu);
		refresh = (ImageButton) findViewById(R.id.refresh);
		
		displayPdfInfo = new ArrayList<PdfModel>();
		sdCardPath = Environment.getExternalStorageDirectory() + "/" + getString(R.string.sdcard_folderName);

		// Reopens through the helper, because an earlier call closed both the helper and the
		// database.
		sqlitedb = mydb.getReadableDatabase();
		// ABS(_ordering) sorts numerically: stored orderings 10, 2, 1 come out as 1, 2, 10, where
		// plain text order would give 1, 10, 2.
		String selectQuery = "SELECT _id , _price , _download_status, _publication_name , _pid , _product_identifier , "
				+ "_description , _publication_language , _book_image , _filename , _book_name , _previewFilename"
				+ " FROM PdfDetails WHERE _cat_Id= ?"
				+ " ORDER BY  ABS(_ordering) ASC ";
		Cursor pdfData = sqlitedb.rawQuery(selectQuery, new String[] { String.valueOf(categoryId) });
		pdfData.moveToFirst();
		int cursorSize = pdfData.getCount();
		if (cursorSize > 0) {
			// Columns are read by position, so indexes 1 to 11 must follow the SELECT list.
			// Subscribers see every price as 0 whatever is stored.
			for (int cursorValue = 0; cursorValue < pdfData.getCount(); cursorValue++) {
				PdfModel pdfDetails = new PdfModel();
				if (SessionManager.getSubscriptionFlag()) {
					pdfDetails.setPrice("0");
				}else {
					pdfDetails.setPrice(pdfData.getString(1));
				}
				pdfDetails.setDownloadStatus(pdfData.getString(2));
				pdfDetails.setPublicationName(pdfData.getString(3));
				pdfDetails.setPid(pdfData.getString(4));
				pdfDetails.setProductIdentifier(pdfData.getString(5));
				pdfDetails.setDiscription(pdfData.getString(6));
				pdfDetails.setPublication_language(pdfData.getString(7));
				pdfDetails.setBook_image(pdfData.getString(8));
				pdfDetails.setFilename(pdfData.getString(9));
				pdfDetails.setBook_name(pdfData.getString(10));
				pdfDetails.setPriview_filename(pdfData.getString(11));
				displayPdfInfo.add(pdfDetails);
				pdfData.moveToNext();
				// Counts the rows with a real cover image; onComplete compares its tally of
				// finished downloads against this number.
				if (!displayPdfInfo.get(cursorValue).getBook_image().equalsIgnoreCase("no_image"))
					counter++;
			}

		}
		// Deletes any saved copy of each listed cover from the storage folder; rows marked
		// no_image are skipped.
		for (int count = 0; count < displayPdfInfo.size(); count++) {
			if (!displayPdfInfo.get(count).getBook_image().equalsIgnoreCase("no_image")) {
				File pdfIamge = new File(sdCardPath + "/" + displayPdfInfo.get(count).getBook_image());
				Log.i("***************","**************"+ pdfIamge);
				if (pdfIamge.exists()) {
					pdfIamge.delete();
				}
				Log.i("path of ",""+Uri.parse(URL_Key.PDF_IMAGE_LIST + displayPdfInfo.get(count).getBook_image()).toString());
			}
			// The pager is built once, at the last row, whether or not that row has an image.
			// With no rows this method does not call setVluesinView.
			if (count == displayPdfInfo.size() - 1)
				setVluesinView(displayPdfInfo.size());
		}
		// After these closes, any later database use must reopen through the helper, as
		// updatePurchaseStatus and the refresh handler do.
		mydb.close();
		sqlitedb.close();
		pdfData.close();

	}

	/**
	 * Builds the cover pager and the page counter; both callers pass displayPdfInfo's length as
	 * size. It is called at the end of getValuesFromDb and again from onComplete once all expected
	 * downloads have finished. Each call creates a new adapter and a new page listener.
	 */
	private void setVluesinView(int size) {
		coverParent.setVisibility(View.VISIBLE);
		// With an empty list, get(0) throws and the header is left unchanged.
		try {
			header.setText(displayPdfInfo.get(0).getBook_name());
		} catch (Exception ex) {}
		 String path = Environment.getExternalStorageDirectory()+"/"+getString(R.string.sdcard_folderName);
	     File dir = new File(path);
	     // Every .jpeg and .jpg file in the app folder is deleted before the adapter is built,
	     // whatever its name. The listing is reached only when the folder exists.
	     if(dir.isDirectory())
	     {
	         String[] children = dir.list();
	         for (int i = 0; i < children.length; i++) 
	         {
	             String filename = children[i];
	             if(filename.endsWith(".jpeg") || filename.endsWith(".jpg")){
	            	 File imageFile =new File(dir, filename);
	            	 imageFile.delete();
	             }
	            
	         }
	     }
		Log.i("pdfhomescreen ", "inside setVluesinView");
		
		// Example: a 1080-pixel-wide screen gives 1080*16/100 = 172 pixels of padding on each
		// side. With clipping to padding off, neighbouring covers show in those margins.
		sidePadding = (getResources().getDisplayMetrics().widthPixels*16)/100;
		ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(this , size , mContext, displayPdfInfo, categoryId , billingProcess);

		coverHolder.setPageTransformer(false, new ScalePageTransformer(), View.LAYER_TYPE_NONE);
		coverHolder.setClipToPadding(false);
		coverHolder.setPadding(sidePadding, 0, sidePadding, 0);
		coverHolder.setClipChildren(false);
		coverHolder.setOffscreenPageLimit(3);
		coverHolder.setAdapter(pagerAdapter);
		// Shows 1/5 for five rows on the first build; the counter stays hidden for an empty list.
		totalPdf.setText("" + currentPage + "/" + size);
		if (size != 0)
			totalPdf.setVisibility(View.VISIBLE);
		
		coverHolder.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			private int savePosition;
			@Override
			public void onPageSelected(int position) {
				header.setText(displayPdfInfo.get(position).getBook_name());
				// The counter follows the selected position, however far the jump (a tablet
				// opens the pager at its saved item).
				if(this.savePosition > position){
					if (currentPage > 1) {
						currentPage = position + 1;
						totalPdf.setText("" + currentPage + "/" + size);
					}
				}else{
					Log.i("Previous Swope ", "35345");
					if (currentPage < size) {
						currentPage = position + 1;
						totalPdf.setText("" + currentPage + "/" + size);
					}
				}
				this.savePosition = position;
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// All three branches apply the same padding, setting it again on every scroll
				// frame.
				try{
					if(coverHolder.getCurrentItem() == 0){
						coverHolder.setPadding(sidePadding,0 , sidePadding, 0);
					}else if(coverHolder.getCurrentItem() == (coverHolder.getChildCount()-1)){
						coverHolder.setPadding(sidePadding,0 , sidePadding, 0);
					}else{
						coverHolder.setPadding(sidePadding,0 , sidePadding,0);
					}
				}catch(Exception ex){
					Log.e("viewpager exce", ex.toString());
				}
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// On tablets this selects the saved item; when that item is not 0, onPageSelected fires
		// and updates the header and counter.
		if(SessionManager.getDeviceSelection())
			coverHolder.setCurrentItem( currentItem);
		
		
	}

	@Override
	protected void onDestroy() {
		if (billingProcess != null)
			billingProcess.release();
		super.onDestroy();
		unregisterReceiver(onComplete);
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.settings:
			// Tablets open the sliding side panel; phones go through callSettings.
			if (SessionManager.getDeviceSelection()) {
				slide.toggle();
			}else {
				callSettings();
			}
			break;
			
		case R.id.facebook:
			intent = new Intent(mContext, WebViewActivity.class);
			intent.putExtra("URL_TYPE", "facebook");
			startActivity(intent);
			break;
			
		case R.id.twitter:
			intent = new Intent(mContext, WebViewActivity.class);
			intent.putExtra("URL_TYPE", "twitter");
			startActivity(intent);
			break;
			
		case R.id.menu:
			showIconSharingDialog(mContext);
			break;
			
		case R.id.web:
			intent = new Intent(mContext, WebViewActivity.class);
			intent.putExtra("URL_TYPE", "web");
			startActivity(intent);
			break;
		// Clears this category's cache and relaunches the activity with the same cat_id, so the
		// new instance finds no rows and downloads the list again. CurrentItem is not passed, so a
		// tablet reopens at item 0. Offline, the cache is kept and only a toast is shown.
		case R.id.refresh:
			if (new ConnectionDetector(mContext).isConnectingToInternet()) {
				sqlitedb = mydb.getWritableDatabase();
				String removePdfData = "DELETE FROM PdfDetails WHERE _cat_Id = ?";
				sqlitedb.execSQL(removePdfData, new Object[] { categoryId });
				sqlitedb.close();
				mydb.close();
				intent = new Intent(mContext, PdfHomeScreen_Activity.class);
				intent.putExtra("cat_id", categoryId);
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(mContext, getResources().getString(R.string.internet_error), Toast.LENGTH_LONG).show();
			}

			break;
		}
	}
	/**
	 * Scales the first child of each page's first child by the page's offset from the centre. For
	 * positions in [-1, 0] and above 1 it uses mScale; for positions in (0, 1) it uses
	 * mScaleLarge, so position 0.5 gives 1.2. Below -1 and at exactly 1, the scale is left as it
	 * was.
	 */
	private class ScalePageTransformer implements ViewPager.PageTransformer {
		@Override
		public void transformPage(View page, float position) {
			try {
				Log.e("==get child ==", "1");
				// Pages must be ViewGroups whose first child is also a ViewGroup; otherwise the
				// cast or lookup fails and the exception is only logged.
				ViewGroup pagerContainer = (ViewGroup) page;
				ViewGroup layout = (ViewGroup) pagerContainer.getChildAt(0);
				View view = layout.getChildAt(0);

				if (position < -1) { // off pager left.
				} else if (position <= 0) { // From normal position to previous page.
					view.setScaleX(mScale);
					view.setScaleY(mScale);
				} else if (position < 1) { // From normal position to next page.
					view.setScaleX(mScaleLarge);
					view.setScaleY(mScaleLarge);

				} else if (position == 1) { // off pager right.
				} else { 															// (1,+Infinity)
					view.setScaleX(mScale);
					view.setScaleY(mScale);
				}
			} catch (Exception ex) {
				Log.e("Exception memory", ex.toString());
			}
		}

	}
	
    /**
     * Loads banner rows for the device type and, when online, hands a narrower query to
     * executeQueryGetImageName together with the flipper, container and progress bar. The query is
     * narrowed by device type and, on tablets, by the orientation saved in onCreate. The first
     * cursor's count is never below zero, so connectivity alone decides the branch. Offline, the
     * banner area is hidden.
     */
    private void downloadBannerImage(){
    	DataBaseHelperForCategory bannerDb = new DataBaseHelperForCategory(mContext);
		SQLiteDatabase bannerDatabase = bannerDb.getReadableDatabase();
		String query = (SessionManager.getDeviceSelection()) ? "select imagePath ,ImageName, _NavigateUrl from BannerImageInfo where deviceType = 'tablet'"
				: "select imagePath ,ImageName , _NavigateUrl  from BannerImageInfo where deviceType = 'phone'";
		Cursor cursor = bannerDatabase.rawQuery(query, null);
		cursor.moveToFirst();
		if (cursor.getCount() >= 0 && new ConnectionDetector(mContext).isConnectingToInternet()) {
			if (new ConnectionDetector(mContext).isConnectingToInternet()) {
				if (SessionManager.getDeviceSelection()) {
					if(mOrient == Configuration.ORIENTATION_LANDSCAPE){
						String selectQuery = "select imagePath ,ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'tablet' AND orientation  = 'landscape'";
						executeQueryGetImageName(selectQuery,bannerBaseFlipper, bannerBase, bannerProgress, mContext);
					}else{
						String selectQuery = "select imagePath ,ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'tablet' AND orientation  = 'portrait'";
						executeQueryGetImageName(selectQuery,bannerBaseFlipper, bannerBase, bannerProgress, mContext);
					}
				} else {
					String selectQuery = "select imagePath ,ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'phone'";
					executeQueryGetImageName(selectQuery,bannerBaseFlipper, bannerBase, bannerProgress, mContext);
				}
			}
		} else {
			bannerBase.setVisibility(View.GONE);
		}
		cursor.close();
		// Uses its own helper instance, which is closed here independently of mydb.
		bannerDb.close();
    }
	
	
	/**
	 * Downloads and parses the category list off the UI thread, then stores it and builds the view
	 * back on the UI thread.
	 */
	private class DownloadFilesTask extends AsyncTask<String, Integer, Long> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Created on the UI thread before doInBackground appends to it, so each run starts
			// with an empty list.
			pdfDetailList = new ArrayList<PdfModel>();
		}

		@Override
		protected Long doInBackground(String... link) { 
			// Any failure is swallowed here; onPostExecute then relies on responceCode alone.
			try {
				parseIssueListJson(link[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(Long result) {
			// Only on success are rows stored. Otherwise a toast is shown; the view is built
			// either way, so refresh and settings work and the user can retry.
			if (responceCode) {
				fillPdfDetailsIntoDB();
				initilizaView();
			}else {
				Toast.makeText(mContext,getString(R.string.whencategory_blank), Toast.LENGTH_LONG).show();
				initilizaView();
			}
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The billing processor gets the result first; only results it does not handle go to the
		// superclass.
		if (!billingProcess.handleActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Called from onProductPurchased. It zeroes the stored price of every row with that product
	 * identifier, then reloads the rows, which rebuilds the pager. A new helper is opened because
	 * getValuesFromDb closed the previous one, and getValuesFromDb closes this one again.
	 */
	protected void updatePurchaseStatus(String productId) {
		mydb = new DataBaseHelperForCategory(mContext);
		sqlitedb = mydb.getReadableDatabase();
		String query = "UPDATE PdfDetails SET _price = '0' WHERE _product_identifier = ?";
		Log.i("Query", "is here"+query +"Value "+ productId);
		sqlitedb.execSQL(query, new Object[] { productId });
		getValuesFromDb();
	}

	protected void showToast(String string) {
		
		
	}
	


}
