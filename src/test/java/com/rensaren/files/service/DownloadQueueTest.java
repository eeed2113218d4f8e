package com.rensaren.files.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.View.MeasureSpec;

import androidx.core.content.FileProvider;

import app.browser.DownloadMenuListener;
import app.browser.DownloadProgressFragment;
import app.files.adapter.CanceledMenuItemClickListener;
import app.media.model.MediaFile;

import com.downloader.internal.DownloadRequestQueue;
import com.downloader.request.DownloadRequest;
import com.rensaren.files.App;
import com.rensaren.files.Launcher;
import com.rensaren.files.R;
import com.rensaren.files.activity.MainActivity;
import com.rensaren.files.broadcastReceiver.NetworkStateBroadcastReceiver;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** J4: MediaFiles handed to MainActivity.onDownloadItemSelected go through the queue, DownloadService and the downloader. */
@RunWith(RobolectricTestRunner.class)
public class DownloadQueueTest {

    // more than one 2 MB progress step; "/held*" files stop after HELD bytes until released (a Range request is served whole)
    private static final int HELD = 2500 * 1024;
    private final byte[] big = new byte[3 * 1024 * 1024 + 100];
    private final byte[] small = new byte[50_000];
    private final CountDownLatch release = new CountDownLatch(1);
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private long declaredLength;
    private HttpServer server;
    private Application app;
    private MainActivity activity;
    private SharedPreferences events;
    private final File folder = new File(Environment.getExternalStorageDirectory(), "VideoDownloaderPro");

    @Before
    public void setUp() throws Exception {
        new Random(4).nextBytes(big);
        new Random(5).nextBytes(small);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String range = exchange.getRequestHeaders().getFirst("Range");
            requests.add(path + " " + range);
            byte[] body = path.startsWith("/small") ? small : big;
            int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.length() - 1));
            try (OutputStream out = exchange.getResponseBody()) {
                if (path.equals("/broken.mp4") && Collections.frequency(requests, path + " null") > 1) {
                    release.await();
                    exchange.sendResponseHeaders(500, -1);
                    return;
                }
                int held = path.startsWith("/held") && range == null || path.equals("/huge.mp4") ? HELD : from;
                exchange.sendResponseHeaders(range == null ? 200 : 206, path.equals("/huge.mp4") ? declaredLength : body.length - from);
                out.write(body, from, held - from);
                out.flush();
                if (held > from) {
                    release.await();
                }
                out.write(body, held, body.length - held);
            } catch (IOException | InterruptedException ignored) {
                // the client went away
            }
        });
        server.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        activity = (MainActivity) Launcher.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        events = app.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);
        // since Android 7 CONNECTIVITY_ACTION reaches only the receiver MainActivity registers, not the manifest's (registered first)
        app.unregisterReceiver(shadowOf(app).getRegisteredReceivers().stream()
                .filter(receiver -> receiver.broadcastReceiver instanceof NetworkStateBroadcastReceiver).findFirst().get().broadcastReceiver);
        activity.onHomeRequested();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() throws InterruptedException {
        DownloadRequestQueue queue = DownloadRequestQueue.getInstance();
        queue.currentRequestMap.values().forEach(DownloadRequest::cancel);
        release.countDown();
        server.stop(0);
        // the downloads' threads end with this test, so that nothing they post reaches the next one
        queue.executor.shutdown();
        queue.executor.awaitTermination(10, TimeUnit.SECONDS);
        DownloadRequestQueue.instance = null;
    }

    @Test
    public void theQueueDownloadsEachFileInTurnAndShowsItsProgress() throws IOException {
        download("/held.mp4", "First video");
        runUntil(() -> new File(folder, "First video.mp4.temp").length() == HELD && fragment().progressBar.progress > 0);
        assertEquals("First video.mp4", fragment().titleView.getText().toString());
        assertEquals("video/mp4", fragment().formatView.getText().toString());
        assertEquals("3.1", fragment().sizeView.getText().toString());
        assertEquals(66, fragment().progressBar.progress); // the progress sent once past the first 2 MB
        assertEquals(app.getString(R.string.calculate_the_time), fragment().timeView.getText().toString());
        assertEquals(app.getString(R.string.download_in_progress), notificationText());

        activity.onBackPressed(); // to the browser for a second video, then the downloads screen again
        download("/small.mp4", "Second video");
        activity.onHomeRequested();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, activity.downloadQueue.size());
        assertEquals("First video.mp4", fragment().titleView.getText().toString());
        View list = fragment().queueRecycler; // laid out as the screen lays it out
        list.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 320, list.getMeasuredHeight());
        assertEquals("Second video | video/mp4 | Waiting in queue", Launcher.texts(fragment().queueRecycler));

        release.countDown();
        runUntil(() -> new File(folder, "Second video.mp4").exists());
        assertArrayEquals(big, Files.readAllBytes(new File(folder, "First video.mp4").toPath()));
        assertArrayEquals(small, Files.readAllBytes(new File(folder, "Second video.mp4").toPath()));
        runUntil(() -> events.getInt("shared_prefs_finished_files_badges", 0) == 2);
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(intent -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())
                && intent.getData().getPath().equals(new File(folder, "First video.mp4").getPath())));
        assertEquals(app.getString(R.string.download_complete), notificationText());
        assertTrue(activity.downloadQueue.isEmpty());
    }

    @Test
    public void aCanceledDownloadRestartsFromTheBytesWritten() throws IOException {
        download("/held.mp4", "Video");
        runUntil(() -> new File(folder, "Video.mp4.temp").length() == HELD);
        new DownloadMenuListener(fragment()).onMenuItemClick(new RoboMenuItem(R.id.action_cancel));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.downloadQueue.get(0).favorite);
        assertNotNull(App.instance.getDatabase().downloadObjectDao().getByTitle("Video.mp4"));
        assertEquals(67322, App.instance.getDatabase().fileLocalNotificationDao().getByFileName("Video.mp4").launchCount);

        new CanceledMenuItemClickListener(fragment().queueAdapter, 0).onMenuItemClick(new RoboMenuItem(R.id.action_restart));
        runUntil(() -> new File(folder, "Video.mp4").exists());
        assertTrue(requests.contains("/held.mp4 bytes=" + HELD + "-"));
        assertArrayEquals(big, Files.readAllBytes(new File(folder, "Video.mp4").toPath()));
    }

    @Test
    public void losingTheNetworkStopsTheDownloadAndItsReturnResumesIt() throws IOException {
        download("/held.mp4", "Video");
        runUntil(() -> new File(folder, "Video.mp4.temp").length() == HELD);
        network(NetworkInfo.State.DISCONNECTED);
        runUntil(() -> !activity.downloadQueue.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.downloadQueue.size());
        assertTrue(activity.downloadQueue.get(0).favorite);
        assertFalse(events.getBoolean("shared_prefs_is_download_in_progress", true));

        network(NetworkInfo.State.CONNECTED);
        runUntil(() -> new File(folder, "Video.mp4").exists());
        assertTrue(requests.contains("/held.mp4 bytes=" + HELD + "-"));
        assertArrayEquals(big, Files.readAllBytes(new File(folder, "Video.mp4").toPath()));
    }

    @Test
    public void deletingACanceledItemRemovesItsPartialFileOnly() {
        download("/held-a.mp4", "First");
        runUntil(() -> new File(folder, "First.mp4.temp").length() == HELD);
        download("/held-b.mp4", "Second");
        new DownloadMenuListener(fragment()).onMenuItemClick(new RoboMenuItem(R.id.action_cancel));
        runUntil(() -> new File(folder, "Second.mp4.temp").length() == HELD);

        new CanceledMenuItemClickListener(fragment().queueAdapter, 0).onMenuItemClick(new RoboMenuItem(R.id.action_delete));
        assertFalse(new File(folder, "First.mp4.temp").exists());
        assertTrue(new File(folder, "Second.mp4.temp").exists());
        assertTrue(activity.downloadQueue.isEmpty());
        assertEquals(null, App.instance.getDatabase().downloadObjectDao().getByTitle("First.mp4"));
    }

    @Test
    public void aFailedDownloadFreesTheQueueForTheNextItem() throws IOException {
        download("/broken.mp4", "Broken");
        runUntil(() -> Collections.frequency(requests, "/broken.mp4 null") > 1); // the download itself has asked
        download("/small.mp4", "Next");
        release.countDown();
        runUntil(() -> new File(folder, "Next.mp4").exists());
        assertArrayEquals(small, Files.readAllBytes(new File(folder, "Next.mp4").toPath()));
        assertTrue(activity.downloadQueue.get(0).favorite);
    }

    @Test
    public void aDownloadThatCannotBePreparedStopsAndTheQueueGoesOn() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        download("/small.mp4", "Unmounted");
        runUntil(() -> !activity.downloadQueue.isEmpty() && activity.downloadQueue.get(0).favorite);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        download("/small.mp4", "Next");
        runUntil(() -> new File(folder, "Next.mp4").exists());
        assertArrayEquals(small, Files.readAllBytes(new File(folder, "Next.mp4").toPath()));
    }

    @Test
    public void aSecondDownloadChosenWhileTheFirstIsPreparedWaitsForIt() throws IOException {
        download("/small-a.mp4", "First");
        download("/small-b.mp4", "Second");
        assertEquals(1, activity.downloadQueue.size());
        runUntil(() -> new File(folder, "Second.mp4").exists());
        assertArrayEquals(small, Files.readAllBytes(new File(folder, "First.mp4").toPath()));
    }

    @Test
    public void aFileLargerThanTheFreeSpaceIsReported() {
        declaredLength = 2 * Environment.getExternalStorageDirectory().getFreeSpace(); // the free space moves with other work on the disk
        download("/huge.mp4", "Huge");
        runUntil(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(intent -> "intent_filter_broadcast_no_free_space".equals(intent.getAction())));
        // the download goes on, as written; it ends with the test
        runUntil(() -> new File(folder, "Huge.mp4.temp").length() == HELD);
    }

    /** The browser's download button hands the item over; the storage permission (request 1) is granted. */
    private void download(String path, String title) {
        ShadowLooper.idleMainLooper(); // a tap comes in a turn of its own
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        activity.onDownloadItemSelected(new MediaFile(url, "https://example.com/watch", "MP4", "720", false, title, "", 0, "0:10", false), url);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
    }

    /** Runs the main looper until done holds, starting DownloadService as Android does each time MainActivity asks. */
    private void runUntil(BooleanSupplier done) {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null && started.getComponent().getClassName().equals(DownloadService.class.getName())) {
                Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        StringBuilder files = new StringBuilder();
        File[] list = folder.listFiles();
        if (list != null) for (File x : list) files.append(x.getName()).append('=').append(x.length()).append(' ');
        assertTrue("requests " + requests + " files " + files + " queue " + activity.downloadQueue.size() + " map " + DownloadRequestQueue.getInstance().currentRequestMap.keySet(), done.getAsBoolean());
    }

    /** The network goes to this state (Wi-Fi) and the system says so. */
    private void network(NetworkInfo.State state) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, state));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private DownloadProgressFragment fragment() {
        return activity.downloadsFragment;
    }

    private String notificationText() {
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2355);
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
