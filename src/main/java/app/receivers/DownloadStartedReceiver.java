/*
 * Handles a download-start broadcast. It copies the broadcast file's row id onto the activity's
 * current download, reports zero progress to the download listener and posts a matching state
 * object to the app LiveData.
 */
package app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.media.model.DownloadedLiveDataObject;
import app.media.model.MediaFile;

import com.rensaren.files.App;
import com.rensaren.files.activity.MainActivity;

public class DownloadStartedReceiver extends BroadcastReceiver {

    public final MainActivity activity;

    public DownloadStartedReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception in this block is caught and ignored, and steps finished before the
        // failure, such as the row id copy, stay applied.
        try {
            MediaFile file = intent.getParcelableExtra("download_object");
            // Nothing is updated unless the broadcast file and the activity's current download
            // both exist.
            if(file == null){
                return;
            }
            if(activity.currentDownload == null){
                return;
            }
            activity.currentDownload.rowId = file.rowId;
            // The length defaults to 0 here, while the progress receiver uses 1 as its divisor
            // default.
            activity.downloadsListener.updateProgress(0, file.mimeType, file.isVideo, file.artist, intent.getLongExtra("file_lenght", 0), intent.getLongExtra("file_download_time", 1), file);
            App.stateLiveData.postValue(new DownloadedLiveDataObject(0, file.mimeType, intent.getLongExtra("file_lenght", 0), intent.getLongExtra("file_download_time", 1), file));
        } catch (Exception exc) {
        }
    }
}
