/*
 * Turns a scheduled local-notification broadcast into a low-priority notification that opens
 * MainActivity, and logs a "show" event through EventTracker. A positive "local_notif_time_stamp"
 * extra selects the detailed path. On that path the incoming "local_notif_state" decides which
 * extras are passed on to the activity and which event name is logged. Any other timestamp gives a
 * fixed "retention" notification instead. On Android O and later the notification channel is
 * created first, because the builder posts to that channel id.
 */
package com.rensaren.files.broadcastReceiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.files.EventTracker;
import app.media.model.AppConstants;

import com.rensaren.files.R;
import com.rensaren.files.activity.MainActivity;


public class LocalNotificationBroadcastReceiver extends BroadcastReceiver {

    /**
     * Reassigned on every onReceive, so it carries nothing from one broadcast to the next.
     */
    public NotificationManagerCompat notificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Channels exist only from API 26; creating a channel whose id already exists does not add
        // a second one, so repeating this on every broadcast still leaves one channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("notif_channel_vdp_local_notif", AppConstants.DEFAULT_TITLE, NotificationManager.IMPORTANCE_LOW);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        notificationManager = NotificationManagerCompat.from(context);
        // A missing timestamp reads as -1, and zero also fails this test, so both fall through to
        // the retention branch.
        if (intent.getLongExtra("local_notif_time_stamp", -1) >= 1) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "notif_channel_vdp_local_notif");

            Intent notificationIntent = new Intent(context, MainActivity.class);
            // The message text doubles as the intent action, so the activity gets it through
            // getAction() and not through an extra.
            notificationIntent.setAction(intent.getStringExtra("local_notif_message"));
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // A missing state reads as 0, which matches no case below, so no extras are forwarded
            // and no event is logged, yet the notification is still posted.
            int state = intent.getIntExtra("local_notif_state", 0);
            // Only state 9462 also forwards the timestamp; the other listed states forward just
            // the state and the file name.
            switch (state) {
                case 9462:
                    notificationIntent.putExtra("local_notif_state", 9462);
                    notificationIntent.putExtra("local_notif_file_name", intent.getStringExtra("local_notif_file_name"));
                    notificationIntent.putExtra("local_notif_time_stamp", intent.getLongExtra("local_notif_time_stamp", 0));
                    break;
                case 66352:
                    notificationIntent.putExtra("local_notif_state", 66352);
                    notificationIntent.putExtra("local_notif_file_name", intent.getStringExtra("local_notif_file_name"));
                    break;
                case 67322:
                    notificationIntent.putExtra("local_notif_state", 67322);
                    notificationIntent.putExtra("local_notif_file_name", intent.getStringExtra("local_notif_file_name"));
                    break;
                case 126712:
                case 673722:
                    notificationIntent.putExtra("local_notif_state", state);
                    notificationIntent.putExtra("local_notif_file_name", intent.getStringExtra("local_notif_file_name"));
                    break;
            }

            // Maps states to event labels: 66352 logs after_download; 673722, 126712 and 9462 log
            // continue_play; 67322 logs retry_download.
            switch (state) {
                case 66352:
                    new EventTracker(context).logEventWithValue("notification", "after_download", "show", "notification", "show", "after_download", null, 0);
                    break;
                case 673722:
                case 126712:
                case 9462:
                    new EventTracker(context).logEventWithValue("notification", "continue_play", "show", "notification", "show", "continue_play", null, 0);
                    break;
                case 67322:
                    new EventTracker(context).logEventWithValue("notification", "retry_download", "show", "notification", "show", "retry_download", null, 0);
                    break;
            }

            // With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent
            // keeps its identity but has its extras replaced by the ones set above.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentText(intent.getStringExtra("local_notif_message"))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(intent.getStringExtra("local_notif_message")))
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.ic_splash_logo)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_LOW);

            // Fixed id 1, which the rediscover and WhatsApp receivers also use, so posting here
            // replaces whichever of those notifications is showing.
            notificationManager.notify(1, mBuilder.build());
        } else {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "notif_channel_vdp_local_notif");
            Intent notificationIntent = new Intent(context, MainActivity.class);
            // This intent carries only the fixed action and no extras, so the activity cannot tell
            // which message was shown.
            notificationIntent.setAction("retention");
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentText(intent.getStringExtra("local_notif_message"))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(intent.getStringExtra("local_notif_message")))
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.ic_splash_logo)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_LOW);
            notificationManager.notify(1, mBuilder.build());
            // Logged on every fallback post, whatever state the broadcast carried.
            new EventTracker(context).logEventWithValue("notification", "retention", "show", "notification", "show", "retention", null, 0);

        }

    }
}
