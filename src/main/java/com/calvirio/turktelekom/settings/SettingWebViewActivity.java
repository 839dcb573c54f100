/*
 * Opens one settings page chosen by the "position" extra. Codes "1" to "3" and "5" load a URL
 * string resource into the embedded WebView, while "4" builds a bug-report mail with device and
 * app details and hands it to a mail app. Each choice first checks ConnectionDetector and shows a
 * toast instead when offline. getDeviceDetail fills osVersion, deviceName and version before the
 * mail text reads them, and the "header" extra becomes the title.
 */
package com.calvirio.turktelekom.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.calvirio.turktelekom.R;
import com.calvirio.turktelekom.category.BaseActivity;
import com.calvirio.turktelekom.lib.utils.ConnectionDetector;
import com.calvirio.turktelekom.lib.utils.db.DataBaseHelperForCategory;
import com.calvirio.turktelekom.session.SessionManager;

import java.util.List;

public class SettingWebViewActivity extends BaseActivity {

	WebView view;
	String  urlType ,osVersion,deviceName;
	
	LinearLayout back;
	
	TextView head;
	
	/**
	 * Stays null when the package lookup fails, and the mail text then shows null as the version.
	 */
	private String version;
	
	private Context mContext;
	
	String header;
	RelativeLayout bannerBase;
	ViewFlipper bannerBaseFlipper;
	ProgressBar bannerProgress;
	ImageView bannerImage;
	private int mOrient;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu00webview);
		
		mContext = this;

		// Runs after mContext is set, because it asks mContext for the package manager.
		getDeviceDetail();
		
		view = (WebView) findViewById(R.id.whitetextview);
		back = (LinearLayout) findViewById(R.id.back);
		head= (TextView)findViewById(R.id.header);
		// JavaScript and zoom are set before any loadUrl below, so the first page already loads
		// with them.
		view.getSettings().setJavaScriptEnabled(true);
		view.getSettings().setSupportZoom(true);
		view.getSettings().setBuiltInZoomControls(true);
		view.setWebViewClient(new MyWebViewClient());
		
		// The list screen sends this value already shifted past a subscription row, so "1" means
		// the web application page whether or not that row is shown. A missing extra leaves
		// urlType null, and the first equalsIgnoreCase then throws.
		urlType = getIntent().getStringExtra("position");
		Log.i("Her is hte ", "Contolr"+ urlType);
		header = getIntent().getStringExtra("header");
		
		head.setText(header);
        
		bannerBase = (RelativeLayout) findViewById(R.id.bannerBase);
		bannerProgress = (ProgressBar) findViewById(R.id.bannerProgress);
		bannerBaseFlipper = (ViewFlipper) findViewById(R.id.flipper1);	
		
		mOrient = getBaseContext().getResources().getConfiguration().orientation;
				
					
					
		// Values outside "1" to "5" match no branch, which leaves the WebView blank with only the
		// title and the back control working.
		if(urlType.equalsIgnoreCase("2"))
		{
			
			if (new ConnectionDetector(mContext).isConnectingToInternet()) {
				
				view.loadUrl(getString(R.string.Privacy_Policy_URL));
				
			} else {
				Toast.makeText(mContext,
						getString(R.string.netconnection),
						Toast.LENGTH_LONG).show();
			}
		}
		else if(urlType.equalsIgnoreCase("3"))
		{
		
			if (new ConnectionDetector(mContext).isConnectingToInternet()) {
				
				view.loadUrl(getString(R.string.terms_and_use_URL));
				
			} else {
				Toast.makeText(mContext,
						getString(R.string.netconnection),
						Toast.LENGTH_LONG).show();
			}
		}
		else if(urlType.equalsIgnoreCase("5"))
		{
			if (new ConnectionDetector(mContext).isConnectingToInternet()) {
				view.loadUrl(getString(R.string.need_an_app_URL));
			} else {
				Toast.makeText(mContext,
						getString(R.string.netconnection),
						Toast.LENGTH_LONG).show();
			}
			
		}
		else if(urlType.equalsIgnoreCase("1"))
		{
			if(new ConnectionDetector(mContext).isConnectingToInternet())
			{
			view.loadUrl(getString(R.string.web_application));
			}
			else
			{
				Toast.makeText(mContext, getString(R.string.netconnection),
						Toast.LENGTH_LONG).show();
			}
		}
		else if(urlType.equalsIgnoreCase("4"))
		{
			
			// The mail is composed only when online. mail() then finishes this activity, so
			// nothing is left behind the mail app.
			if (new ConnectionDetector(mContext).isConnectingToInternet()) 
			{
				mail();
				
			} 
			else
			{	
				
				Toast.makeText(mContext,
						getString(R.string.netconnection),
						Toast.LENGTH_LONG).show();
			}
		}
		
		
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		
	}
	/**
	 * Keeps link navigation inside this WebView: each clicked URL is loaded here rather than
	 * handed to another app.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return false;
		}
	}
	private void getDeviceDetail()
	{
		osVersion = android.os.Build.VERSION.RELEASE;
	 
		String manufacturer = android.os.Build.MANUFACTURER;
	    String model = android.os.Build.MODEL;
	    // The comparison is case-sensitive. Manufacturer "maker" with model "maker Z1" gives
	    // "Maker Z1", and model "Z1" also gives "Maker Z1" by joining the capitalized manufacturer
	    // and the model.
	    if (model.startsWith(manufacturer)) {
	         
	       deviceName = capitalize(model);
	    } else {
	    	deviceName = capitalize(manufacturer) + " " + model;
	    }
	    	
	    PackageManager manager = mContext.getPackageManager();
	    PackageInfo info;
		try {
			info = manager.getPackageInfo(mContext.getPackageName(), 0);
			 version = info.versionName;
			    
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	   
	   
	}
	/**
	 * Returns an empty string for null or empty input and otherwise uppercases only the first
	 * character. For example, "abc def" becomes "Abc def", and text that starts with an uppercase
	 * letter comes back unchanged.
	 */
	private String capitalize(String str) {
		if (str == null || str.length() == 0) {
			return "";
		}
	    char first = str.charAt(0);
	    if (Character.isUpperCase(first)) {
	        return str;
	    } else {
	        return Character.toUpperCase(first) + str.substring(1);
	    }
	} 
	
	private void mail()
	{
		// Each line pairs a label resource with a value; for example, the OS line reads the
		// os_name_title label, a colon and osVersion.
		String message = getString(R.string.email_title)+"\n\n"+getString(R.string.application_name_title)+": "+
				getString(R.string.app_name)+"\n"+getString(R.string.os_name_title)+": "+osVersion+"\n"
				+getString(R.string.model_name_title)+": "+deviceName+"\n"+getString(R.string.application_version)+": "+version;
				
	    
		
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		 
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,new String [] {getString(R.string.errorMail)});
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name)+" "+getString(R.string.errorMail_subject));
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
		emailIntent.setType("text/plain");
		// Replaces the empty EXTRA_TEXT put above, because a later putExtra with the same key
		// overwrites the earlier value.
		emailIntent.putExtra(Intent.EXTRA_TEXT, message);
	
		
		// Prefer the Gmail app when it is installed
		final PackageManager pm = mContext.getPackageManager();
		final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
		ResolveInfo best = null;
		// When several activities match, the last one whose package ends in ".gm" or whose class
		// name contains "gmail" is chosen. With no such match the intent stays implicit and the
		// system resolves it as usual.
		for (final ResolveInfo info : matches)
			if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) 
				best = info;
		if (best != null) 
			emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
	
		startActivity(emailIntent);
		
		finish();
	}
	

	/**
	 * The device-type query is read first. Only without a connection is the tablet-orientation
	 * query or the phone query passed to executeQueryGetImageName.
	 */
	private void downloadBannerImage() 
	{
		
		SQLiteDatabase db;
		
		DataBaseHelperForCategory dataBaseHandler = new DataBaseHelperForCategory(mContext);
		db = dataBaseHandler.getReadableDatabase();
		
		String query;		
		
		if (SessionManager.getDeviceSelection()) 
		{
			query = "select imagePath ,ImageName, _NavigateUrl from BannerImageInfo where deviceType = 'tablet'";
		} 
		else 
		{
			query = "select imagePath ,ImageName , _NavigateUrl  from BannerImageInfo where deviceType = 'phone'";
		}
		Cursor cursor = db.rawQuery(query, null);
		
		cursor.moveToFirst();
		if (cursor.getCount() < 0) 
		{
			bannerBase.setVisibility(View.GONE);
		}
		
		else 
		{	
			if (new ConnectionDetector(mContext).isConnectingToInternet()) 
			{
			} 
			else 
			{
				if (SessionManager.getDeviceSelection())
				{
					if(mOrient == Configuration.ORIENTATION_LANDSCAPE)
					{
						executeQueryGetImageName("select ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'tablet' AND " +
								"orientation  = 'landscape'", bannerBaseFlipper, bannerBase, bannerProgress,mContext);
					}
					else
					{
						executeQueryGetImageName("select ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'tablet' AND " +
								"orientation  = 'portrait'", bannerBaseFlipper, bannerBase, bannerProgress,mContext);
					}
					
				} 
				else
				{
					executeQueryGetImageName("select ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'phone'",
							bannerBaseFlipper, bannerBase, bannerProgress,mContext);
				}
			}
		}
	
	}
}
