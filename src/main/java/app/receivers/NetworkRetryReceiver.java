/*
 * When the retry broadcast arrives while the activity has both a queue listener and a current
 * download, cancels that download through the listener. The listener must be a
 * DownloadProgressFragment or the cast throws. Before cancelling, the fragment's download,
 * preferences and tracker are filled in from the activity.
 */
package app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.browser.DownloadProgressFragment;
import app.files.EventTracker;

import com.rensaren.files.App;
import com.rensaren.files.activity.MainActivity;

public class NetworkRetryReceiver extends BroadcastReceiver {

    public final MainActivity activity;

    public NetworkRetryReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(activity.queueListener != null && activity.currentDownload != null){
            DownloadProgressFragment fragment = (DownloadProgressFragment) activity.queueListener;
            fragment.currentDownload = activity.currentDownload;
            fragment.prefs = activity.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);
            // The mimeType is overwritten with the app-wide current download name, and that name
            // is what gets saved below.
            fragment.currentDownload.mimeType = App.currentDownloadName;
            // remember which file was being downloaded when the network failed
            fragment.prefs.edit().putString("file_name_after_network_error", fragment.currentDownload.mimeType).apply();
            fragment.tracker = new EventTracker(activity);
            fragment.cancelDownload(activity);
        }
    }
}
