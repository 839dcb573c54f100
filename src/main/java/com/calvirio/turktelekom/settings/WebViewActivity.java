/*
 * Shows one web page in a WebView, picked by the "URL_TYPE" intent extra: facebook, twitter and
 * linkedin each map to a string resource, and any other value loads the web_application resource.
 * Each branch checks connectivity first and shows a toast instead of loading when offline. A
 * readable category database is opened in onCreate, and its helper is closed in onDestroy. The
 * banner methods read BannerImageInfo rows, build image views from files on external storage and
 * add them to a ViewFlipper, hiding the banner area when nothing is added.
 */
package com.calvirio.turktelekom.settings;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.calvirio.turktelekom.R;
import com.calvirio.turktelekom.lib.utils.ConnectionDetector;
import com.calvirio.turktelekom.lib.utils.db.DataBaseHelperForCategory;
import com.calvirio.turktelekom.session.SessionManager;

public class WebViewActivity extends Activity {

	WebView view;
	LinearLayout back;
	String urlType;

	private Context mContext;
	/**
	 * Set in onCreate and again in downloadBannerImage; both calls go through mydb, so closing
	 * mydb in onDestroy also closes this handle.
	 */
	private SQLiteDatabase sqlitedb;
	DataBaseHelperForCategory mydb;
	private int mOrient;
	RelativeLayout bannerBase;
	ProgressBar bannerProgress;
	ViewFlipper bannerBaseFlipper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu00webview);
		// Orientation is read once here; the banner code tests it for
		// Configuration.ORIENTATION_LANDSCAPE.
		mOrient = getBaseContext().getResources().getConfiguration().orientation;	
		mContext = this;
		bannerProgress = (ProgressBar)findViewById(R.id.bannerProgress);
		bannerBaseFlipper = (ViewFlipper)findViewById(R.id.flipper1);
		mydb = new DataBaseHelperForCategory(mContext);
		sqlitedb = mydb.getReadableDatabase();
		view = (WebView) findViewById(R.id.whitetextview);
		back = (LinearLayout) findViewById(R.id.back);
		view.getSettings().setJavaScriptEnabled(true);
		bannerBase = (RelativeLayout)findViewById(R.id.bannerBase);
		view.getSettings().setSupportZoom(true);
		view.getSettings().setBuiltInZoomControls(true);
		// Links clicked inside the page are loaded by MyWebViewClient in this same WebView instead
		// of leaving the activity.
		view.setWebViewClient(new MyWebViewClient());
		// The extra must be present: a null urlType makes the first equalsIgnoreCase call throw
		// NullPointerException. Matching ignores case, so "Twitter" takes the twitter branch, and
		// any unmatched value falls to the final else.
		urlType = getIntent().getStringExtra("URL_TYPE");
				
			 if(urlType.equalsIgnoreCase("facebook")){
				  ConnectionDetector mCD = new ConnectionDetector(mContext);
					// When offline nothing is loaded, so the WebView stays blank and only the
					// toast tells the user why.
					if (mCD.isConnectingToInternet()) {
						view.loadUrl(getString( R.string.facebook_application));
					}
					else {
						Toast.makeText(mContext, getString(R.string.netconnection), Toast.LENGTH_LONG).show();
					}
				}
			else  if(urlType.equalsIgnoreCase("twitter")){
				  ConnectionDetector mCD = new ConnectionDetector(mContext);
					if (mCD.isConnectingToInternet()) {
						view.loadUrl(getString(R.string.twitter_application));
					}
					else {
						Toast.makeText(mContext, getString(R.string.netconnection), Toast.LENGTH_LONG).show();
					 }
				}
			else  if(urlType.equalsIgnoreCase("linkedin")){
				  ConnectionDetector mCD = new ConnectionDetector(mContext);
					if (mCD.isConnectingToInternet()) {
						view.loadUrl(getString(R.string.linkedinLink));}
					else {
						Toast.makeText(mContext, getString(R.string.netconnection), Toast.LENGTH_LONG).show();
						}
			 }else{
					ConnectionDetector mCD = new ConnectionDetector(mContext);
					if (mCD.isConnectingToInternet()) {
					view.loadUrl(getString(R.string.web_application));}
					else {
						Toast.makeText(mContext, getString(R.string.netconnection), Toast.LENGTH_LONG).show();
						}
				}
		

		// The layout's own back control just finishes the activity and returns to whatever started
		// it.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WebViewActivity.this.finish();

			}
		});
	}

	@Override
	protected void onDestroy() {
		mydb.close();
		super.onDestroy();
	}

	private void downloadBannerImage() {

		sqlitedb = mydb.getReadableDatabase();
		String query;
		// getDeviceSelection() true selects the tablet rows and false selects the phone rows.
		if(SessionManager.getDeviceSelection()){
			query = "select imagePath ,ImageName, _NavigateUrl from BannerImageInfo where deviceType = 'tablet'";	
		}
		else{
			query = "select imagePath ,ImageName , _NavigateUrl  from BannerImageInfo where deviceType = 'phone'";
		}
		Cursor mCursor = sqlitedb.rawQuery (query, null);
		mCursor.moveToFirst();
		if(mCursor.getCount()>=0 && new ConnectionDetector(mContext).isConnectingToInternet()){
					if(!new ConnectionDetector(mContext).isConnectingToInternet()){
						if(SessionManager.getDeviceSelection()){
							if(mOrient == Configuration.ORIENTATION_LANDSCAPE){ // landscape
								String imageListQuery = "select ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'tablet' AND orientation  = 'landscape'";
								executeQueryGetImageName(imageListQuery, bannerBaseFlipper, bannerBase, bannerProgress, mContext);
							}else{
								String imageListQuery = "select ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'tablet' AND orientation  = 'portrait'";
								executeQueryGetImageName(imageListQuery, bannerBaseFlipper, bannerBase, bannerProgress, mContext);
							}

						}
						else{
							String imageListQuery = "select ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'phone'";
							executeQueryGetImageName(imageListQuery, bannerBaseFlipper, bannerBase, bannerProgress, mContext);
						}
					}
		}else{
			// GONE, unlike INVISIBLE, takes the banner out of layout so it uses no space.
			bannerBase.setVisibility(View.GONE);
		}
	}
	/**
	 * Adds one banner view to flipper for each row that the query counts, reading the image file
	 * name from column 0 and the navigate URL from column 1. It opens its own helper on context
	 * rather than using the activity's mydb.
	 */
	protected void executeQueryGetImageName(String query, ViewFlipper flipper, RelativeLayout bannerLayout, ProgressBar progressBar, Context context) {
		final DataBaseHelperForCategory mydb = new DataBaseHelperForCategory(context);
		SQLiteDatabase sqlitedb = mydb.getReadableDatabase();

		Cursor cursor = sqlitedb.rawQuery(query, null);
		cursor.moveToFirst();	

		if(cursor.getCount()>0){
			for(int i = 0 ; i < cursor.getCount();i++){
				LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View myView = li.inflate(R.layout.bannerimage,null);
				ImageView image = (ImageView) myView.findViewById(R.id.imageView);
				myView.setBackgroundColor(getResources().getColor(R.color.app_transparent));

				// Image Path
				String imagePath = Environment.getExternalStorageDirectory() + "/" + getString(R.string.sdcard_folderName) +"/" + cursor.getString(0);
				Log.i("THe banner image path","Is hre "+imagePath);
				// With ImageName "b1.png" the path is the external storage root, then the
				// sdcard_folderName folder, then b1.png. BitmapFactory.decodeFile returns null for
				// a missing or undecodable file, which leaves the ImageView empty.
				image.setImageBitmap(BitmapFactory.decodeFile(imagePath));
				Log.i("url in tag", cursor.getString(1)+"");
				// The navigate URL is kept as the ImageView's tag, where getTag() can read it
				// back.
				image.setTag(cursor.getString(1));
				flipper.addView(myView);
			}
			// Flipping starts only with two or more views, so a single banner stays still.
			if(cursor.getCount()>1){
				flipper.startFlipping();
			}
		}else{
			bannerLayout.setVisibility(View.GONE);
		}
		// The spinner is hidden on both paths, whether views were added or the layout was hidden.
		progressBar.setVisibility(View.GONE);
	}
	/**
	 * Stops clicked links from being handed to another app: each URL is loaded in the same WebView
	 * that raised it.
	 */
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return false;
		}
	}

}
