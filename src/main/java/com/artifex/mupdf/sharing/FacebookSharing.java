/*
 * Lets the user type a caption and publishes an image with it through the SimpleFacebook library.
 * The isFromCategoryList extra decides whether the preview and the upload use the bundled app_logo
 * drawable or screenshot.jpg on external storage. The text watcher keeps word in step with the
 * EditText. Releasing the post button calls postOnWall, which builds a Photo from the same source
 * and publishes it, showing a progress dialog while the library works.
 */
package com.artifex.mupdf.sharing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvirio.turktelekom.R;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Photo;

import java.io.File;

public class FacebookSharing extends Activity {
	TextView header;
	Button post,cancel;
	EditText mEditText;
	private ProgressDialog mProgress;
	private Context mContext;
	private Activity mActivity;
	ImageView im;
	String word="";
	private SimpleFacebook mSimpleFacebook;
	boolean isImageposted=false;
	boolean isFromCategoryList=false;

	public static String[] PERMISSIONS = new String[] { "publish_actions" };



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.postingkeyboard);
		isFromCategoryList=getIntent().getBooleanExtra("isFromCategoryList", false);
		initilizeViews();


	}
	@Override
	protected void onResume() {
		super.onResume();
		// Fetched on each resume. onActivityResult and postOnWall both use this field, so they
		// rely on onResume having run first.
		mSimpleFacebook = SimpleFacebook.getInstance(this);
	}


	private void initilizeViews()
	{
		this.mEditText = (EditText) findViewById(R.id.tweetText);
		im=(ImageView)findViewById(R.id.imageToPost);
		header=(TextView)findViewById(R.id.header);
		header.setText("Facebook");
		mEditText.addTextChangedListener(watcher);
		post=(Button)findViewById(R.id.postTextAndImage);
		cancel=(Button)findViewById(R.id.cancel);
		showKeyboard();

		messageforfecebook();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards results so the library can complete any login or permission screen it started.
		mSimpleFacebook.onActivityResult(this, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	public void messageforfecebook()
	{
		// This only sets the preview; postOnWall decodes the same source again for the upload.
		if(isFromCategoryList)
		{
			im.setImageResource(R.drawable.app_logo);
		}
		else
		{
			String imagePath1 = Environment.getExternalStorageDirectory().toString()
					+"/"+"screenshot.jpg";
			Bitmap bm = BitmapFactory.decodeFile(imagePath1); 
			im.setImageBitmap(bm);
		}


		post.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				// Masking drops the pointer-index bits, so multi-touch forms of down and up still
				// match these cases.
				switch (arg1.getAction() & MotionEvent.ACTION_MASK) {

				// Returning true for ACTION_DOWN is what lets the listener receive the matching
				// ACTION_UP; the grey background shows the pressed state.
				case MotionEvent.ACTION_DOWN:
					post.setBackgroundColor(Color.GRAY);
					return true;

				case MotionEvent.ACTION_UP:
					postOnWall();
					finish();
					return true;

				}


				return false;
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
	}

	private void postOnWall() {
		Bitmap thumbnail = null;
		if (isFromCategoryList) {
			thumbnail = BitmapFactory.decodeResource(getResources(),
					R.drawable.app_logo);
		} else {
			File imgFile = new File(Environment.getExternalStorageDirectory()+"/"+"screenshot.jpg");
			thumbnail = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
		}                        
		Photo photo = new Photo(thumbnail);
		
		// The description is the fixed string resource followed by the trimmed caption. With an
		// empty caption, only the resource text is posted.
		photo.addDescription(getString(R.string.facebook_discription_postingImage)+word.trim());
		photo.addPlace("");

		mSimpleFacebook.publish(photo, new SimpleFacebook.OnPublishListener() {


			@Override
			public void onFail(String reason) {
				hideDialog();
			}

			@Override
			public void onException(Throwable throwable) {
				hideDialog();
			}

			@Override
			public void onThinking() {
				// onThinking opens the progress dialog, and each of the three end callbacks closes
				// it.
				showDialog();

			}

			@Override
			public void onComplete(String response) {
				hideDialog();
				finish();
			}
		});



	}



	TextWatcher watcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable text) {
			Log.d("MySearchableActivity", "afterTextChanged text = " + text);
			System.gc();
			// Holds the full current caption, which postOnWall reads when posting.
			word = text.toString();

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	};

	void showKeyboard(){
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (mgr != null) {
			mgr.showSoftInput(mEditText, 0);
		}

	}
	void hideKeyboard(){
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if(mgr != null){
			mgr.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		}

	}	
	private void showDialog() {
		mProgress = ProgressDialog.show(this, "Thinking", "Waiting for Facebook", true);
	}

	private void hideDialog() {
		// Exceptions are swallowed, for example when mProgress is still null because onThinking
		// never ran.
		try {
			mProgress.dismiss();
		} catch (Exception ex) {

		}
	}

}
