package app.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import app.media.model.AppInfo;
import app.media.model.MediaFile;
import app.media.model.UsageRecord;
import app.ui.categories.CategoriesFragment;

import com.google.android.material.tabs.TabLayout;
import com.rensaren.files.App;
import com.rensaren.files.Launcher;
import com.rensaren.files.R;
import com.rensaren.files.activity.ImagesActivity;
import com.rensaren.files.activity.MainActivity;
import com.rensaren.files.activity.PdfViewerActivity;
import com.rensaren.files.activity.videoPlayer.VideoPlayerActivity;
import com.rensaren.files.service.DownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationsTest {

    Context app = RuntimeEnvironment.getApplication();
    MainActivity main;

    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /** The scheduled alarm whose intent has this action or reminder state. */
    public static ScheduledAlarm alarm(String action, int state) {
        for (ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (action.equals(intent.getAction()) || state != 0 && intent.getIntExtra("local_notif_state", 0) == state) {
                return alarm;
            }
        }
        return null;
    }

    /** Fires the alarm and returns the notification it posted (id 1). */
    public static Notification fire(ScheduledAlarm alarm) throws Exception {
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    /** Taps the notification: the activity it starts is MainActivity, on top, which gets it as a new intent. */
    public static Intent tap(MainActivity main, Notification notification) throws Exception {
        notification.contentIntent.send();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        main.onNewIntent(opened);
        return shadowOf(main).getNextStartedActivity();
    }

    /** A reminder for a file as the app schedules one: its record, then its alarm; fired and tapped. */
    Intent remindAndTap(int state, String fileName, long timeStamp) throws Exception {
        int requestCode = fileName.hashCode();
        App.instance.getDatabase().fileLocalNotificationDao().insert(new UsageRecord(fileName, state, requestCode, timeStamp));
        LocalNotificationScheduler scheduler = new LocalNotificationScheduler(main, requestCode);
        scheduler.scheduleNotification(scheduler.context, true, state, fileName, timeStamp);
        return tap(main, fire(alarm("-", state)));
    }

    public static File file(String path) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    public static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void retentionRemindersFireAndTheirTapCancelsTheFileReminders() throws Exception {
        main = (MainActivity) Launcher.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        long installed = app.getSharedPreferences("shared_prefs_events", 0).getLong("app_instaleed_time", 0);
        List<Long> times = new ArrayList<>();
        for (ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if ("retention".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                times.add(alarm.triggerAtTime - installed);
            }
        }
        Collections.sort(times);
        assertEquals(List.of(AlarmManager.INTERVAL_DAY, 7 * AlarmManager.INTERVAL_DAY, 28 * AlarmManager.INTERVAL_DAY), times);

        MediaFile download = new MediaFile("http://127.0.0.1/clip", "", "MP4", "", false, "clip.mp4", "", 1L, "", false);
        main.scheduleDownloadNotification(download);
        PendingIntent fileAlarm = alarm("-", 66352).operation;
        assertEquals("clip.mp4 is downloaded. Tap to open it", shadowOf(fileAlarm).getSavedIntent().getStringExtra("local_notif_message"));

        Notification reminder = fire(alarm("retention", 0));
        assertEquals("Find and download videos from your favourite sites", text(reminder));
        assertNull(tap(main, reminder));
        ShadowLooper.idleMainLooper();
        assertTrue(main.currentFragment instanceof CategoriesFragment);
        assertNull(alarm("-", 66352));
        assertTrue(App.instance.getDatabase().fileLocalNotificationDao().getAll().isEmpty());
    }

    @Test
    public void eachFileReminderOpensWhatItsStateSays() throws Exception {
        main = (MainActivity) Launcher.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        file("Movies/movie.mp4");
        Intent player = remindAndTap(9462, "movie.mp4", 42000L);
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(42000L, player.getLongExtra("startTime", 0));
        assertEquals("movie.mp4", ((AppInfo) player.getParcelableArrayListExtra("files").get(0)).name);

        File photo = file("Pictures/photo.jpg");
        Intent images = remindAndTap(66352, "photo.jpg", 1L);
        assertEquals(ImagesActivity.class.getName(), images.getComponent().getClassName());
        assertEquals(photo.getPath(), images.getStringArrayExtra("list_uris")[0]);

        new File(Environment.getExternalStorageDirectory(), "Download/unzipped").mkdirs();
        assertNull(remindAndTap(126712, "unzipped", 1L));
        SharedPreferences prefs = app.getSharedPreferences("shared_prefs_events", 0);
        assertEquals("Download", prefs.getString("open_directory_path", null));
        assertEquals("unzipped", prefs.getString("open_directory_name", null));
        ShadowLooper.idleMainLooper();
        TabLayout tabs = ((CategoriesFragment) main.currentFragment).requireView().findViewById(R.id.tabs);
        assertEquals(5, tabs.getSelectedTabPosition());

        File pdf = file("Documents/book.pdf");
        Intent document = remindAndTap(673722, "book.pdf", 1L);
        assertEquals(PdfViewerActivity.class.getName(), document.getComponent().getClassName());
        assertEquals(pdf.getPath(), document.getStringExtra("fileKey"));
        assertTrue(App.instance.getDatabase().fileLocalNotificationDao().getAll().isEmpty());

        // files deleted since their reminders were set: the app opens as it is
        assertNull(remindAndTap(9462, "gone.mp4", 1L));
        assertNull(remindAndTap(66352, "gone.jpg", 1L));
    }

    @Test
    public void aStoppedDownloadsReminderRestartsItInTheBrowserTab() throws Exception {
        main = (MainActivity) Launcher.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        MediaFile stopped = new MediaFile("http://127.0.0.1/clip", "", "MP4", "", false, "clip.mp4", "", 1L, "", true);
        main.downloadQueue.add(stopped);
        remindAndTap(67322, "clip.mp4", 1L);
        assertEquals(main.browserFragment, main.currentFragment);
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals("clip.mp4", ((MediaFile) service.getParcelableExtra("current_download_object")).mimeType);
    }

    @Test
    public void theMessageIsInTheDeviceLanguageOrElseEnglish() {
        RuntimeEnvironment.setQualifiers("ru");
        new LocalNotificationScheduler(app, 5).scheduleNotification(app, true, 673722, "book.pdf", 1L);
        assertEquals("Продолжите чтение book.pdf", shadowOf(alarm("-", 673722).operation).getSavedIntent().getStringExtra("local_notif_message"));
        RuntimeEnvironment.setQualifiers("de");
        new LocalNotificationScheduler(app, 5).scheduleNotification(app, true, 673722, "book.pdf", 1L);
        assertEquals("Continue reading book.pdf", shadowOf(alarm("-", 673722).operation).getSavedIntent().getStringExtra("local_notif_message"));
    }
}
