package app.files;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.store.dao.DocLocalNotificationDaoImpl;
import app.store.dao.FileLocalNotificationDao;
import app.store.dao.FileLocalNotificationDaoImpl;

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
import java.util.HashMap;
import java.util.Random;

/**
 * Local notification specific open logic with search & attempt to open file
 */
public class LocalNotificationOpener {
    public AppDatabase database;

    public void openFromNotification(Intent intent, Context context, FolderOpenListener listener) {
        database = App.instance.getDatabase();
        FileBrowser fileBrowser = new FileBrowser();
        Uri uri;
        Intent mIntent;
        String nameOfFile = intent.getStringExtra("local_notif_file_name");
        fileBrowser.searchExact(new File(Environment.getExternalStorageDirectory().getParentFile().getParentFile() + "/"), nameOfFile);
        ArrayList<AppInfo> testList = fileBrowser.results;
        if (testList.isEmpty()) {
            return; // the file is gone: the app opens as it is
        }

        String mimeType = new FileUtils().getMimeType(testList.get(0));
        if (mimeType.equals("video/*") || mimeType.equals("audio/*")) {
            mIntent = new Intent(context, VideoPlayerActivity.class);
            mIntent.putParcelableArrayListExtra("files", testList);
            mIntent.putExtra("videoPosition", 0);
            App.collapsedPlayerActive = false;
            context.startActivity(mIntent);

        } else if (mimeType.equals("image/*")) {
            try {
                String[] images = {testList.get(0).path};
                Intent intent2 = new Intent(context, ImagesActivity.class);
                intent2.putExtra("list_uris", images);
                intent2.putExtra("position", 0);
                if (context != null) {
                    context.startActivity(intent2);
                }
            } catch (ActivityNotFoundException ignored) {
            }

        } else if (mimeType.equals("application/pdf")) {
            mIntent = new Intent(context, PdfViewerActivity.class);
            mIntent.putExtra("fileKey", testList.get(0).path);
            mIntent.putExtra("fileName", testList.get(0).name);
            if (context != null) {
                context.startActivity(mIntent);
            }

            saveFileRecord(testList.get(0).name);

        } else if (new FileUtils().getMimeType(testList.get(0)).equals("text/*")
                || new FileUtils().getMimeType(testList.get(0)).equals("text/plain")
                || new FileUtils().getMimeType(testList.get(0)).equals("application/msword")
                || new FileUtils().getMimeType(testList.get(0)).equals("application/vnd.ms-excel")
                || new FileUtils().getMimeType(testList.get(0)).equals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
                || new FileUtils().getMimeType(testList.get(0)).equals("application/vnd.openxmlformats-officedocument.wordprocessingml.template")
                || new FileUtils().getMimeType(testList.get(0)).equals("application/vnd.openxmlformats-officedocument.presentationml.presentation")) {

            if (context != null) {
                String currentFilePath = testList.get(0).path;
                uri = Uri.parse(currentFilePath);
                String testFilePath = testList.get(0).name;
                DocLocalNotificationDaoImpl docLocalNotificationDao = (DocLocalNotificationDaoImpl) App.instance.getDatabase().docLocalNotificationDao();
                KeyEntity currentDocEntity = docLocalNotificationDao.getByFileName(testFilePath);

                if (currentDocEntity == null) {

                    FileLocalNotificationDao fileLocalNotificationDao = App.instance.getDatabase().fileLocalNotificationDao();

                    if (testFilePath != null) {
                        FileLocalNotificationDaoImpl daoImpl = (FileLocalNotificationDaoImpl) fileLocalNotificationDao;
                        UsageRecord testFileEntity = daoImpl.getByFileName(testFilePath);
                        if (testFileEntity == null) {
                            Random random = new Random();
                            int notificationId = random.nextInt();
                            UsageRecord entity = new UsageRecord(testFilePath, 673722, notificationId, 001);
                            daoImpl.__db.beginTransaction();
                            try {
                                daoImpl.__insertionAdapterOfUsageRecord.insert(entity);
                                daoImpl.__db.setTransactionSuccessful();
                            } finally {
                                daoImpl.__db.endTransaction();
                            }

                            LocalNotificationScheduler localNotificationScheduler = new LocalNotificationScheduler(context, notificationId);

                            localNotificationScheduler.scheduleNotification(localNotificationScheduler.context, true, 673722, testFilePath, 001);
                        }
                    }
                }
            }

            saveFileRecord(testList.get(0).name);

        } else if (testList.get(0).extension.equals("folder")) {
            String folderPathLn = new File(testList.get(0).path).getParent().replace(Environment.getExternalStorageDirectory() + "/", "");
            String folderNameLn = testList.get(0).name;
            listener.onFolderOpen(folderPathLn, folderNameLn);
        } else {
            File file = new File(testList.get(0).path);
            Intent fileIntent = new Intent(Intent.ACTION_VIEW, FileProvider.getUriForFile(context, "com.rensaren.files.provider", file));
            fileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            fileIntent.setDataAndType(FileProvider.getUriForFile(context, "com.rensaren.files.provider", file), mimeType);
            // set notification non repeat for single file
            AppDatabase appDatabase = App.instance.getDatabase();

            String fileName = testList.get(0).name;
            FileLocalNotificationDaoImpl fileLocalNotificationDao = (FileLocalNotificationDaoImpl) appDatabase.fileLocalNotificationDao();
            UsageRecord onlyOneFile = fileLocalNotificationDao.getByFileName(fileName);
            if (onlyOneFile != null) {
                int notificationId = onlyOneFile.versionCode;
                HashMap<Integer, Long> reminderDelays = new HashMap<>();
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent calIntent = new Intent(context, LocalNotificationBroadcastReceiver.class);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, calIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                alarmManager.cancel(pendingIntent);
                fileLocalNotificationDao.delete(onlyOneFile);
            }
            try {
                context.startActivity(fileIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, R.string.no_application, Toast.LENGTH_SHORT).show();
            }
        }

        AlarmCanceller alarmCanceller = new AlarmCanceller(context);
        alarmCanceller.cancelScheduledNotifications();

    }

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
        void onFolderOpen(String folderPathLn, String folderNameLn);
    }

}
