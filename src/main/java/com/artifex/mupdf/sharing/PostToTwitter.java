/*
 * Sends tweets through twitter4j off the main thread and reports the outcome on the UI thread.
 * Each method builds a configuration from the consumer key and secret in string resources plus the
 * access token and secret from TwitterLogin. It then runs the network call on a new thread and
 * passes a success flag to the TwitterCallback through the calling activity's runOnUiThread.
 */
package com.artifex.mupdf.sharing;

import android.app.Activity;
import android.content.Context;

import com.calvirio.turktelekom.R;

import java.io.File;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class PostToTwitter {

	public static void postToTwitter(final Context context,final Activity callingActivity,final String tweetText,final TwitterCallback postResponse) {

		ConfigurationBuilder confbuilder = new ConfigurationBuilder();
		confbuilder.setOAuthConsumerKey(context.getResources().getString(R.string.twitter_consumer_key));
		confbuilder.setOAuthConsumerSecret(context.getResources().getString(R.string.twitter_consumer_secret));
		confbuilder.setOAuthAccessToken(TwitterLogin.getAccessToken(context));
		confbuilder.setOAuthAccessTokenSecret(TwitterLogin.getAccessTokenSecret(context));
		final Configuration configuration = confbuilder.build();

		TwitterFactory factory = new TwitterFactory(configuration);
		final Twitter twitter = factory.getInstance();

		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				// success becomes true only after updateStatus returns; a TwitterException leaves
				// it false.
				boolean success = false;
				try {
					twitter.updateStatus(tweetText);
					success = true;
				} catch (TwitterException e) {
					e.printStackTrace();
					success = false;
				}
				final boolean finalSuccess = success;
				callingActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						postResponse.onFinsihed(finalSuccess);
					}
				});
			}
		});
		t.start();
	}

	public static void postToTwitterWithImage(final Context context,final Activity callingActivity,String imagePath,final String tweetText,final TwitterCallback postResponse) {

		ConfigurationBuilder confbuilder = new ConfigurationBuilder();
		confbuilder.setOAuthConsumerKey(context.getResources().getString(R.string.twitter_consumer_key));
		confbuilder.setOAuthConsumerSecret(context.getResources().getString(R.string.twitter_consumer_secret));
		confbuilder.setOAuthAccessToken(TwitterLogin.getAccessToken(context));
		confbuilder.setOAuthAccessTokenSecret(TwitterLogin.getAccessTokenSecret(context));
		final Configuration configuration = confbuilder.build();

		TwitterFactory factory = new TwitterFactory(configuration);
		final Twitter twitter = factory.getInstance();
		// The File is built here, but its existence is checked on the worker thread just before
		// the upload.
		final File file = new File(imagePath);

		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				boolean success = false;
				try {             

					// A missing file skips the request and reports false.
					if(file.exists())
					{
						StatusUpdate status = new StatusUpdate(tweetText);
						status.setMedia(file);
						twitter.updateStatus(status);
						success = true;
					}else{
						System.out.println("----- Invalid File ----------");
					}
				} catch (Exception e) {
					e.printStackTrace();   
				}

				final boolean finalSuccess = success;
				callingActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						postResponse.onFinsihed(finalSuccess);
					}
				});
			}  
		});  
		t.start();
	}

	/**
	 * One-method callback; onFinsihed receives true only when the status update call returned
	 * without throwing.
	 */
	static public abstract class TwitterCallback {
		public abstract void onFinsihed(Boolean status);
	}
}
