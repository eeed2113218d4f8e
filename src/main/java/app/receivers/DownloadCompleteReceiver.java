/*
 * Handles a download-complete broadcast for the MainActivity it was built with. It reports the
 * parcelled MediaFile to the downloads listener at 100 and schedules a notification. It then marks
 * the download finished before asking the activity to process its queue.
 */
package app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.media.model.MediaFile;

import com.rensaren.files.activity.MainActivity;

public class DownloadCompleteReceiver extends BroadcastReceiver {

    public final MainActivity activity;

    public DownloadCompleteReceiver(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MediaFile file = intent.getParcelableExtra("download_object");
        // Missing length and time extras default to 0 and 1.
        activity.downloadsListener.updateProgress(100, file.mimeType, file.isVideo, file.artist, intent.getLongExtra("file_lenght", 0), intent.getLongExtra("file_download_time", 1), file);

        activity.scheduleDownloadNotification(file);

        activity.onDownloadFinished();
        activity.processDownloadQueue();
    }
}
