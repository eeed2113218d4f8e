/*
 * Turns each incoming Firebase message that has a notification payload into a system notification.
 * If the message has no data map yet, one is built from its bundle, keeping string values and
 * skipping keys that belong to the messaging transport. The notification is posted on a fixed
 * channel that is created on API 26 and later. When the payload has an image URL, the image is
 * fetched synchronously and shown as the large icon.
 */
package com.rensaren.files.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import androidx.collection.ArrayMap;
import androidx.core.app.NotificationCompat;


import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.rensaren.files.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class FCMService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage.data == null) {

            Bundle data = remoteMessage.bundle;
            ArrayMap<String, String> arrayMap = new ArrayMap<String, String>();
            // Keys starting with google. or gcm., plus from, message_type and collapse_key, are
            // transport metadata; for example a bundle holding from and title yields a map with
            // only title.
            for (String key : data.keySet()) {
                Object value = data.get(key);
                if (value instanceof String) {
                    String stringValue = (String) value;
                    if (key.startsWith("google.") || key.startsWith("gcm.") ||
                            key.equals("from") || key.equals("message_type") || key.equals("collapse_key")) {
                        continue;
                    }
                    arrayMap.put(key, stringValue);
                }
            }
            remoteMessage.data = arrayMap;
        }

        if (remoteMessage.getNotification() != null) {

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


                // This channel id must match the one given to the builder below, or the
                // notification is not posted to this channel on API 26 and later.
                NotificationChannel notificationChannel = new NotificationChannel("com.inc_3205.vdpfilemanager", "VDP news", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription("FCM notification");
                notificationManager.createNotificationChannel(notificationChannel);

            }

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "com.inc_3205.vdpfilemanager");

            if (remoteMessage.getNotification().getImageUrl() != null) {

                mBuilder.setDefaults(Notification.DEFAULT_ALL)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.drawable.ic_splash_logo);


                // The blocking fetch runs inside onMessageReceived, which Firebase calls off the
                // main thread; an IOException or an undecodable stream leaves the bitmap null, and
                // the notification is still shown without a large icon.
                String downloadUrl = remoteMessage.getNotification().getImageUrl().toString();
                Bitmap mBitmap = null;

                try {
                    HttpURLConnection mHttpURLConnection = (HttpURLConnection) new URL(downloadUrl).openConnection();
                    mHttpURLConnection.setDoInput(true);
                    mHttpURLConnection.connect();
                    InputStream mInputStream = mHttpURLConnection.getInputStream();
                    mBitmap  = BitmapFactory.decodeStream(mInputStream);
                } catch (IOException e) {
                }

                mBuilder
                        .setLargeIcon(mBitmap)
                        .setContentTitle(remoteMessage.getNotification().getTitle())
                        .setContentText(remoteMessage.getNotification().getBody())
                        .setContentInfo("Content info");

            } else {

                mBuilder.setDefaults(Notification.DEFAULT_ALL)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.drawable.ic_splash_logo)
                        .setContentTitle(remoteMessage.getNotification().getTitle())
                        .setContentText(remoteMessage.getNotification().getBody())
                        .setContentInfo("Content info");
            }

            // A random id gives each message its own notification instead of replacing the
            // previous one, though two messages can share an id by chance.
            notificationManager.notify(new Random().nextInt(), mBuilder.build());
        }
    }
}
