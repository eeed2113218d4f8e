// Stand-in for ExoPlayer's com.google.android.exoplayer2.ui.PlayerNotificationManager: posts the player's notification with NotificationCompat.
package com.google.android.exoplayer2.ui;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.exoplayer2.Player;

public class PlayerNotificationManager {

    public interface MediaDescriptionAdapter {

        String getCurrentContentText(Player player);

        String getCurrentContentTitle(Player player);

        /** no sub text */
        default String getCurrentSubText() {
            return null;
        }
    }

    public int smallIconResourceId = android.R.drawable.ic_media_play;
    public boolean isNotificationStarted;
    public Player player;

    private final Context context;
    private final String channelId;
    private final int notificationId;
    private final MediaDescriptionAdapter mediaDescriptionAdapter;
    private final Player.EventListener playerListener = new Player.EventListener() {
        @Override
        public void onPositionDiscontinuity(int reason) {
            startOrUpdateNotification();
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            startOrUpdateNotification();
        }
    };

    public PlayerNotificationManager(Context context, String channelId, int notificationId, MediaDescriptionAdapter mediaDescriptionAdapter) {
        this.context = context.getApplicationContext();
        this.channelId = channelId;
        this.notificationId = notificationId;
        this.mediaDescriptionAdapter = mediaDescriptionAdapter;
    }

    public void setPlayer(Player player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(playerListener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(playerListener);
            startOrUpdateNotification();
        } else if (isNotificationStarted) {
            NotificationManagerCompat.from(context).cancel(notificationId);
            isNotificationStarted = false;
        }
    }

    public void startOrUpdateNotification() {
        Notification notification = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(smallIconResourceId)
                .setContentTitle(mediaDescriptionAdapter.getCurrentContentTitle(player))
                .setContentText(mediaDescriptionAdapter.getCurrentContentText(player))
                .setSubText(mediaDescriptionAdapter.getCurrentSubText())
                .setOngoing(player.getPlayWhenReady())
                .build();
        NotificationManagerCompat.from(context).notify(notificationId, notification);
        isNotificationStarted = true;
    }
}
