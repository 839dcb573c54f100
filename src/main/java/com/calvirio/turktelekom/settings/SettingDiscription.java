/*
 * Shows an information screen. The title bar shows the "header" extra, and the body shows either
 * the about-us string resource or, when the header is "elseInfo", a fixed contact text. onCreate
 * reads the orientation and the extra before building the view. The banner routine chooses a
 * BannerImageInfo query by device type and orientation and hands it, with the banner views, to the
 * inherited executeQueryGetImageName.
 */
package com.calvirio.turktelekom.settings;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calvirio.turktelekom.R;
import com.calvirio.turktelekom.category.BaseActivity;
import com.calvirio.turktelekom.lib.utils.ConnectionDetector;
import com.calvirio.turktelekom.lib.utils.db.DataBaseHelperForCategory;
import com.calvirio.turktelekom.session.SessionManager;

public class SettingDiscription  extends BaseActivity {
	
	private Context mContext;
	public String header = "";
	TextView aboutus,whitetextview;
	ImageView logo,bannerImage;
	String displayValue;
	RelativeLayout bannerBase;
	ViewFlipper bannerBaseFlipper;
	ProgressBar bannerProgress;
	private int mOrient;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings00discription);
		mContext = this;
		
		mOrient = getBaseContext().getResources().getConfiguration().orientation;
		
		// Must be non-null, because initilizationView calls equalsIgnoreCase on it and that call
		// throws if a caller omits the extra. The settings list passes an empty string.
		header = getIntent().getStringExtra("header");
		
		initilizationView();
		
	}
	private void initilizationView()
	{
		aboutus = (TextView) findViewById(R.id.aboutus);
		logo = (ImageView) findViewById(R.id.applogo);
		bannerBase = (RelativeLayout) findViewById(R.id.bannerBase);
		bannerProgress = (ProgressBar) findViewById(R.id.bannerProgress);
		bannerBaseFlipper = (ViewFlipper) findViewById(R.id.flipper1);

		// Any header other than "elseInfo", compared without case and including the empty one,
		// gets the about-us resource.
		if(!header.equalsIgnoreCase("elseInfo"))
			aboutus.setText(getString(R.string.about_us_info));
		else
			aboutus.setText("Genel M\u0413\u0458d\u0413\u0458rl\u0413\u0458k\nOrnek Sok. No:1 Merkez 00000 Ornekkent - T\u0413\u045aRK\u0414\u00b0YE\nTel: +90.000 000 00 00 (pbx) - Fax: +90.000 000 00 01 ");
		
		
		
		TextView head = (TextView)findViewById(R.id.topHeader);
		head.setText(header);
		
		
	}
	
	
	/**
	 * Reads the banner rows for the current device type. Only when ConnectionDetector reports no
	 * connection does it pass a narrower query to executeQueryGetImageName: tablet rows filtered
	 * by orientation, or all phone rows.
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
					// mOrient is captured once in onCreate. A tablet in landscape at creation gets
					// landscape banners, and any other orientation gets the portrait ones.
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
