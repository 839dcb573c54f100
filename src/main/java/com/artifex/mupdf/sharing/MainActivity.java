/*
 * Shows an image with an editable tweet and posts either the text alone or the text plus the image
 * through PostToTwitter. onCreate chooses the bundled app_logo drawable or screenshot.jpg
 * according to isFromCategoryList, previews it, and rewrites it as a JPEG into screenshot.jpg.
 * That way filename names the upload file in both cases. The text-only button reports the result
 * with a toast. The text-and-image button shows a progress dialog and closes the activity when its
 * callback arrives.
 */
package com.artifex.mupdf.sharing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvirio.turktelekom.R;

import java.io.FileOutputStream;

public class MainActivity extends Activity {
	private EditText tweetTextEditText;

	private ImageView postImageView;
	private String filename;
	private Button tweetTextButton,tweetTextAndImageButton,cancel;
	private Context mcContext;
	TextView applink;
	boolean isFromCategoryList=false;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.postingkeyboard);
		mcContext=this;
		isFromCategoryList=getIntent().getBooleanExtra("isFromCategoryList", false);

		// Keeps the activity open when the user taps outside its window.
		setFinishOnTouchOutside(false);
		
		// Logs only whether each stored token exists, not the token values.
		Log.e("","LoginActivity.getAccessToken : "+(TwitterLogin.getAccessToken(this) != null ? "set" : "null"));
		Log.e("","LoginActivity.getAccessTokenSecret : "+(TwitterLogin.getAccessTokenSecret(this) != null ? "set" : "null"));

		tweetTextEditText = (EditText) findViewById(R.id.tweetText);
		
		tweetTextButton = (Button) findViewById(R.id.postText);
		cancel = (Button) findViewById(R.id.cancel);
		
		tweetTextAndImageButton = (Button) findViewById(R.id.postTextAndImage);
		postImageView=(ImageView)findViewById(R.id.imageToPost);
		applink=(TextView)findViewById(R.id.applink);
		
		
		try {
			filename = Environment.getExternalStorageDirectory() + "/screenshot.jpg";
			
			Log.d("BITMAP", filename);

			Bitmap bitmap;
			if(isFromCategoryList)
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo);
			else
				bitmap = BitmapFactory.decodeFile(filename);
			
			postImageView.setImageBitmap(bitmap);
			// Writes the chosen bitmap back at JPEG quality 90. In the category-list case this
			// replaces screenshot.jpg with the logo, so the image upload can always read from
			// filename.
			try (FileOutputStream fos = new FileOutputStream(filename)) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			}
		} catch (Exception ex) {
			Toast.makeText(this, "ERROR", Toast.LENGTH_SHORT).show();
			ex.printStackTrace();
		}

		tweetTextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String tweetText = tweetTextEditText.getText().toString().trim();
				Log.e("","Tweet Message : "+tweetText);
				Log.e("","~~~~~~~TweewtText : "+tweetText);
				PostToTwitter.postToTwitter(MainActivity.this, MainActivity.this,tweetText, new PostToTwitter.TwitterCallback() {

					@Override
					public void onFinsihed(Boolean response) {
						System.out.println("----------------response----------------"+response);
						// Runs on the UI thread, because PostToTwitter delivers the callback
						// through runOnUiThread, so the toast can be shown directly.
						Toast.makeText(MainActivity.this, response ? "DONE" : "ERROR", Toast.LENGTH_SHORT).show();
					}
				});
				
			}
		});

		cancel.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				switch (arg1.getAction() & MotionEvent.ACTION_MASK) {
				
				case MotionEvent.ACTION_DOWN:
					cancel.setBackgroundColor(Color.GRAY);
					return true;
				
				case MotionEvent.ACTION_UP:
					hideKeyboard();
					finish();
					return true;
				
				}


				return false;
			}
		});

		
		tweetTextAndImageButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				switch (arg1.getAction() & MotionEvent.ACTION_MASK) {
				
				case MotionEvent.ACTION_DOWN:
					tweetTextAndImageButton.setBackgroundColor(Color.GRAY);
					return true;
				
				case MotionEvent.ACTION_UP:
					try{
						tweetTextAndImageButton.setBackgroundColor(Color.GRAY);
						final ProgressDialog progress = new ProgressDialog(mcContext);
						progress.setMessage(getString(R.string.dialog_subject));
						progress.show();

						// The tweet body is the applink label text, a newline, then the trimmed
						// user text.
						String tweetTextAndImageText = applink.getText().toString()+"\n"+tweetTextEditText.getText().toString().trim();	
						Log.e("","Tweet Message : "+tweetTextAndImageText);

						PostToTwitter.postToTwitterWithImage(MainActivity.this, MainActivity.this,filename,
								tweetTextAndImageText, new PostToTwitter.TwitterCallback() {

									@Override
									public void onFinsihed(Boolean response) {
										System.out.println("----------------response----------------"+response);
										tweetTextAndImageButton.setBackgroundColor(Color.WHITE);
										hideKeyboard();
										progress.dismiss();
										finish();
									}
								});
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					return true;
				
				}


				return false;
			}
		});
	}

	void hideKeyboard(){
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if(mgr != null){
			mgr.hideSoftInputFromWindow(tweetTextEditText.getWindowToken(), 0);
		}

	}

	 
}
