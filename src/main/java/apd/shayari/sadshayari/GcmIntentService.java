package apd.shayari.sadshayari;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Handles GCM intents. Message flags and text are stored with Common.setKeyData and some are shown
 * as notifications.
 */
public class GcmIntentService extends IntentService {

    public static final int NOTIFICATION_ID = 1;
    private NotificationManager notificationManager;

    public static final String TAG = "GCM Demo";

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        /*
         Notification has data payload containing 'title' and 'message'
         it will be handled by the code below.
         e.g { " data ":{" title ":" Title for the recent notification ","message":" This is my first testing of GCM push notification in ANDROID "}
        */
        boolean removeCache = false;
        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                showNotification("Send error", extras.toString(), false);
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                showNotification("Deleted messages on server", extras.toString(), false);
                // If it's a regular GCM message, do some work.
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // This loop represents the service doing some work.
                for (int i = 0; i < 5; i++) {
                    // Five 5-second sleeps delay each message by about 25 seconds. Interruptions
                    // are ignored. This runs on the IntentService worker thread, so queued intents
                    // wait their turn.
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                    }
                }

                // The flag is both stored and passed in the notification intent, so MainActivity
                // receives it either way.
                if (extras.containsKey("remove_cache")) {
                    removeCache = true;
                    Common.setKeyData(this, "true", "remove_cache");
                }
                if (extras.containsKey("link")) {
                    Common.setKeyData(this ,extras.getString("link"), "send_to_link");
                }
                // A notification is shown only when "message" is present, but the notify keys
                // below are always written, and title or message may be null.
                if (extras.containsKey("message")) {
                    showNotification(extras.getString("title"), extras.getString("message"), removeCache);
                }
                Common.setKeyData(this, "true", "notify");
                Common.setKeyData(this, extras.getString("title"), "notify_title");
                Common.setKeyData(this, extras.getString("message"), "notify_message");
            }
        }

        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void showNotification(String strTitle, String strMsg, boolean removeCache) {
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent  = new Intent(this, MainActivity.class);
        notificationIntent.putExtra("remove_cache" , removeCache);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code is the low 28 bits of the current time, so it stays non-negative (at
        // most 268435455) and differs between notifications.
        PendingIntent pIntent = PendingIntent.getActivity(this,
                (int) (System.currentTimeMillis() & 0xfffffff), notificationIntent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_gcm)
                .setContentTitle(strTitle)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(strMsg))
                .setContentText(strMsg);
        builder.setAutoCancel(true);
        builder.setTicker(strMsg);
        builder.setContentTitle(strTitle);
        builder.setContentIntent(pIntent);
        Notification notification = builder.build();
        // Adds the default sound on top of the builder's settings.
        notification.defaults |= Notification.DEFAULT_SOUND;
        // The fixed NOTIFICATION_ID makes each notification replace the previous one.
        notificationManager.notify(NOTIFICATION_ID, notification);
    }
}
