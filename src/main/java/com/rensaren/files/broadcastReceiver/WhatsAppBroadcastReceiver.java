/*
 * Collects files modified within the last hour in the WhatsApp Images folder on external storage.
 * If at least one is found, it posts a low-priority notification that opens MainActivity with
 * their paths, then logs a "files_whatsapp" show event. When the folder is absent, cannot be
 * listed, or has no recent files, nothing is posted or logged.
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
import app.media.model.AppConstants;
import app.media.model.AppInfo;

import com.rensaren.files.R;
import com.rensaren.files.activity.MainActivity;

import java.io.File;
import java.util.ArrayList;

public class WhatsAppBroadcastReceiver extends BroadcastReceiver {

    public NotificationManagerCompat notificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Concatenating with an empty string turns the File into its path string, whose length is
        // used below to cut the storage prefix off each file path.
        String sdcard = ""+ Environment.getExternalStorageDirectory();
        ArrayList<AppInfo> rootFiles = new ArrayList<>();
        long now = System.currentTimeMillis();
        // 1000 * 60 * 60 = 3,600,000 ms, one hour; the product fits in an int before being widened
        // to long.
        long hourAgo = now - 1000 * 60 * 60;
        File[] files;
        File directory = new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Images");
        // listFiles returns null when the directory does not exist or cannot be listed, which the
        // null check handles.
        files = directory.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // Keeps only non-directory entries whose lastModified lies strictly between
                // hourAgo and now, so a file stamped exactly now or later is skipped; subfolders
                // are not searched.
                if (files[i].isDirectory() || files[i].lastModified() <= hourAgo || files[i].lastModified() >= now) {
                    continue;
                }
                // The fourth argument is the path relative to storage. For example, with sdcard
                // "/storage/emulated/0", the path ".../0/WhatsApp/Media/WhatsApp Images/a.jpg"
                // becomes "WhatsApp/Media/WhatsApp Images/a.jpg", because the +1 also drops the
                // slash.
                AppInfo photoFile = new AppInfo(files[i].getName(), files[i].lastModified(), files[i].getPath(), files[i].getPath().substring(sdcard.length() + 1), "none", 0, 0, null);
                // Whether a file counts as a duplicate depends on how AppInfo defines equals.
                if (!rootFiles.contains(photoFile)) {
                    rootFiles.add(photoFile);
                }
            }
        }
        // Returns before any channel or notification work, so an empty result posts nothing and
        // logs nothing.
        if (rootFiles.size() == 0) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("notif_channel_vdp_local_notif", AppConstants.DEFAULT_TITLE, NotificationManager.IMPORTANCE_LOW);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        notificationManager = NotificationManagerCompat.from(context);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "notif_channel_vdp_local_notif");
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.setAction("whats_app");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        ArrayList<String> imagePaths = new ArrayList<>();
        for (AppInfo image : rootFiles) {
            imagePaths.add(image.path);
        }

        // The key here is "image_paths", while the rediscover receiver uses "images", so the two
        // photo lists arrive under different extra keys.
        notificationIntent.putExtra("image_paths", imagePaths);
        notificationIntent.putExtra("local_notif_state", 798234);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentText(context.getResources().getString(R.string.whats_app_new_images))
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_splash_logo)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_LOW);
        // Shares id 1 with the other local notifications, so it replaces whichever of them is
        // showing.
        notificationManager.notify(1, mBuilder.build());

        //log event
        new EventTracker(context).logEventWithValue("notification", "files_whatsapp", "show", "notification", "show", "files_whatsapp", null, 0);
    }
}
