/*
 * Turns a download-progress broadcast into a percentage. It passes the percentage and the file's
 * metadata to the activity's download listener and posts the same data to the app-wide state
 * LiveData.
 */
package app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.media.model.DownloadedLiveDataObject;
import app.media.model.MediaFile;

import com.rensaren.files.App;
import com.rensaren.files.activity.MainActivity;

public class DownloadProgressReceiver extends BroadcastReceiver {

    public final MainActivity activity;

    public DownloadProgressReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int progress = intent.getIntExtra("count", 0);
        // Defaults to 1 when absent.
        long fileLength = intent.getLongExtra("file_lenght", 1);
        MediaFile file = intent.getParcelableExtra("download_object");
        // The count is compared with the length divided by 1024. For example, a count of 512 and a
        // length of 1048576 give 512*100/1024 = 50.
        activity.downloadsListener.updateProgress((int) (progress * 100 / (fileLength / 1024.0F)), file.mimeType, file.isVideo, file.artist, fileLength, intent.getLongExtra("file_download_time", 1), file);
        // postValue can be called from any thread and delivers the value to observers on the main
        // thread.
        App.stateLiveData.postValue(new DownloadedLiveDataObject((int) (progress * 100 / (fileLength / 1024.0F)), file.mimeType, fileLength, intent.getLongExtra("file_download_time", 1), file));
    }
}
