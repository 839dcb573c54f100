package com.calvirio.turktelekom.category;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebView;

import java.io.IOException;

/**
 * A WebView that shows an image by embedding its URL in an HTML page sized to the screen.
 */
public class GIFView extends WebView {
	private Context mContext;
	public String HTML_FORMAT;

	/*
	 * Class Costructor
	 * 
	 * @return usercreated object of the class for loading GIF image like view
	 * 
	 * @param context of calling activity
	 * 
	 * @param path of GIF image file
	 */
	public GIFView(Context context, String url) throws IOException {
		super(context);
		mContext = context;

		String html;

		// Screen size at construction time in CSS pixels, which the WebView scales by the display
		// density: a 1080x1920 screen at density 3 gets width="360" height="640". It is not resized
		// on rotation.
		DisplayMetrics displaymetrics = mContext.getResources().getDisplayMetrics();
		int width = (int) (displaymetrics.widthPixels / displaymetrics.density);
		int height = (int) (displaymetrics.heightPixels / displaymetrics.density);
		Log.i("===============", "width= " + width + "heigth= " + height);
		// All three branches build identical markup, so size class and orientation do not change
		// the output.
		if (isTablet(context)) {
			int currentOrientation = context.getResources().getConfiguration().orientation;
			if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
				HTML_FORMAT = "<html><body style=\"text-align: center; "
						+ " vertical-align: right;"
						+ "background-color: transparent;\">"
						+ "<img src = \"%s\" align= \"center\" "
						+ "width=\""
						+ width
						+ "\" height=\""
						+ height
						+ "\" /></body></html>";
			} else {
				HTML_FORMAT = "<html><body style=\"text-align: center; "
						+ " vertical-align: right;"
						+ "background-color: transparent;\">"
						+ "<img src = \"%s\" align= \"center\" "
						+ "width=\""
						+ width
						+ "\" height=\""
						+ height
						+ "\" /></body></html>";
			}
		} else {
			HTML_FORMAT = "<html><body style=\"text-align: center; "
					+ " vertical-align: right;"
					+ "background-color: transparent;\">"
					+ "<img src = \"%s\" align= \"center\" " + "width=\""
					+ width + "\" height=\"" + height
					+ "\" /></body></html>";
		}

		// The URL is a format argument, not part of the format, so "%" characters in it are
		// inserted as-is.
		html = String.format(HTML_FORMAT, url);

		this.setBackgroundColor(Color.TRANSPARENT);
		this.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
	}

	public static boolean isTablet(Context context) {
		// Counts as a tablet for the large or xlarge size class.
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}

}
