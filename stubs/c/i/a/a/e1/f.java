// Stand-in for ExoPlayer's obfuscated com.google.android.exoplayer2.ui.PlayerNotificationManager: posts the player's notification with NotificationCompat.
package c.i.a.a.e1;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import c.i.a.a.k0;

public class f {

    /** MediaDescriptionAdapter */
    public interface c_2 {

        /** getCurrentContentText */
        String a(k0 player);

        /** getCurrentContentTitle */
        String b(k0 player);

        /** getCurrentSubText; its default body is g.a */
        String a();
    }

    /** smallIconResourceId */
    public int G = android.R.drawable.ic_media_play;
    /** isNotificationStarted */
    public boolean t;
    /** player */
    public k0 q;

    private final Context context;
    private final String channelId;
    private final int notificationId;
    private final c_2 mediaDescriptionAdapter;
    private final k0.b playerListener = new k0.b() {
        @Override
        public void b(int reason) {
            a();
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            a();
        }
    };

    public f(Context context, String channelId, int notificationId, c_2 mediaDescriptionAdapter) {
        this.context = context.getApplicationContext();
        this.channelId = channelId;
        this.notificationId = notificationId;
        this.mediaDescriptionAdapter = mediaDescriptionAdapter;
    }

    /** setPlayer */
    public void e(k0 player) {
        if (q == player) {
            return;
        }
        if (q != null) {
            q.removeListener(playerListener);
        }
        q = player;
        if (player != null) {
            player.addListener(playerListener);
            a();
        } else if (t) {
            NotificationManagerCompat.from(context).cancel(notificationId);
            t = false;
        }
    }

    /** startOrUpdateNotification */
    public void a() {
        Notification notification = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(G)
                .setContentTitle(mediaDescriptionAdapter.b(q))
                .setContentText(mediaDescriptionAdapter.a(q))
                .setSubText(mediaDescriptionAdapter.a())
                .setOngoing(q.getPlayWhenReady())
                .build();
        NotificationManagerCompat.from(context).notify(notificationId, notification);
        t = true;
    }
}
