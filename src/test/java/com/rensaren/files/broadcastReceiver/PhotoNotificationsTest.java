package com.rensaren.files.broadcastReceiver;

import static app.files.LocalNotificationsTest.alarm;
import static app.files.LocalNotificationsTest.file;
import static app.files.LocalNotificationsTest.fire;
import static app.files.LocalNotificationsTest.tap;
import static app.files.LocalNotificationsTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.rensaren.files.Launcher;
import com.rensaren.files.R;
import com.rensaren.files.activity.ImagesActivity;
import com.rensaren.files.activity.MainActivity;
import com.rensaren.files.activity.RediscoverDayActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** J16 Rediscover this day and J17 new WhatsApp images: the photos found, the notification, the screen its tap opens. */
@RunWith(RobolectricTestRunner.class)
public class PhotoNotificationsTest {

    Context app = RuntimeEnvironment.getApplication();

    static File photo(String path, long lastModified) throws Exception {
        File photo = file(path);
        photo.setLastModified(lastModified);
        return photo;
    }

    static long aYearAgo() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -1);
        return calendar.getTimeInMillis();
    }

    @Test
    public void theDailyAlarmPostsThePhotosTakenThisDayAYearAgoAndItsTapShowsThem() throws Exception {
        List<String> yearAgo = List.of(photo("DCIM/a.jpg", aYearAgo()).getPath(), photo("DCIM/b.png", aYearAgo()).getPath(),
                photo("Pictures/c.jpeg", aYearAgo()).getPath());
        photo("DCIM/today.jpg", System.currentTimeMillis());
        MainActivity main = (MainActivity) Launcher.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        ScheduledAlarm daily = alarm("rediscover", 0);
        assertEquals(AlarmManager.INTERVAL_DAY, daily.interval);

        Notification notification = fire(daily);
        assertEquals(app.getString(R.string.rediscover_this_day_1_year_ago), text(notification));
        Intent opened = tap(main, notification);
        assertEquals(RediscoverDayActivity.class.getName(), opened.getComponent().getClassName());
        ArrayList<String> images = opened.getStringArrayListExtra("images");
        assertTrue(images.size() == 3 && images.containsAll(yearAgo));

        RediscoverDayActivity screen = Robolectric.buildActivity(RediscoverDayActivity.class, opened).setup().get();
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.recycler_view_images)).getAdapter().getItemCount());
        screen.findViewById(R.id.constraint_layout_share).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals("content", streams.get(0).getScheme());
    }

    @Test
    public void twoPhotosFromThatDayAreNotEnoughForTheNotification() throws Exception {
        photo("DCIM/a.jpg", aYearAgo());
        photo("DCIM/b.jpg", aYearAgo());
        photo("DCIM/c.jpg", aYearAgo() - 2 * AlarmManager.INTERVAL_DAY);
        new RediscoverDayBroadcastReceiver().onReceive(app, new Intent("rediscover"));
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    @Test
    public void theHourlyAlarmPostsTheWhatsAppImagesOfTheLastHourAndItsTapShowsThem() throws Exception {
        long now = System.currentTimeMillis();
        File recent = photo("WhatsApp/Media/WhatsApp Images/IMG-2.jpg", now - 10 * 60000);
        photo("WhatsApp/Media/WhatsApp Images/IMG-1.jpg", now - 2 * AlarmManager.INTERVAL_HOUR);
        MainActivity main = (MainActivity) Launcher.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        ScheduledAlarm hourly = alarm("whats_app", 0);
        assertEquals(AlarmManager.INTERVAL_HOUR, hourly.interval);

        Notification notification = fire(hourly);
        assertEquals(app.getString(R.string.whats_app_new_images), text(notification));
        Intent opened = tap(main, notification);
        assertEquals(ImagesActivity.class.getName(), opened.getComponent().getClassName());
        assertArrayEquals(new String[]{recent.getPath()}, opened.getStringArrayExtra("list_uris"));
    }
}
