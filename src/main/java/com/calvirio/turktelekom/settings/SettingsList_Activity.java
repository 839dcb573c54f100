/*
 * Lists the settings entries and opens the screen for the tapped row. onCreate builds the row
 * labels, with a leading subscription row only when URL_Key.isSubscriptionOn is set. The same flag
 * drives how onItemClick maps a row position to a target screen and "position" extra. The helper
 * database opened in onCreate is closed in onDestroy, and executeQueryGetImageName fills the
 * banner flipper with one image view per matching BannerImageInfo row.
 */
package com.calvirio.turktelekom.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.calvirio.turktelekom.R;
import com.calvirio.turktelekom.lib.utils.ConnectionDetector;
import com.calvirio.turktelekom.lib.utils.db.DataBaseHelperForCategory;
import com.calvirio.turktelekom.purchase.SubscriptionMaster;
import com.calvirio.turktelekom.session.SessionManager;
import com.calvirio.turktelekom.url.URL_Key;

import java.util.ArrayList;

public class SettingsList_Activity extends Activity implements
		AdapterView.OnItemClickListener {

	ListView listView;
	DataBaseHelperForCategory mydb;
	ArrayList<String> itemList;

	LinearLayout back;
	SQLiteDatabase db;
	private int mOrient;

	RelativeLayout bannerBase;
	ViewFlipper bannerBaseFlipper;
	ProgressBar bannerProgress;
	ImageView bannerImage;
	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingslist);
		
		mContext = this;

		// The order here fixes the meaning of each position. Without the subscription row, 0 is
		// about us, 1 web site, 2 privacy policy, 3 terms of use, 4 bug report and 5 need an app,
		// matching the codes SettingWebViewActivity branches on.
		itemList = new ArrayList<String>();

		if (URL_Key.isSubscriptionOn) {
			itemList.add(getString(R.string.subscription));
		}

		itemList.add(getString(R.string.aboutUs));
		itemList.add(getString(R.string.Web_Site));
		itemList.add(getString(R.string.Privacy_Policy));
		itemList.add(getString(R.string.Terms_and_use));
		itemList.add(getString(R.string.Report_bug));
		itemList.add(getString(R.string.Need_app));

		// Read once here; the banner routine uses it to choose landscape or portrait tablet
		// banners.
		mOrient = getBaseContext().getResources().getConfiguration().orientation;

		mydb = new DataBaseHelperForCategory(mContext);
		db = mydb.getReadableDatabase();

		initializationView();
	}

	@Override
	protected void onDestroy() {
		// Closes the helper that onCreate opened; db came from this helper, so it is closed with
		// it.
		mydb.close();
		super.onDestroy();
	}

	private void initializationView() {
		listView = (ListView) findViewById(R.id.settingsitem);
		// The adapter gets itemList itself, and onItemClick reads labels from the same list by
		// position.
		CustomListViewAdapter listViewAdapter = new CustomListViewAdapter(this,
				R.layout.listitem, itemList);
		listView.setAdapter(listViewAdapter);
		listView.setOnItemClickListener(this);

		back = (LinearLayout) findViewById(R.id.back);

		bannerBase = (RelativeLayout) findViewById(R.id.bannerBase);
		bannerProgress = (ProgressBar) findViewById(R.id.bannerProgress);
		bannerBaseFlipper = (ViewFlipper) findViewById(R.id.flipper1);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// With the subscription row present, every later row sits one place lower, so positions
		// from 2 up are shifted down by one before being sent. The header still reads itemList at
		// the unshifted position; for example, tapping row 4 sends "3" (terms of use) with the
		// terms label as the header.
		if (URL_Key.isSubscriptionOn) {
			if (position <= 0) {
				Intent i = new Intent(this, SubscriptionMaster.class);
				startActivity(i);
			} else if (position == 1) {
				Intent i = new Intent(this, SettingDiscription.class);
				// An empty header makes SettingDiscription show its about-us text and an empty
				// title.
				i.putExtra("header", "");
				startActivity(i);
			} else {
				int pos = position - 1;

				Log.i("Her is the Position", "Position" + pos);

				Intent i = new Intent(this,
						SettingWebViewActivity.class);
				i.putExtra("position", "" + pos);
				i.putExtra("header", itemList.get(position));
				startActivity(i);
			}
		} else {
			if (position <= 0) {
				Intent i = new Intent(this, SettingDiscription.class);
				i.putExtra("header", "");
				startActivity(i);
			} else {
				Log.i("Her is hte Position", "Position" + position);
				Intent i = new Intent(this,
						SettingWebViewActivity.class);
				i.putExtra("position", "" + position);
				i.putExtra("header", itemList.get(position));
				startActivity(i);
			}
		}

	}

	/**
	 * Reuses the helper database and picks the BannerImageInfo query by device type. Only when
	 * ConnectionDetector reports no connection is a narrower query, tablet rows by orientation or
	 * all phone rows, passed on to executeQueryGetImageName.
	 */
	private void downloadBannerImage() {
		db = mydb.getReadableDatabase();
		String query;
		if (SessionManager.getDeviceSelection()) {
			query = "select imagePath ,ImageName, _NavigateUrl from BannerImageInfo where deviceType = 'tablet'";
		} else {
			query = "select imagePath ,ImageName , _NavigateUrl  from BannerImageInfo where deviceType = 'phone'";
		}

		Cursor cursor = db.rawQuery(query, null);
		cursor.moveToFirst();
		if (cursor.getCount()< 0) {
			bannerBase.setVisibility(View.GONE);
		}

		else {
			if (new ConnectionDetector(mContext).isConnectingToInternet()) {

			} else {
				if (SessionManager.getDeviceSelection()) {

					if (mOrient == Configuration.ORIENTATION_LANDSCAPE) {
						executeQueryGetImageName(
								"select ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'tablet' AND "
										+ "orientation  = 'landscape'",
								bannerBaseFlipper, bannerBase, bannerProgress,
								mContext);
					} else {
						executeQueryGetImageName(
								"select ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'tablet' AND "
										+ "orientation  = 'portrait'",
								bannerBaseFlipper, bannerBase, bannerProgress,
								mContext);
					}

				} else {
					executeQueryGetImageName(
							"select ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'phone'",
							bannerBaseFlipper, bannerBase, bannerProgress,
							mContext);
				}
			}
		}

	}


	/**
	 * Adds one inflated bannerimage view per result row to the flipper and decodes each picture
	 * from the app folder on external storage named by the sdcard_folderName resource. Column 0 is
	 * the file name, and column 1, kept as the image view's tag, is the navigate URL.
	 */
	protected void executeQueryGetImageName(final String query,
			final ViewFlipper viewFlipper, final RelativeLayout headerLayout,
			final ProgressBar progressBar, final Context context) {
		DataBaseHelperForCategory databaseHandler = new DataBaseHelperForCategory(
				context);
		SQLiteDatabase sqldb = databaseHandler.getReadableDatabase();

		Cursor cursor = sqldb.rawQuery(query, null);

		cursor.moveToFirst();

		if (cursor.getCount() > 0) {

			for (int i = 0; i < cursor.getCount(); i++) {

				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(R.layout.bannerimage, null);
				ImageView imageView = (ImageView) view
						.findViewById(R.id.imageView);

				// For a file name of "b1.png" this gives the external storage path, a slash, the
				// folder resource, a slash and "b1.png".
				String imgPath = Environment.getExternalStorageDirectory()
						+ "/"
						+ getString(R.string.sdcard_folderName)
						+ "/" + cursor.getString(0);

				Log.i("THe banner image path", "Is hre " + imgPath);
				imageView.setImageBitmap(BitmapFactory
						.decodeFile(imgPath));
				Log.i("url in tag", "" + cursor.getString(1));
				imageView.setTag(cursor.getString(1));

				viewFlipper.addView(view);

				cursor.moveToNext();
			}
			
			// A single banner stays still; flipping starts only with two or more.
			if (cursor.getCount() > 1)
				viewFlipper.startFlipping();

		}

		else {
			// With no rows, the whole banner area is hidden.
			headerLayout.setVisibility(View.GONE);
		}

		// The progress bar is hidden whether or not banners were added.
		progressBar.setVisibility(View.GONE);
	}

}
