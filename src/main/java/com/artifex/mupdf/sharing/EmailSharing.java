/*
 * Builds a send intent with an image attachment, hands it to another app, and closes itself when
 * the user comes back. onCreate reads the isFromCategoryList extra and calls email_Sharing. That
 * method attaches either a copy of a bundled drawable or the screenshot.jpg already on external
 * storage.
 */
package com.artifex.mupdf.sharing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.calvirio.turktelekom.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class EmailSharing extends Activity {
	private Activity mActivity;
	/**
	 * Set from the launching intent. True attaches a copy of the bundled drawable; false attaches
	 * the saved screenshot.
	 */
	private boolean isFromCategoryList = false;
	private String PACKAGE_NAME;
	 

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity=this;
		isFromCategoryList=getIntent().getBooleanExtra("isFromCategoryList", false);
		 PACKAGE_NAME = getApplicationContext().getPackageName();
		email_Sharing();
	}
	
	
	
	
	
	@SuppressLint("DefaultLocale")
	public void email_Sharing() {
		File myfile = new File(Environment.getExternalStorageDirectory()+"/"+"screenshot.jpg");
		Uri myUri = null;
		if(isFromCategoryList)
		{
			File f = null;
			try{
				f = new File(Environment.getExternalStorageDirectory() +"/"+ "emailImage" + ".jpg");
				f.createNewFile();

				InputStream is = getResources().openRawResource(R.drawable.splashs00screen);
				OutputStream os = new FileOutputStream(f);
				byte[] data = new byte[1024];
				int length;
				// Copies the resource bytes into emailImage.jpg in chunks of up to 1024 bytes,
				// stopping when read returns no more data.
				while ((length = is.read(data)) > 0) {
					os.write(data, 0, length);
				}
				os.close();
				is.close();
			}
			catch(IOException io){
				// Nothing is sent with a missing or partial attachment.
				finish();
				return;
			}
			myUri = Uri.fromFile(f);
		}
		else
		{
			myUri = Uri.fromFile(myfile);
		}

		Intent email_intent = new Intent(android.content.Intent.ACTION_SEND);
		email_intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "" });
		email_intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.email_subject));
		email_intent.putExtra(android.content.Intent.EXTRA_STREAM, myUri);
		email_intent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.email_text));
		// Only the last setType call takes effect, so handlers are matched for image/png.
		email_intent.setType("text/plain");
		email_intent.setType("image/png");

		// Prefer the Gmail app when it is installed
		PackageManager pm = mActivity.getPackageManager();
		List<ResolveInfo> matches = pm.queryIntentActivities(email_intent, 0);
		ResolveInfo best = null;
		// The loop body is just the if. When several activities match, best ends up as the last
		// one whose package ends in ".gm" or whose class name contains "gmail".
		for(final ResolveInfo info : matches)
			if (info.activityInfo.packageName.endsWith(".gm") ||
					info.activityInfo.name.toLowerCase().contains("gmail")) best = info 
					;
					if (best != null)
						email_intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
					startActivity(email_intent);

	}
	/**
	 * Runs when the user returns from the sending app, so this activity, which has no layout of
	 * its own, closes.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		finish();
	}
	
}
