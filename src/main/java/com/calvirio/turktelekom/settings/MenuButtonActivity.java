/*
 * Shows a menu screen whose back area closes it and whose buttons open other screens. Three
 * buttons start WebViewActivity with a URL_TYPE extra of "facebook", "twitter" or "web", and the
 * subscription button starts SubscriptionMaster. The activity is the click listener for every
 * button, and onClick picks the action by view id.
 */
package com.calvirio.turktelekom.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calvirio.turktelekom.R;
import com.calvirio.turktelekom.purchase.SubscriptionMaster;

public class MenuButtonActivity extends Activity implements View.OnClickListener {

	Context mContext;


	LinearLayout back;
	Button subscription, facebook, twitter, web;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu00view);

		mContext = this;

		initializeView();

	}
	
	/**
	 * Must run after setContentView, because every lookup reads the inflated menu00view layout. An
	 * id missing from that layout would leave a null field, and setOnClickListener would then
	 * fail.
	 */
	private void initializeView()
	{
		back = (LinearLayout) findViewById(R.id.back);
		subscription = (Button) findViewById(R.id.subscription);
		facebook = (Button) findViewById(R.id.facebook);
		twitter = (Button) findViewById(R.id.twitter);
		web = (Button) findViewById(R.id.web);

		back.setOnClickListener(this);
		 subscription.setOnClickListener(this);
		 facebook.setOnClickListener(this);
		 twitter.setOnClickListener(this);
		 web.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
		{
			finish();
			break;
		}
		// Each web case has its own block, so each can declare its own local Intent named i.
		case R.id.facebook:
		{
			
			Intent i = new Intent(mContext,
					WebViewActivity.class);
			i.putExtra("URL_TYPE", "facebook");
			startActivity(i);
			break;
		}
		case R.id.twitter:
		{
			
			Intent i = new Intent(mContext,
					WebViewActivity.class);
			i.putExtra("URL_TYPE", "twitter");
			startActivity(i);
			break;
		}
		case R.id.web:
		{
			
			Intent i = new Intent(mContext,
					WebViewActivity.class);
			i.putExtra("URL_TYPE", "web");
			startActivity(i);
			break;
		}
		case R.id.subscription:
			startActivity(new Intent(mContext, SubscriptionMaster.class));
			break;
	}
	

}
}
