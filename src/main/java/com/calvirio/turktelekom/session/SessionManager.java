/*
 * Wraps one private SharedPreferences file in static getters and setters for a device token, the
 * tablet/phone choice and a subscription flag, and also keeps a shared progress dialog. One of the
 * constructors must run before any static accessor, because the static pref and editor fields are
 * set only there, and each new instance replaces them. Every setter writes through the single
 * shared editor and commits synchronously.
 */
package com.calvirio.turktelekom.session;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import dalriria.com.customprogress.CustomProgress;

@SuppressLint("CommitPrefEdits")
public class SessionManager {

	
	private static final String DEVICEID = "deviceid";
	static SharedPreferences pref; 
	
	Activity context;
	 public static SharedPreferences.Editor editor;


	 private static final String PREF_NAME = "Bitter";
	 /**
	  * Holds the dialog shown by progressLoader(con, true) so that a later call with false can
	  * dismiss the same dialog.
	  */
	 static CustomProgress customProgress;
	 
	 private static int customerId;
	int PRIVATE_MODE = Context.MODE_PRIVATE;
	private static boolean isFranchiseChanged;
	  
	  private static final String SUBSCRIPTION_FLAG = "subscriptionflag";
	  
	public SessionManager(Activity con){
		this.context = con;
		pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();
 	}
	
	public SessionManager(Context con){
 		pref = con.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();
 	}
	
	static ProgressDialog progress;
	public static void progressLoader(Context con,boolean flag){
		if(flag){
			customProgress=CustomProgress.show(con, "", false, false, null);
 			customProgress.show();
		}
		else{
			Log.i("create data is here", "controlsdgdsgrggggef24532453753");
			customProgress.dismiss();
 		}
	}
	 
	public static void setDeviceSelection(boolean flag){
		editor.putBoolean("isTab", flag);
		editor.commit();
	}

	public static boolean getDeviceSelection(){
		// Returns false, which callers treat as the phone layout, when nothing has been stored.
		return SessionManager.pref.getBoolean("isTab", false);
	}

	public static void  setDeviceToken(String token){

		SessionManager.editor.putString(DEVICEID, token);
		SessionManager.editor.commit();

	}

	public static String getDeviceToken(){


		// Returns an empty string when no token has been saved yet.
		return SessionManager.pref.getString(DEVICEID, "");

	}
 	
	
	public static void setSubscriptionFlag(boolean flag){
		SessionManager.editor.putBoolean(SUBSCRIPTION_FLAG, flag);
		SessionManager.editor.commit();
	}
	

	public static boolean getSubscriptionFlag(){
		// Stays false until setSubscriptionFlag(true) has been committed, for example by the
		// restore button in SubscriptionMaster.
		return SessionManager.pref.getBoolean(SUBSCRIPTION_FLAG, false);
	}
	
	
	
}
