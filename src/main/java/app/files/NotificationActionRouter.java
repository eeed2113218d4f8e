/*
 * Turns a notification tap or an incoming zip-file intent into app navigation.
 * routeNotificationAction switches on the local_notif_state extra, which the scheduler's file
 * alarms set. For each known code it shows a fragment, starts a screen or hands off to
 * LocalNotificationOpener, and in most cases cancels scheduled notifications through
 * AlarmCanceller and logs a click through EventTracker. openZipFromIntent works out a folder path
 * for the zip, stores its name, folder and an open flag in SharedPreferences, shows the categories
 * screen and logs the file extension.
 */
package app.files;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import app.browser.BrowserFragment;
import app.ui.categories.CategoriesFragment;
import app.media.model.AppConstants;
import app.media.model.AppInfo;
import app.media.model.MediaFile;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rensaren.files.App;
import com.rensaren.files.R;
import com.rensaren.files.activity.ImagesActivity;
import com.rensaren.files.activity.MainActivity;
import com.rensaren.files.activity.RediscoverDayActivity;
import com.rensaren.files.activity.videoPlayer.VideoPlayerActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * After local notification click
 * and zip file command in intent detect which action will be emitted
 */
public class NotificationActionRouter {

    /**
     * An Intent without local_notif_state reads as 0, matches no case and does nothing.
     * showNotifications only controls whether the categories screen is shown first, and the
     * activity doubles as the FolderOpenListener given to LocalNotificationOpener.
     */
    public void routeNotificationAction(Intent intent, Context context, MainActivity activity,
                                 Fragment browserFragment, ArrayList<MediaFile> downloads,
                                 BottomNavigationView navigationView, boolean showNotifications,
                                 EventTracker eventTracker) {
        Intent playerIntent;
        switch (intent.getIntExtra("local_notif_state", 0)) {
            case 9462:
                if (showNotifications) {
                    activity.showFragment(CategoriesFragment.newInstance());
                }

                FileBrowser fileBrowser = new FileBrowser();
                // Looks the file up by name through FileBrowser.search, not the exact search the
                // opener uses.
                ArrayList<AppInfo> found = fileBrowser.search(intent.getStringExtra("local_notif_file_name"));
                if (!found.isEmpty()) { // the file may be gone meanwhile
                    playerIntent = new Intent(context, VideoPlayerActivity.class);
                    playerIntent.putParcelableArrayListExtra("files", found);
                    playerIntent.putExtra("videoPosition", 0);
                    // The notification's timestamp becomes the player's start time; a missing
                    // extra gives 0.
                    playerIntent.putExtra("startTime", intent.getLongExtra("local_notif_time_stamp", 0L));
                    App.collapsedPlayerActive = false;
                    context.startActivity(playerIntent);
                }

                // Cancelled even when the file was not found.
                new AlarmCanceller(context).cancelScheduledNotifications();
                eventTracker.logEventWithValue("notification", "continue_play", "click", "notification",
                        "click", "continue_play", null, 0);
                break;

            case 66352:
                if (showNotifications) {
                    activity.showFragment(CategoriesFragment.newInstance());
                }
                // States 66352, 126712 and 673722 share this path; the opener cancels
                // notifications itself once it finds the file.
                new LocalNotificationOpener().openFromNotification(intent, context, activity);
                eventTracker.logEventWithValue("notification", "after_download", "click", "notification",
                        "click", "after_download", null, 0);
                break;

            case 126712:
                if (showNotifications) {
                    activity.showFragment(CategoriesFragment.newInstance());
                }
                new LocalNotificationOpener().openFromNotification(intent, context, activity);
                // Logged with the same labels as the 9462 case.
                eventTracker.logEventWithValue("notification", "continue_play", "click", "notification",
                        "click", "continue_play", null, 0);
                break;

            case 673722:
                if (showNotifications) {
                    activity.showFragment(CategoriesFragment.newInstance());
                }
                new LocalNotificationOpener().openFromNotification(intent, context, activity);
                eventTracker.logEventWithValue("notification", "continue_play", "click", "notification",
                        "click", "continue_play", null, 0);
                break;

            case 798234:
                if (showNotifications) {
                    activity.showFragment(CategoriesFragment.newInstance());
                }
                ArrayList<String> fileArrayList = intent.getStringArrayListExtra("image_paths");
                // Paths come from the image_paths extra; a missing extra passes null.
                ImagesActivity.launch(fileArrayList, context);
                new AlarmCanceller(context).cancelScheduledNotifications();
                eventTracker.logEventWithValue("notification", "files_whatsapp", "click", "notification",
                        "click", "files_whatsapp", null, 0);
                break;

            case 67322:
                // Switches to the browser tab and asks its listener, if one is set, to go home
                // before the download lookup.
                activity.showFragment(browserFragment);
                navigationView.setSelectedItemId(R.id.action_processing_link);
                BrowserFragment.BrowserFragmentListener listener = ((BrowserFragment) browserFragment).listener;
                if (listener != null) {
                    listener.onHomeRequested();
                }
                // get name of file from notification
                String fileName = intent.getStringExtra("local_notif_file_name");
                // get item of Media file from downloadsList by matching with local notification name
                MediaFile currentItem = null;
                // Compares each download's mimeType field with the notification's file name, here
                // and in the next loop. With several matches the last one wins; with none,
                // currentItem stays null and the position stays 0.
                for (int j = 0; j < downloads.size(); j++) {
                    if (downloads.get(j).mimeType.equals(fileName)) {
                        currentItem = downloads.get(j);
                    }
                }
                // get netFile position by matching with local notification name
                int netFilePosition = 0;
                for (int j = 0; j < downloads.size(); j++) {
                    if (downloads.get(j).mimeType.equals(fileName)) {
                        netFilePosition = j;
                    }
                }
                // The matched download and its index go to the activity's long-click handler.
                activity.onItemLongClick(currentItem, netFilePosition);
                new AlarmCanceller(context).cancelScheduledNotifications();
                eventTracker.logEventWithValue("notification", "retry_download", "click", "notification",
                        "click", "retry_download", null, 0);
                break;

            case 363421:
                if (showNotifications) {
                    activity.showFragment(CategoriesFragment.newInstance());
                }
                Intent rediscoverIntent = new Intent(activity, RediscoverDayActivity.class);
                ArrayList<String> imagePaths = intent.getStringArrayListExtra("images");
                rediscoverIntent.putExtra("images", imagePaths);
                activity.startActivity(rediscoverIntent);
                new AlarmCanceller(context).cancelScheduledNotifications();
                eventTracker.logEventWithValue("notification", "remember_files", "click", "notification",
                        "click", "remember_files", null, 0);
                break;

            case 745234:
                // The name saved under file_name_after_network_error is broadcast with action
                // intent_filter_broadcast_resume_download, then the key is cleared so a second tap
                // sends nothing.
                SharedPreferences sharedPreferences = context.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);
                String fileNameLocal = sharedPreferences.getString("file_name_after_network_error", null);
                if (fileNameLocal != null) {
                    Intent restartService = new Intent("intent_filter_broadcast_resume_download");
                    restartService.putExtra("file_name", fileNameLocal);
                    context.sendBroadcast(restartService);
                }
                sharedPreferences.edit().putString("file_name_after_network_error", null).apply();

                // Notification channels exist only from API 26, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel("notif_channel_vdp_local_notif",
                            AppConstants.DEFAULT_TITLE,
                            NotificationManager.IMPORTANCE_LOW);

                    NotificationManager notificationManager =
                            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.createNotificationChannel(channel);
                }
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                // Removes the notification posted with id 57831.
                notificationManager.cancel(57831);
                break;

            default:
        }
    }

    /**
     * The Intent's data URI must be non-null. The folder comes from the MediaStore DATA column
     * when the provider returns one, and otherwise from the URI path with known prefixes stripped.
     * Preferences are written before the categories screen is shown.
     */
    public void openZipFromIntent(Intent intent, SharedPreferences preferences,
                           MainActivity activity) {
        File file;
        String path;
        file = new File(intent.getData().getPath());
        Uri uri = intent.getData();
        String[] projection = {MediaStore.Images.Media.DATA};
        String result = null;
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();

                // The second moveToFirst guards against an empty cursor, and columnIndex is -1
                // when the provider has no DATA column.
                if (columnIndex >= 0 && cursor.moveToFirst()) {
                    result = cursor.getString(columnIndex);
                }
            } else if (cursor == null) {
                result = null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (result == null) {
            // Prefix stripping on the URI's parent path: /external_files/Download becomes
            // Download, and /root/storage/emulated/0/downloads becomes /Download. The order
            // matters, since replacing /external first would turn /external_files/Download into
            // _files/Download.
            path = file.getParent().replace("/external_files/", "").replace("/external", "")
                    .replace("/root/storage/emulated/0", "").replace("/downloads", "/Download");
        } else {
            // With a real path the parent stays absolute, unlike the stripped fallback.
            file = new File(result);
            path = file.getParent();
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("zip_file_name", file.getName());
        editor.putString("zip_file_parent_path", path);
        editor.putBoolean("open_zip_file", true).apply();

        activity.showFragment(CategoriesFragment.newInstance());

        String logLabel = "";
        // The label is the text after the last dot: a.zip gives zip, while a name with no dot, or
        // whose only dot is its first character, gives an empty label.
        int lastDotPosition = file.getName().lastIndexOf('.');
        if (lastDotPosition > 0) {
            logLabel = file.getName().substring(lastDotPosition + 1);
        }
        EventTracker eventTracker = new EventTracker(activity);
        eventTracker.logEventWithValue("undefined_tab", logLabel, "oa_play", "undefined_tab",
                "oa_play", logLabel, null, 0);
    }

}
