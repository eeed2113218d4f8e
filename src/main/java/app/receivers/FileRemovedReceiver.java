/*
 * On a file-removed broadcast, finds the entry in the activity's download queue whose mimeType
 * equals the file_name extra. It hands that entry and its index to the activity's onItemLongClick,
 * and does nothing when no entry matches.
 */
package app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rensaren.files.activity.MainActivity;

import app.media.model.MediaFile;

import java.util.ArrayList;

public class FileRemovedReceiver extends BroadcastReceiver{

    public final MainActivity activity;

    public FileRemovedReceiver(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String removedFileName = intent.getStringExtra("file_name");

        MediaFile removeItem = null;
        int location = -1;
        if(activity.downloadQueue != null && activity.downloadQueue.size() > 0){
            // The loop does not stop at a match, so the last match wins; with matches at indexes 1
            // and 3, index 3 is chosen.
            for (int i = 0; i < activity.downloadQueue.size(); i++) {
                if(activity.downloadQueue.get(i).mimeType.equals(removedFileName)){
                    removeItem = activity.downloadQueue.get(i);
                }

            }
        }

        ArrayList<MediaFile> list = activity.downloadQueue;
        for (int i = 0; i < list.size(); i++) {
            // Compares by identity, so the index found belongs to the chosen entry itself.
            if(list.get(i) == removeItem){
                location = i;
            }
        }
        if(removeItem != null && location != -1){
            activity.onItemLongClick(removeItem, location);
        }
    }
}
