package com.rensaren.files.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rensaren.files.App;

import app.files.AlarmCanceller;
import app.media.model.MediaFile;
import app.media.model.UsageRecord;
import app.store.dao.DownloadObjectDao;
import app.store.dao.FileLocalNotificationDaoImpl;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    // Built by App.initDatabase as the app starts
    private final AppDatabase db = ((App) RuntimeEnvironment.getApplication()).getDatabase();

    private static MediaFile download(String title) {
        return new MediaFile("http://host/" + title + ".mp4", "http://host/page", "MP4", "720p", false, title,
                "http://host/thumb.jpg", 1234L, "01:02", false);
    }

    @Test
    public void downloadQueueKeepsItemsUntilDeleted() {
        DownloadObjectDao dao = db.downloadObjectDao();
        dao.insert(download("first"));
        dao.insert(download("second"));

        List<MediaFile> queue = dao.getAll();
        assertEquals(2, queue.size());
        assertNotEquals(queue.get(0).rowId, queue.get(1).rowId);
        MediaFile second = dao.getByTitle("second");
        assertEquals("http://host/second.mp4", second.path);
        assertEquals("MP4", second.artist);
        assertEquals(1234L, second.duration);
        assertEquals("01:02", second.thumbnail);

        dao.delete(second);
        assertNull(dao.getByTitle("second"));
        assertEquals("first", dao.getAll().get(0).mimeType);
    }

    @Test
    public void fileNotificationsInsertFindDeleteAndClear() {
        FileLocalNotificationDaoImpl dao = (FileLocalNotificationDaoImpl) db.fileLocalNotificationDao();
        dao.insert(new UsageRecord("a.mp4", 9462, 17, 1L));
        dao.insert(new UsageRecord("b.pdf", 673722, 18, 1L));
        UsageRecord found = dao.getByFileName("a.mp4");
        assertEquals(9462, found.launchCount);
        assertEquals(17, found.versionCode);

        dao.delete(found);
        assertNull(dao.getByFileName("a.mp4"));
        assertEquals(1, dao.getAll().size());

        new AlarmCanceller(RuntimeEnvironment.getApplication()).cancelScheduledNotifications();
        assertTrue(dao.getAll().isEmpty());
    }
}
