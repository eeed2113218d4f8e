/*
 * Looks for photos through FileBrowser, using the current time, and posts a notification only when
 * it finds at least three. The notification is low priority and opens MainActivity with the photo
 * paths and a fixed state code; a "remember_files" show event is logged. The search starts two
 * directory levels above the external storage directory. The paths travel as a string-list extra.
 */
package com.rensaren.files.broadcastReceiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.files.EventTracker;
import app.files.FileBrowser;
import app.media.model.AppConstants;
import app.media.model.AppInfo;

import com.rensaren.files.R;
import com.rensaren.files.activity.MainActivity;

import java.io.File;
import java.util.ArrayList;

public class RediscoverDayBroadcastReceiver extends BroadcastReceiver {

    public NotificationManagerCompat notificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        FileBrowser fileBrowser = new FileBrowser();
        long now = System.currentTimeMillis();
        // Each getParentFile climbs one level, so for a storage directory such as
        // /storage/emulated/0 the search root is /storage/. The call fills fileBrowser.results,
        // which is read on the next line.
        fileBrowser.findPhotosTakenOn(new File(Environment.getExternalStorageDirectory().getParentFile().getParentFile() + "/"), now);
        ArrayList<AppInfo> rediscoverPhotos = fileBrowser.results;
        // Strictly more than two: with zero, one or two matches nothing is posted and nothing is
        // logged.
        if (rediscoverPhotos.size() > 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("notif_channel_vdp_local_notif", AppConstants.DEFAULT_TITLE, NotificationManager.IMPORTANCE_LOW);
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }

            notificationManager = NotificationManagerCompat.from(context);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "notif_channel_vdp_local_notif");

            Intent notificationIntent = new Intent(context, MainActivity.class);
            notificationIntent.setAction("rediscover");
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);


            // The paths are copied into a plain string list so they can travel as an extra under
            // "images".
            ArrayList<String> imagePaths = new ArrayList<>();
            for (AppInfo rediscoverPhoto : rediscoverPhotos) {
                imagePaths.add(rediscoverPhoto.path);
            }

            notificationIntent.putExtra("images", imagePaths);
            notificationIntent.putExtra("local_notif_state", 363421);

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentText(context.getResources().getString(R.string.rediscover_this_day_1_year_ago))
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.ic_splash_logo)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_LOW);
            // Uses the same id 1 as the other local notifications, so it replaces whichever of
            // them is currently shown.
            notificationManager.notify(1, mBuilder.build());

            //log event
            new EventTracker(context).logEventWithValue("notification", "remember_files", "show", "notification", "show", "remember_files", null, 0);
        }

    }
}
