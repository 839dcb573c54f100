/*
 * Handles push-message intents handed over by a wakeful broadcast receiver, on the IntentService
 * worker thread. Each intent is classified by its GCM message type: send errors and server-side
 * deletions are only logged, and ordinary messages become a notification that opens the Selection
 * screen. The wake lock taken by the receiver is released at the end of every handled intent,
 * whatever its type, so the device can sleep again.
 */
package com.calvirio.turktelekom.purchase;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.calvirio.turktelekom.R;
import com.calvirio.turktelekom.category.Selection;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmIntentService extends IntentService {
	public static final String TAG = "GCM Demo";
      NotificationCompat.Builder builder;
      private NotificationManager mNotificationManager;
      /**
       * The id is fixed, so each new message replaces the previous notification instead of
       * stacking another one.
       */
      private int NOTIFICATION_ID = 1;

      public GcmIntentService() {
          super("GcmIntentService");
      }

      @Override
      protected void onHandleIntent(Intent intent) {
          Bundle extras = intent.getExtras();
          Log.e(TAG, "NOTIFICATION MESSAGE: " + extras.toString());
          GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
          // The type is read from the intent by the GCM library. A type matching none of the
          // branches below is ignored, and only the wake lock release follows.
          String messageType = gcm.getMessageType(intent);
          Log.e(TAG, " DATA : " + intent.getExtras().getString("message"));
          if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
              if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
                      .equals(messageType)) {
                  Log.e(TAG, "Send error: " + extras.toString());
              } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
                      .equals(messageType)) {
                  Log.e(TAG, "Deleted messages on server: "
                          + extras.toString());
                  // If it's a regular GCM message, do some work.
              } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
                      .equals(messageType)) {
                  Log.e(TAG, "Received: " + extras.getString("message"));
                  // Post notification of received message.
                  sendNotification(""+extras.getString("message"));
              }
          }else{Log.e(TAG, "Extras is Empty");}
          // Release the wake lock provided by the WakefulBroadcastReceiver.
          WakefulBroadcastReceiver.completeWakefulIntent(intent);
      }

      // Put the message into a notification and post it.
      private void sendNotification(String msg) {
          mNotificationManager = (NotificationManager)
                  getSystemService(Context.NOTIFICATION_SERVICE);

          // Every notification uses request code 0, so they all share the same pending intent.
          // FLAG_UPDATE_CURRENT refreshes that existing intent, and FLAG_ONE_SHOT lets it fire
          // only once.
          PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                  new Intent(this, Selection.class), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

          // BigTextStyle shows the full message when the notification is expanded, and
          // setContentText gives the collapsed single line. setAutoCancel removes the notification
          // once it is tapped.
          NotificationCompat.Builder mBuilder =
                  new NotificationCompat.Builder(this)
          .setSmallIcon(R.drawable.app_logo)
          .setContentTitle(getString(R.string.app_name))
          .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
          .setContentText(msg).setAutoCancel(true);


          mBuilder.setContentIntent(contentIntent);
          mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
      }
}
