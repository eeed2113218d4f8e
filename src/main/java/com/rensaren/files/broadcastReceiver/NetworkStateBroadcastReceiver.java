/*
 * Reacts to connectivity broadcasts by recording Wi-Fi and mobile state in the
 * "shared_prefs_events" preferences and signalling the download code through app-wide broadcasts.
 * If every network is lost while a download is flagged in progress, it sends a stop-download
 * broadcast. If the recorded connection was Wi-Fi and mobile is now up, it shows a notification
 * asking the user to continue, instead of resuming. Otherwise any connection records its type,
 * resends a resume broadcast for the file saved under "file_name_after_network_error", and then
 * clears that key.
 */
package com.rensaren.files.broadcastReceiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.media.model.AppConstants;

import com.rensaren.files.R;
import com.rensaren.files.activity.MainActivity;


public class NetworkStateBroadcastReceiver extends BroadcastReceiver {
    /**
     * Rewritten on every broadcast, so these only hold values within one onReceive call.
     */
    public boolean isWifiConnected, isMobileConnected;
    public SharedPreferences prefs;
    public NotificationManagerCompat notificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        prefs = context.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetwork = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // a network type the device does not support has no info
        isWifiConnected = wifiNetwork != null && wifiNetwork.isConnected();
        isMobileConnected = mobileNetwork != null && mobileNetwork.isConnected();
        boolean isDownloadInProgress = prefs.getBoolean("shared_prefs_is_download_in_progress", false);
        // All three conditions are needed: a disconnect with no download running goes to the else
        // branch and stores "none" as false.
        if (!isWifiConnected && !isMobileConnected && isDownloadInProgress) {
            prefs.edit().putBoolean("type_of_network_connection_none", true).apply();
            //if there is no network connection
            Intent networkErrorIntent = new Intent("intent_filter_broadcast_stop_download");
            context.sendBroadcast(networkErrorIntent);
        } else {
            prefs.edit().putBoolean("type_of_network_connection_none", false).apply();
            // The stored value comes from the write below and is ConnectivityManager.TYPE_WIFI (1)
            // or TYPE_MOBILE (0). For example, stored 1 with only mobile connected leads here,
            // while stored 0 or a missing key (read as 0) skips this block.
            if (isMobileConnected && prefs.getInt("type_of_network_connection", 0) == 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel("notif_channel_vdp_local_notif", AppConstants.DEFAULT_TITLE, NotificationManager.IMPORTANCE_LOW);
                    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.createNotificationChannel(notificationChannel);
                }
                notificationManager = NotificationManagerCompat.from(context);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "notif_channel_vdp_local_notif");

                Intent notificationIntent = new Intent(context, MainActivity.class);
                notificationIntent.setAction("action_resume_download");
                // The PendingIntent built from this is attached only to the action button; no
                // content intent is set on the notification.
                notificationIntent.putExtra("local_notif_state", 745234);

                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentText(context.getResources().getString(R.string.resume_download))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(context.getResources().getString(R.string.resume_download)))
                        .setSmallIcon(R.drawable.ic_splash_logo)
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_LOW)
                        .addAction(R.drawable.ic_arrow_right_primary_color, context.getResources().getString(R.string.continue_download), pendingIntent);

                notificationManager.notify(57831, mBuilder.build());
                // Returns before the type update below, so the recorded type stays Wi-Fi and the
                // saved file name is neither resent nor cleared.
                return;
            }
            if (isWifiConnected || isMobileConnected) {
                // Wi-Fi is recorded when both networks are up.
                prefs.edit().putInt("type_of_network_connection", isWifiConnected ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE).apply();
                String fileName = prefs.getString("file_name_after_network_error", null);
                if (fileName != null) {
                    Intent resumeIntent = new Intent("intent_filter_broadcast_resume_download");
                    resumeIntent.putExtra("file_name", fileName);
                    context.sendBroadcast(resumeIntent);
                }
                // Cleared after the broadcast, so each saved file name triggers at most one resume
                // broadcast.
                prefs.edit().putString("file_name_after_network_error", null).apply();
            }
        }
    }
}
