/*
 * Launcher screen. It records whether the device counts as a tablet and shows the splash image.
 * Online, it empties the stored categories and banners and runs DownloadFilesTask on the category
 * list URL. Offline, it opens ImageGridActivity on the rows already stored and finishes.
 */
package com.calvirio.turktelekom.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calvirio.turktelekom.R;
import com.calvirio.turktelekom.lib.utils.ConnectionDetector;
import com.calvirio.turktelekom.lib.utils.db.DataBaseHelperForCategory;
import com.calvirio.turktelekom.session.SessionManager;
import com.calvirio.turktelekom.url.URL_Key;

import java.io.IOException;

/**
 * Launcher: shows the splash, records whether the device is a tablet, then downloads the
 * categories and banners (DownloadFilesTask opens the category grid). Offline, the grid opens on
 * what the database holds.
 */
public class Selection extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance is thrown away; only its construction matters, because the static
		// SessionManager calls below depend on what it sets up.
		new SessionManager(this);
		SessionManager.setDeviceSelection(GIFView.isTablet(this));
		try {
			setContentView(new GIFView(this, "file:///android_res/drawable/splashs00screen.png"));
		} catch (IOException e) {
			// A failure to show the splash is only logged; the download or the offline grid still
			// goes ahead.
			e.printStackTrace();
		}

		if (new ConnectionDetector(this).isConnectingToInternet()) {
			DataBaseHelperForCategory mydb = new DataBaseHelperForCategory(this);
			// Both tables are emptied before the download starts, so a download that fails leaves
			// them empty.
			mydb.deleteAllRows("CategoryData");
			mydb.deleteAllRows("BannerImageInfo");
			// The query is built from URL_Key fragments, the app name string, the device token and
			// the fixed device type.
			new DownloadFilesTask(this).execute(URL_Key.CATEGORY_LIST
					+ URL_Key.APP_NAME_FOR_CATEGORY
					+ getString(R.string.application_name) + URL_Key.DEVICETOKEN
					+ SessionManager.getDeviceToken() + URL_Key.DEVICETYPE
					+ "android");
		} else {
			startActivity(new Intent(this, ImageGridActivity.class));
			finish();
		}
	}
}
