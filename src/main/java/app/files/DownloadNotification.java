/*
 * Builds and updates a single download notification for a media file, always posted under id 2355
 * so each update replaces the previous one. buildNotification must run first, since the progress
 * and canceled updates return early while no builder exists. showComplete picks a tap action from
 * the file extension and posts the final state. Two shared-preferences flags record that a
 * download is running, and only the completion step clears the in-progress flag.
 */
package app.files;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Environment;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import app.media.model.MediaFile;

import com.rensaren.files.R;

import java.io.File;

public class DownloadNotification  {

    public Context context;
    public MediaFile item;
    public NotificationCompat.Builder notificationBuilder;
    public String fileName;
    public SharedPreferences prefs;

    public DownloadNotification(Context context, MediaFile item, String name){

        this.context = context;
        this.item = item;
        this.fileName = name;

        prefs = context.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);

    }

    public Notification buildNotification(){

        // The builder is kept in a field so later updates reuse the same title, icons and channel.
        notificationBuilder = new NotificationCompat.Builder(context, "notif_channel_vdp_local_notif");

        String displayName;

        // Names of up to 14 characters are shown whole; a 20-character name becomes its first 15
        // characters, then "..." and the extension from FileUtils.
        if(fileName.length() <= 14){
            displayName = fileName;
        }else {
            displayName = fileName.substring(0, 15) + "..." + new FileUtils().getExtension(item);
        }

        notificationBuilder.setContentTitle(displayName)
                .setContentText(context.getResources().getString(R.string.download_in_progress))
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), android.R.drawable.stat_sys_download))
                .setPriority(NotificationCompat.PRIORITY_LOW);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("dont_open_videodownloaderpro_directory", true);
        editor.putBoolean("shared_prefs_is_download_in_progress", true).apply();

        return notificationBuilder.build();

    }

    public void showCanceled(NotificationManagerCompat manager){

        if (notificationBuilder == null) {

            return;

        }

        notificationBuilder.setContentText(context.getResources().getString(R.string.download_canceled))
                .setProgress(0,0,false)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(fileName)
                .setAutoCancel(true);

        manager.notify(2355, notificationBuilder.build());

    }

    public void updateProgress(long fileLength, int progress, NotificationManagerCompat manager){

        if (notificationBuilder == null)
            return;

        // The bar's maximum is the file length in whole KiB, cast to int; 5,242,880 bytes gives
        // 5120, and progress is drawn against that scale.
        notificationBuilder.setProgress((int) (fileLength / 1024), progress, false);

        manager.notify(2355, notificationBuilder.build());

        // Both flags are written again on every progress update.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("dont_open_videodownloaderpro_directory", true);
        editor.putBoolean("shared_prefs_is_download_in_progress", true).apply();

    }

    public void showComplete(NotificationManagerCompat manager){

        PendingIntent pendingIntent = null;

        String extension = new FileUtils().getExtension(item);

        // String.valueOf turns a null extension into "null", which matches no case, so the switch
        // does not throw; any unlisted extension leaves the notification without a tap action.
        switch (String.valueOf(extension)){

            case ".mp4":
                pendingIntent = createOpenIntent("video/mp4", fileName);
                break;

            case ".3gpp":
                pendingIntent = createOpenIntent("video/3gpp", fileName);
                break;

            case ".webm":
                pendingIntent = createOpenIntent("video/webm", fileName);
                break;

            case ".mp3":
                pendingIntent = createOpenIntent("audio/*", fileName);
                break;

            case ".jpg":
                pendingIntent = createOpenIntent("image/jpeg", fileName);
                break;

        }

        // All of this app's notifications are removed first, then the completed one is posted
        // again under the same id.
        manager.cancelAll();

        if (notificationBuilder != null && context != null)
            notificationBuilder.setContentText(context.getResources().getString(R.string.download_complete))
                    .setProgress(0,0,false)
                    .setSmallIcon(android.R.drawable.stat_sys_download_done)
                    .setContentTitle(fileName)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);

        // The in-progress flag is cleared even when no builder exists and nothing is posted.
        prefs.edit().putBoolean("shared_prefs_is_download_in_progress", false).apply();
        if (notificationBuilder != null)
            manager.notify(2355, notificationBuilder.build());

    }

    public final PendingIntent createOpenIntent(String mimeType, String fileName){

        // The file is located by name in a fixed folder on external storage, not by the item's own
        // path.
        File file = new File(Environment.getExternalStorageDirectory()
                + "/VideoDownloaderPro/" + fileName);

        // The content URI comes from the app's FileProvider authority, and read permission is
        // granted to whichever app opens it.
        Intent intent = new Intent(Intent.ACTION_VIEW, FileProvider.getUriForFile(context, "com.rensaren.files.provider", file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(FileProvider.getUriForFile(context, "com.rensaren.files.provider", file), mimeType);

        return PendingIntent.getActivity(context, 0, intent, 0);

    }

}
