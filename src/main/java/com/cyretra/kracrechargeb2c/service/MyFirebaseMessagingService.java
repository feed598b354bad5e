/*
 * Receives push messages from Firebase Cloud Messaging, stores each one in the local SQLite
 * message table through GcmMessageDataSource, and posts a system notification that opens
 * GCMmessageActivity. A notification payload is saved with its body, the current local time and
 * fixed sender and title strings, then shown under the app's name. A data payload is turned into
 * JSON, its title and message are URL-decoded, it is saved with the sender taken from getFrom(),
 * and it is shown after embedded image blocks are swapped for placeholders. If one message carries
 * both kinds, both paths run, and because both post with id 100, the second notification replaces
 * the first.
 */
package com.cyretra.kracrechargeb2c.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.cyretra.kracrechargeb2c.R;
import com.cyretra.kracrechargeb2c.activity.GCMmessageActivity;
import com.cyretra.kracrechargeb2c.sqlite.GcmMessageDataSource;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMessaging";

    /**
     * Static, so these hold the decoded values of the last data message for every instance of the
     * class; imageUrl and i_url are only read for logging here.
     */
    public static String title, message, timestamp, imageUrl, i_url;

    /**
     * Created and opened on the first save and then reused for later messages handled by this
     * instance.
     */
    GcmMessageDataSource gcmMessageDataSource;
    Context context = this;
    /**
     * Sender of the message being handled; set in onMessageReceived before handleDataMessage reads
     * it for the saved row.
     */
    String senderId;
    private int width = 500;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());
        Log.e(TAG, "Message " + remoteMessage);
        Log.e(TAG, "Message get data" + remoteMessage.getData().toString());
        // Must be assigned before the data payload is handled, because handleDataMessage saves
        // senderId as the row's sender.
        senderId = remoteMessage.getFrom();

        if (remoteMessage == null)
            return;

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
            String body = remoteMessage.getNotification().getBody();

            // Locale.US keeps the digits ASCII, so the stored text has the "yyyy-MM-dd HH:mm:ss"
            // shape that SQLite's datetime() in GcmMessageDataSource.delete parses.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            String currentDateTime = sdf.format(new Date());
            //  local save
            if (gcmMessageDataSource == null) {
                gcmMessageDataSource = new GcmMessageDataSource(context);
                gcmMessageDataSource.open();
            }
            // Argument order is save(datetime, message, sender, title), so "123" lands in the
            // sender column and "Direct2Retailer" in the title column.
            gcmMessageDataSource.save(currentDateTime, body, "123",
                    "Direct2Retailer");
            sendNotification(getString(R.string.app_name), body);
        }

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());

            try {
                // getData() is a Map whose toString gives text like {title=Hi, message=Sale}; the
                // org.json parser accepts '=' between key and value and unquoted text, which is
                // how this text becomes a JSONObject. Any parse failure is logged and the data
                // payload is dropped.
                JSONObject json = new JSONObject(remoteMessage.getData().toString());
                handleDataMessage(json);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }

    }




    /**
     * Needs the keys "title", "message" and "timestamp"; if any is missing, getString throws
     * JSONException, the outer catch logs it, and nothing is saved or shown. "timestamp" must be
     * epoch milliseconds, so "abc" throws NumberFormatException, which the generic catch handles.
     * URL decoding turns '+' into a space and %XX escapes into characters, so "Big+sale%21"
     * becomes "Big sale!".
     */
    private void handleDataMessage(JSONObject json) {
        Log.e(TAG, "push json: " + json.toString());

        try {
            title = json.getString("title");
            title = URLDecoder.decode(title, "UTF-8");

            message = json.getString("message");
            message = URLDecoder.decode(message, "UTF-8");

            timestamp = json.getString("timestamp");
            long time = Long.parseLong(timestamp);
            final Date sentAt = new Date(time);

            Log.e(TAG, "title: " + title);
            Log.e(TAG, "message: " + message);
            Log.e(TAG, "imageUrl: " + imageUrl);
            Log.e(TAG, "img_str: " + i_url);
            Log.e(TAG, "timestamp: " + sentAt);

            // Database errors are caught here on their own, so a failed save still lets the
            // notification below be posted.
            try {
                Log.e(TAG, "is in try block");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                String currentDateTime = sdf.format(new Date());
                Log.e(TAG, "in else block");
                Log.e(TAG, "message : " + message);
                Log.e(TAG, "senderId : " + senderId);
                Log.e(TAG, "title : " + title);
                Log.e(TAG, "dateTime : " + currentDateTime);
                //  local save
                if (gcmMessageDataSource == null) {
                    gcmMessageDataSource = new GcmMessageDataSource(context);
                    gcmMessageDataSource.open();
                }
                // Unlike the notification-payload path, the sender and title here come from the
                // message itself.
                gcmMessageDataSource.save(currentDateTime, message, senderId,
                        title);
                Log.e(TAG, "save GCM msg in database from service--");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Error : " + e);
            }

            // normal push message notification
            sendNotificationWithTimeStamp(title, message, sentAt);
        } catch (JSONException je) {
            Log.e(TAG, "Json Exception: " + je.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Create and show a simple notification containing the received GCM message.
     */
    public void sendNotification(String title, String messageBody) {
        // CLEAR_TOP brings an existing GCMmessageActivity forward and clears activities above it
        // instead of stacking a new copy; FLAG_ONE_SHOT lets the PendingIntent fire only once.
        Intent intent = new Intent(this, GCMmessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.addLine(messageBody);
        // The default notification sound is set on the builder, so each push plays it.
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setContentTitle(title)
                .setSmallIcon(R.drawable.ic_launcher).setContentText(messageBody).setSound(alarmSound)
                .setAutoCancel(true).setContentIntent(contentIntent)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        Log.e("Push", "Push received..");
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 100 means each new push replaces the one already shown rather than adding
        // another.
        notificationManager.notify(100, mBuilder.build());
    }

    /**
     * Showing notification with text, embedded image blocks replaced by numbered placeholders
     */
    public void sendNotificationWithTimeStamp(String title, String messageBody, Date sentAt) {

        System.out.println("generate notification");
        // The contains check is a cheap pre-filter, so bodies without ",data:" skip the regex
        // entirely.
        if (messageBody.contains(",data:")) {
            // The lazy .*? makes each match end at the first '}' after ",data:", so "Hi
            // {img:a,data:xy} and {img:b,data:z}" becomes "Hi <Image1> and <Image2>". Without
            // DOTALL, '.' does not cross a line break, so a block split over lines stays as it is.
            String REGEX = "\\{img:.*?,data:.*?\\}";
            Pattern p = Pattern.compile(REGEX);
            Matcher m = p.matcher(messageBody);   // get a matcher object
            int count = 1;
            // The matcher scans the original string even though messageBody is reassigned. replace
            // changes every identical copy of a block, so duplicate blocks all get the first
            // number while count still advances once per match.
            while (m.find()) {
                String pat = m.group();
                String placeholder = "<Image" + count + ">";
                messageBody = messageBody.replace(pat, placeholder);
                count++;
            }
        }

        Intent intent = new Intent(this, GCMmessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.addLine(messageBody);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setContentTitle(title)
                .setSmallIcon(R.drawable.ic_launcher).setContentText(messageBody).setSound(alarmSound)
                .setAutoCancel(true).setContentIntent(contentIntent)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        Log.e("Push", "Push received..");
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Same id 100 as sendNotification, so a data-payload notification replaces a
        // notification-payload one and the reverse.
        notificationManager.notify(100, mBuilder.build());

    }
}
