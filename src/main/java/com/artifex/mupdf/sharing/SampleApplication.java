/*
 * Configures the SimpleFacebook library once as the application starts, ahead of the activities
 * that call SimpleFacebook.getInstance. onCreate reads the app id from string resources and
 * combines it with the namespace constant, the permission list and a friends-only default
 * audience. It then installs the result as the library's global configuration.
 */
package com.artifex.mupdf.sharing;

import android.app.Application;

import com.calvirio.turktelekom.R;
import com.facebook.SessionDefaultAudience;
import com.sromku.simple.fb.Permissions;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.sromku.simple.fb.utils.Logger;

public class SampleApplication extends Application {
	private static String APP_ID;
    private static final String APP_NAMESPACE = "YOUR_APP_NAMESPACE";

   
    @Override
    public void onCreate() {
        super.onCreate();

        // Set up Facebook configuration
        
        Logger.DEBUG_WITH_STACKTRACE = true;
        APP_ID =getString(R.string.facebook_id);
        // The permission set the library requests for the sessions it opens.
        Permissions[] permissions = new Permissions[] {
                Permissions.BASIC_INFO,
                Permissions.EMAIL,
                Permissions.USER_PHOTOS,
                Permissions.USER_BIRTHDAY,
                Permissions.USER_LOCATION,
                Permissions.PUBLISH_ACTION,
                Permissions.PUBLISH_STREAM
        };

        // Set your application's configuration
        SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration.Builder()
                .setAppId(APP_ID)
                .setNamespace(APP_NAMESPACE)
                .setPermissions(permissions)
                .setDefaultAudience(SessionDefaultAudience.FRIENDS)
                .build();

        // Initialize the singleton with the configuration
        SimpleFacebook.setConfiguration(configuration);
    }

}
