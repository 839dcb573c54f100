/*
 * Stores a user's name, OTP and verification id, plus a login flag, in the private "Reader" shared
 * preferences file, and reads them back with fallback defaults; each setter commits synchronously
 * through the one editor made in the constructor.
 */
package com.artifex.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManagment {

    private static String TAG = SessionManagment.class.getSimpleName();

    // Shared preferences file name
    private static final String PREF_NAME = "Reader";

    /**
     * Not a preference key itself; it is parsed as the default login flag, so an unset status
     * reads as false.
     */
    private static final String LOGIN_STATUS = "false";

    int PRIVATE_MODE = Context.MODE_PRIVATE;

    Context _context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;


    // Constructor
    public SessionManagment(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    // ---------- user profile data ------------

    public void setData(String name, String Otp, String verthemeid){
        editor.putString("KEY_NAME", name);
        editor.putString("KEY_OTP", Otp);
        editor.putString("KEY_VERIFY",verthemeid);
        editor.commit();
    }


    public String getOTP(){
        // Returns the text "null", not a null reference, when no OTP has been saved.
        return pref.getString("KEY_OTP", "null");

    }

    public void setLoginStatus(boolean loginStatus){
        editor.putBoolean("LOGIN_STATUS", loginStatus);
        editor.commit();
    }

    public boolean getLoginStatus(){
        return pref.getBoolean("LOGIN_STATUS", Boolean.parseBoolean(LOGIN_STATUS));
    }

}
