/*
 * Receives a broadcast naming a tab index and stores it on MainActivity. It then builds two new
 * CollapsedPlayer objects with that index: one wires the close, pause and resume views, and the
 * other refreshes the name, time and duration views.
 */
package app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.files.CollapsedPlayer;

import com.rensaren.files.activity.MainActivity;

public class CallingTabReceiver extends BroadcastReceiver {

    public final MainActivity activity;

    public CallingTabReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Defaults to 0 when the extra is absent, and the stored value is passed to both calls
        // below.
        activity.pendingPosition = intent.getIntExtra("calling_tab_index", 0);
        new CollapsedPlayer().setupListeners(activity, activity.closeImage, activity.pauseImage, activity.resumeImage, activity.collapsedPlayerLayout, activity.pendingPosition);
        new CollapsedPlayer().updateCollapsedPlayer(activity, activity.playerItemTimeView,
                activity.pauseImage, activity.resumeImage, activity.playerItemNameView, activity.playerItemDurationView, activity.collapsedPlayerLayout, activity.pendingPosition);

    }
}
