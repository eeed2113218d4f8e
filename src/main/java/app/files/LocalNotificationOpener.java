/*
 * Opens the file named in a notification's local_notif_file_name extra after searching for it by
 * exact name, starting two levels above the external storage directory. Only the first match
 * decides the action, based on the MIME type from FileUtils: the video player for video or audio,
 * the image viewer, the PDF viewer, an ACTION_VIEW chooser for other files, or a
 * FolderOpenListener callback for a folder. For text and office types the method records the file
 * and may schedule a follow-up reminder through LocalNotificationScheduler; other files cancel any
 * reminder stored for their name. When a match is found, the method ends by cancelling scheduled
 * notifications through AlarmCanceller.
 */
package app.files;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.store.dao.DocLocalNotificationDaoImpl;
import app.store.dao.FileLocalNotificationDao;

import app.media.model.AppInfo;
import app.media.model.KeyEntity;
import app.media.model.UsageRecord;

import com.rensaren.files.App;
import com.rensaren.files.R;
import com.rensaren.files.activity.ImagesActivity;
import com.rensaren.files.activity.PdfViewerActivity;
import com.rensaren.files.activity.videoPlayer.VideoPlayerActivity;
import com.rensaren.files.broadcastReceiver.LocalNotificationBroadcastReceiver;
import com.rensaren.files.room.AppDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * Local notification specific open logic with search & attempt to open file
 */
public class LocalNotificationOpener {
    /**
     * Set at the start of openFromNotification and read by saveFileRecord, so saveFileRecord must
     * not run before openFromNotification on the same instance.
     */
    public AppDatabase database;

    public void openFromNotification(Intent intent, Context context, FolderOpenListener listener) {
        database = App.instance.getDatabase();
        FileBrowser fileBrowser = new FileBrowser();
        Intent openIntent;
        String nameOfFile = intent.getStringExtra("local_notif_file_name");
        // The search starts at the parent of the parent of the external storage directory, so for
        // /storage/emulated/0 the walk begins at /storage.
        fileBrowser.searchExact(new File(Environment.getExternalStorageDirectory().getParentFile().getParentFile() + "/"), nameOfFile);
        ArrayList<AppInfo> found = fileBrowser.results;
        // Returning here also skips the alarm cancellation at the end of the method.
        if (found.isEmpty()) {
            return; // the file is gone: the app opens as it is
        }

        // Only the first hit is inspected; later hits with the same name reach only the video
        // player, which receives the whole list.
        String mimeType = new FileUtils().getMimeType(found.get(0));
        if (mimeType.equals("video/*") || mimeType.equals("audio/*")) {
            openIntent = new Intent(context, VideoPlayerActivity.class);
            // The whole result list is passed, and playback starts at index 0, the first hit.
            openIntent.putParcelableArrayListExtra("files", found);
            openIntent.putExtra("videoPosition", 0);
            App.collapsedPlayerActive = false;
            context.startActivity(openIntent);

        } else if (mimeType.equals("image/*")) {
            try {
                // The viewer gets a one-element path array, so it shows only this image.
                String[] images = {found.get(0).path};
                Intent imagesIntent = new Intent(context, ImagesActivity.class);
                imagesIntent.putExtra("list_uris", images);
                imagesIntent.putExtra("position", 0);
                if (context != null) {
                    context.startActivity(imagesIntent);
                }
            } catch (ActivityNotFoundException ignored) {
            }

        } else if (mimeType.equals("application/pdf")) {
            openIntent = new Intent(context, PdfViewerActivity.class);
            openIntent.putExtra("fileKey", found.get(0).path);
            openIntent.putExtra("fileName", found.get(0).name);
            if (context != null) {
                context.startActivity(openIntent);
            }

            // Adds the file name to the document table once; later opens of the same name insert
            // nothing.
            saveFileRecord(found.get(0).name);

        } else if (new FileUtils().getMimeType(found.get(0)).equals("text/*")
                || new FileUtils().getMimeType(found.get(0)).equals("text/plain")
                || new FileUtils().getMimeType(found.get(0)).equals("application/msword")
                || new FileUtils().getMimeType(found.get(0)).equals("application/vnd.ms-excel")
                || new FileUtils().getMimeType(found.get(0)).equals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
                || new FileUtils().getMimeType(found.get(0)).equals("application/vnd.openxmlformats-officedocument.wordprocessingml.template")
                || new FileUtils().getMimeType(found.get(0)).equals("application/vnd.openxmlformats-officedocument.presentationml.presentation")) {

            // In this branch nothing is launched; it only sets up a reminder and records the name.
            if (context != null) {
                String fileName = found.get(0).name;
                KeyEntity currentDocEntity = App.instance.getDatabase().docLocalNotificationDao().getByFileName(fileName);

                // A reminder is scheduled only for a name found in neither table: no KeyEntity
                // from an earlier saveFileRecord and no UsageRecord from an earlier reminder.
                // Because saveFileRecord below then adds the KeyEntity, a second open of the same
                // file schedules nothing.
                if (currentDocEntity == null) {

                    FileLocalNotificationDao fileLocalNotificationDao = App.instance.getDatabase().fileLocalNotificationDao();

                    if (fileName != null) {
                        UsageRecord fileEntity = fileLocalNotificationDao.getByFileName(fileName);
                        if (fileEntity == null) {
                            Random random = new Random();
                            // The random id is stored in the UsageRecord and handed to the
                            // scheduler, which uses it as the PendingIntent request code.
                            int notificationId = random.nextInt();
                            UsageRecord entity = new UsageRecord(fileName, 673722, notificationId, 1);
                            fileLocalNotificationDao.insert(entity);

                            LocalNotificationScheduler localNotificationScheduler = new LocalNotificationScheduler(context, notificationId);

                            // State 673722 selects the continue-with-document message in
                            // LocalNotificationScheduler, true picks the single-file alarm path
                            // over retention alarms, and the timestamp passed is 1.
                            localNotificationScheduler.scheduleNotification(localNotificationScheduler.context, true, 673722, fileName, 1);
                        }
                    }
                }
            }

            saveFileRecord(found.get(0).name);

        } else if (found.get(0).extension.equals("folder")) {
            // Reached only when none of the MIME checks matched. It gives the folder's parent path
            // relative to external storage: for /storage/emulated/0/Music/Rock with storage at
            // /storage/emulated/0 the result is Music.
            String folderPath = new File(found.get(0).path).getParent().replace(Environment.getExternalStorageDirectory() + "/", "");
            String folderName = found.get(0).name;
            listener.onFolderOpen(folderPath, folderName);
        } else {
            File file = new File(found.get(0).path);
            // The content URI comes from the app's FileProvider authority, and the read flag lets
            // the receiving app open the file.
            Intent fileIntent = new Intent(Intent.ACTION_VIEW, FileProvider.getUriForFile(context, "com.rensaren.files.provider", file));
            fileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // setDataAndType replaces the data set in the constructor with the same URI plus the
            // MIME type.
            fileIntent.setDataAndType(FileProvider.getUriForFile(context, "com.rensaren.files.provider", file), mimeType);
            // set notification non repeat for single file
            AppDatabase appDatabase = App.instance.getDatabase();

            String fileName = found.get(0).name;
            FileLocalNotificationDao fileLocalNotificationDao = appDatabase.fileLocalNotificationDao();
            UsageRecord onlyOneFile = fileLocalNotificationDao.getByFileName(fileName);
            // A stored reminder for this name is cancelled and deleted. The PendingIntent is
            // rebuilt with the record's versionCode as request code and the same receiver class,
            // and because intent matching ignores extras, AlarmManager cancels the matching alarm.
            if (onlyOneFile != null) {
                int notificationId = onlyOneFile.versionCode;
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent alarmIntent = new Intent(context, LocalNotificationBroadcastReceiver.class);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                alarmManager.cancel(pendingIntent);
                fileLocalNotificationDao.delete(onlyOneFile);
            }
            try {
                context.startActivity(fileIntent);
            } catch (ActivityNotFoundException e) {
                // When no installed app handles the type, a short toast is shown instead.
                Toast.makeText(context, R.string.no_application, Toast.LENGTH_SHORT).show();
            }
        }

        // Runs after every branch once a file has been found.
        AlarmCanceller alarmCanceller = new AlarmCanceller(context);
        alarmCanceller.cancelScheduledNotifications();

    }

    /**
     * Inserts a KeyEntity for the name unless one already exists. The DAO is cast to its generated
     * implementation and its database and insertion adapter are driven directly inside a
     * transaction; endTransaction in finally commits only if setTransactionSuccessful ran, so a
     * throwing insert is rolled back. Needs database to have been set by openFromNotification.
     */
    public final void saveFileRecord(String nameOfFile) {
        DocLocalNotificationDaoImpl dao = (DocLocalNotificationDaoImpl) database.docLocalNotificationDao();
        KeyEntity currentEntity = dao.getByFileName(nameOfFile);
        if (currentEntity == null) {
            KeyEntity entity = new KeyEntity(nameOfFile);
            dao.__db.beginTransaction();
            try {
                dao.__insertionAdapterOfDocLocalNotification.insert(entity);
                dao.__db.setTransactionSuccessful();
            } finally {
                dao.__db.endTransaction();
            }
        }
    }

    public interface FolderOpenListener {
        void onFolderOpen(String folderPath, String folderName);
    }

}
