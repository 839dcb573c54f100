/*
 * Shared base for the app's screens. It opens the settings and menu screens, and fills a banner
 * ViewFlipper from rows that a caller's query returns from the category database, loading each
 * image with Glide. It opens a banner's link in a browser when a connection exists, and shows a
 * sharing dialog in the top-right corner with Facebook, Twitter and email buttons.
 * showIconSharingDialog stores a context in mContext before showDialog reaches onCreateDialog,
 * which inflates the layout from that context, so the dialog must be opened through it. Facebook
 * results are passed to the SimpleFacebook instance, which is fetched again in both onResume and
 * onActivityResult.
 */
package com.calvirio.turktelekom.category;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.calvirio.turktelekom.R;
import com.calvirio.turktelekom.lib.utils.ConnectionDetector;
import com.calvirio.turktelekom.lib.utils.db.DataBaseHelperForCategory;
import com.calvirio.turktelekom.settings.MenuButtonActivity;
import com.calvirio.turktelekom.settings.SettingsList_Activity;
import com.calvirio.turktelekom.url.URL_Key;
import com.artifex.mupdf.sharing.EmailSharing;
import com.artifex.mupdf.sharing.FacebookSharing;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sromku.simple.fb.SimpleFacebook;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Abstract, so only subclasses are created. They inherit the banner, sharing and Facebook result
 * handling.
 */
public abstract class BaseActivity extends Activity {

	/**
	 * A single static Universal Image Loader instance, shared by every subclass.
	 */
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * The id passed to showDialog and matched in onCreateDialog. onCreateDialog builds nothing for
	 * any other id.
	 */
	private static final int DIALOG_SHARING_MENU = 1;
	/**
	 * Reassigned each time onCreateDialog builds the sharing dialog. All three button handlers
	 * dismiss the dialog through this field.
	 */
	private AlertDialog dialogshare;
	private boolean doubleBackToExitPressedOnce;
	/**
	 * Set by showIconSharingDialog. It is read to inflate the sharing layout, to build the email
	 * intent and to start FacebookSharing after a login.
	 */
	Context mContext;

	private SimpleFacebook mSimpleFacebook;

	public BaseActivity() {
		super();
	}

	/*
	 * Method to launch settings activity
	 * 
	 * @return void
	 */
	public void callSettings() {
		Intent intent = new Intent(this, SettingsList_Activity.class);
		startActivity(intent);
	}

	/*
	 * Method to launch Main menu activity
	 * 
	 * @return void
	 */
	public void callMenu() {
		Intent intent = new Intent(this, MenuButtonActivity.class);
		startActivity(intent);
	}

	/*
	 * Banner click callback, opens the banner's url in a browser
	 * 
	 * @return void
	 * 
	 * @param v clicked banner view, its tag holds the url
	 */
	public void bannerImageCLick(View v) {

		// The tag is the link that executeQueryGetImageName stores on the banner ImageView. A view
		// with no tag throws a NullPointerException here.
		Log.i("Banner click ", "Here" + v.getTag().toString());
		String url = v.getTag().toString();
		// An empty link, or the text "null" in any letter case, means the banner has no target,
		// and the click does nothing.
		if (!url.isEmpty() && !url.equalsIgnoreCase("null")) {
			ConnectionDetector connectionDetector = new ConnectionDetector(
					getBaseContext());
			// When there is no connection, the click is dropped without any message.
			if (connectionDetector.isConnectingToInternet()) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				startActivity(browserIntent);
			}
		}
	}

	/*
	 * Method to fill the banner images to the flipper
	 * 
	 * @return void
	 */
	protected void executeQueryGetImageName(String query,
			ViewFlipper viewFlipper, RelativeLayout bannerLayout, ProgressBar progressBar,
			Context context) {
		progressBar.setVisibility(View.GONE);
		DataBaseHelperForCategory databaseHandler = new DataBaseHelperForCategory(context);
		SQLiteDatabase db = databaseHandler.getReadableDatabase();
		// The caller supplies the query. Column 0 must hold the image name, which is appended to
		// DOWNLOAD_BANNER, and column 2 must hold the click link. Column 1 is not read.
		Cursor c = db.rawQuery(query, null);
		c.moveToFirst();
		if (c.getCount() > 0) {
			// Each pass reads the current row and then calls moveToNext, so index stays in step
			// with the cursor from moveToFirst. For example, three rows add three flipper pages.
			for (int index = 0; index < c.getCount(); index++) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(R.layout.bannerimage, null);
				ImageView imageView = (ImageView) view
						.findViewById(R.id.imageView);

				view.setBackgroundColor(getResources().getColor(
						R.color.app_transparent));
				
				Log.i("THe banner image path","Is hre "+URL_Key.DOWNLOAD_BANNER + c.getString(0));
				String url = URL_Key.DOWNLOAD_BANNER + c.getString(0);
				
				// Glide loads the image asynchronously after the view has been added. Both
				// listener callbacks return false, so Glide still applies its own result or error
				// handling to imageView.
				Glide.with(context)
				.load(URL_Key.DOWNLOAD_BANNER + c.getString(0))
				.listener(new RequestListener<String, GlideDrawable>() {
					@Override
					public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
						return false;
					}
					
					@Override
					public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache,
							boolean isFirstResource) {
					  return false;
					}
				}).into(imageView);
				
				Log.i("url in tag", "" + c.getString(2));
				// The link is stored on the inner ImageView and not on the inflated root. A click
				// reaches bannerImageCLick with a readable tag only when it is delivered to this
				// ImageView.
				imageView.setTag(c.getString(2));
				c.moveToNext();
				viewFlipper.addView(view);
			}
			// Flipping starts only when there are two or more banners, so a single banner stays
			// fixed.
			if (c.getCount() > 1) {
				viewFlipper.startFlipping();
			}

		} else {
			// With zero rows the whole banner area is hidden.
			bannerLayout.setVisibility(View.GONE);
		}
		progressBar.setVisibility(View.GONE);
		c.close();
		databaseHandler.close();
	}

	/*
	 * Method to show the sharing dialog
	 * 
	 * @return void
	 * 
	 * @param _context context used to build the dialog
	 */
	protected void showIconSharingDialog(Context _context) {
		// Any exception from showDialog is swallowed, so the dialog just does not appear.
		try {
			mContext = _context;
			showDialog(DIALOG_SHARING_MENU);
		} catch (Exception e) {

		}
	}


	/**
	 * Computes a SHA digest of each signing signature and Base64-encodes it with DEFAULT flags,
	 * which ends the text with a newline. The last value is returned. It returns null if the
	 * package lookup fails or if no signature is processed.
	 */
	public String printKeyHash(Activity context) {
		PackageInfo packageInfo;
		String key = null;
		try {
			// getting application package name, as defined in
			// manifest
			String packageName = context.getApplicationContext()
					.getPackageName();

			// Retriving package info
			packageInfo = context.getPackageManager().getPackageInfo(
					packageName, PackageManager.GET_SIGNATURES);

			Log.e("Package Name=", context.getApplicationContext()
					.getPackageName());

			for (Signature signature : packageInfo.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				key = new String(Base64.encode(md.digest(), Base64.DEFAULT));

				Log.e("Key Hash=", key);
			}
		} catch (PackageManager.NameNotFoundException e1) {
			Log.e("Name not found", e1.toString());
		} catch (NoSuchAlgorithmException e) {
			Log.e("No such an algorithm", e.toString());
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}

		return key;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown on any subclass.
		return false;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning false leaves item handling to the default behaviour.
		return false;
	}

	/** Displays the appropriate menu dialog. */
	@Override
	protected Dialog onCreateDialog(int id) {
		// This method shows dialogshare itself and returns null, so the activity keeps no managed
		// dialog. Each showDialog call therefore builds and shows a new one.
		switch (id) {
		case DIALOG_SHARING_MENU:
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View shareView = inflater.inflate(R.layout.sharing, null);
			ImageButton shareFacebook = (ImageButton) shareView
					.findViewById(R.id.facebook);
			ImageButton shareTwitter = (ImageButton) shareView
					.findViewById(R.id.twitter);
			ImageButton shareEmail = (ImageButton) shareView
					.findViewById(R.id.email);

			shareFacebook.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialogshare.dismiss();
					// The key hash is only logged here; the returned value is discarded.
					printKeyHash(BaseActivity.this);
					Utility.setIntegerSharedPreference(BaseActivity.this,
							"FacebookRequest", Constant.FACEBOOK_SHARED);
					startActivity(new Intent(BaseActivity.this,
							ShareOnFacebook.class));
				}
			});
			shareTwitter.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialogshare.dismiss();
					// The string resource is parsed as a URI, and whichever app handles
					// ACTION_VIEW for it is opened.
					String twitterApplication = getResources().getString(
							R.string.twitter_application);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(twitterApplication));
					startActivity(intent);
				}
			});
			shareEmail.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialogshare.dismiss();
					Intent emailIntent = new Intent(mContext,
							EmailSharing.class);
					// Tells EmailSharing that it was started from the category list.
					emailIntent.putExtra("isFromCategoryList", true);
					startActivity(emailIntent);

				}
			});
			// The builder uses this activity and the NewDialog style, while the content view comes
			// from mContext.
			AlertDialog.Builder dialog = new AlertDialog.Builder(this,
					R.style.NewDialog);

			dialog.setView(shareView);
			dialogshare = dialog.create();
			// Called on the dialog before show, which is the point where a window feature request
			// can still take effect.
			dialogshare.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogshare.setCanceledOnTouchOutside(true);
			WindowManager.LayoutParams wmlp = dialogshare.getWindow()
					.getAttributes();
			// With TOP|RIGHT gravity, x and y are offsets from that corner. The dialog sits
			// against the right edge, 50 pixels below the top.
			wmlp.x = 0;
			wmlp.y = 50;
			wmlp.gravity = Gravity.TOP | Gravity.RIGHT;
			dialogshare.getWindow().setAttributes(wmlp);
			dialogshare.show();

		}

		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results arrive before onResume, so the instance is fetched here too: after the system
		// recreates the activity, the field is still null at this point.
		mSimpleFacebook = SimpleFacebook.getInstance(this);
		mSimpleFacebook.onActivityResult(this, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onResume() {
		super.onResume();
		// getInstance is called with the activity now in front, so the instance is bound to the
		// current screen.
		mSimpleFacebook = SimpleFacebook.getInstance(this);

	}
	/**
	 * On login it opens FacebookSharing with the same category-list flag as the email path. Every
	 * other callback only writes to the log.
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

			Intent fb = new Intent(mContext, FacebookSharing.class);
			fb.putExtra("isFromCategoryList", true);
			startActivity(fb);

			Log.i("++++++++++", "_______OnLogin");
		}

		@Override
		public void onNotAcceptingPermissions() {
			Log.i("++++++++++", "onNotAcceptingPermissions");
		}
	};
}
