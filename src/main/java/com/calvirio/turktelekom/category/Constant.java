package com.calvirio.turktelekom.category;

import android.content.Context;

import java.util.ArrayList;

public class Constant {
	/** Screens that DownloadFilesTask finishes once the category grid is reopened. */
	public static ArrayList<Context> activityStack = new ArrayList<Context>();
	public static String MESSAGE = "";
	public static final String FLAGSOCIAL = "social_login";
	public static final String FLAGFACEBOOKRESPONSE = "facebook_response";
	public static final String FB_API_KEY = "YOUR_FACEBOOK_APP_ID";

	/**
	 * FACEBOOK_SHARED is stored under the "FacebookRequest" preference by the share dialogs in
	 * BaseActivity, SubCategoryGridView_Activity and PDFHomeScreen_Activity_Tablet.
	 */
	public static final int FACEBOOK_LOGIN = 1;
	public static final int FACEBOOK_SHARED = 2;
	public static final int IMAGE_SHARED =3;
	public static final String LOGOUT_CONFORMATION = "Are you sure you want to logout from App?";
	public static final String AUTHENTICATION_FAILURE = "Incorrect UserName/Password";

}
