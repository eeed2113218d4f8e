package com.cyvazo.sdk.smartlook;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.cyvazo.sdk.smartlook.analytics.SessionManager;
import com.cyvazo.sdk.smartlook.analytics.event.Event;
import com.cyvazo.sdk.smartlook.analytics.tracking.render.RenderQueue;
import com.cyvazo.sdk.smartlook.di.ServiceLocator;
import com.cyvazo.sdk.smartlook.util.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import smartlook.server.RecordingServer;

@RunWith(NewProcessTestRunner.class)
@Config(application = Application.class)
public class SmartlookTest {

    public static class FirstScreen extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new TextView(this));
        }
    }

    public static class SecondScreen extends FirstScreen {
    }

    private RecordingServer server;
    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Before
    public void startServer() throws Exception {
        server = new RecordingServer();
        System.setProperty("smartlook.api.url", server.getUrl());
    }

    @After
    public void stop() {
        ServiceLocator.getVideoCaptureHandler().cancelVideoCapture();
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private boolean eventsSent(String... texts) {
        for (RecordingServer.Request request : server.requests("/rec/events/android")) {
            boolean all = true;
            for (String text : texts) {
                all &= request.body.contains(text);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private static int frames(RecordingServer.Request recording) {
        int frames = 0;
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(recording.files.get("video")))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                frames += entry.getName().endsWith(".jpg") ? 1 : 0;
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return frames;
    }

    private static List<Event> eventsOnDisk(String sessionName) {
        List<Event> events = new ArrayList<>();
        File[] records = FileUtils.getEventsFolder(true, false, sessionName).listFiles();
        for (File record : records != null ? records : new File[0]) {
            events.addAll(FileUtils.readEvents(record));
        }
        return events;
    }

    @Test
    public void recordsScreensEventsAndCrash() throws Exception {
        boolean[] crashRecorded = {false};
        String[] sessionName = {null};
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            for (Event event : eventsOnDisk(sessionName[0])) {
                crashRecorded[0] |= "error".equals(event.getType()) && event.getValue().contains("broken");
            }
        });
        Smartlook.setupAndStartRecording("api-key");
        sessionName[0] = ServiceLocator.getSessionHandler().getSessionId();
        ActivityController<FirstScreen> first = Robolectric.buildActivity(FirstScreen.class).setup();
        waitFor(() -> !server.requests("/rec/init/mobile").isEmpty() && !server.requests("/rec/identify/").isEmpty());
        assertTrue(server.requests("/rec/check/mobile/").get(0).body.contains("\"key\":\"api-key\""));
        assertTrue(server.requests("/rec/init/mobile").get(0).body.contains("\"key\":\"api-key\""));
        Thread.sleep(1200);
        first.pause();
        Robolectric.buildActivity(SecondScreen.class).setup();
        first.stop();

        waitFor(() -> eventsSent("FirstScreen", "SecondScreen") && !server.requests("/write").isEmpty());
        RecordingServer.Request recording = server.requests("/write").get(0);
        assertTrue(frames(recording) > 0);
        assertTrue(new String(recording.files.get("event_data")).contains("FirstScreen"));

        ServiceLocator.getTracker().trackEvent("Purchase");
        waitFor(() -> eventsSent("Purchase"));
        waitFor(() -> server.requests("/write").size() > 1);

        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("broken");
        });
        crashing.start();
        crashing.join();
        assertTrue(crashRecorded[0]);
    }

    @Test
    public void refusedCheckStopsRecording() throws Exception {
        int port = server.getListeningPort();
        server.stop();
        Smartlook.setupAndStartRecording("api-key");
        Robolectric.buildActivity(FirstScreen.class).setup();
        assertTrue(ServiceLocator.getVideoCaptureHandler().isCapturing.get());

        server = new RecordingServer(port);
        server.recordingAllowed = false;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitFor(() -> ServiceLocator.getSessionHandler().getSessionConfig() != null);
        assertFalse(ServiceLocator.getVideoCaptureHandler().isCapturing.get());
    }

    @Test
    public void sessionCachedWhileServerWasDownIsUploadedOnNextStart() throws Exception {
        FileUtils.writeFile("[{\"name\":\"Earlier event\",\"type\":\"custom\",\"id\":\"1\",\"duration\":-1}]",
                FileUtils.getSessionEventsFile(true, "earlier-session", 0));

        Smartlook.setupAndStartRecording("api-key");

        waitFor(() -> eventsSent("Earlier event"));
        waitFor(() -> !FileUtils.getSessionDir(true, false, "earlier-session").exists());
    }

    @Test
    public void aSessionClosedTwiceIsPendingOnce() throws Exception {
        Smartlook.setupAndStartRecording("api-key");
        waitFor(() -> !server.requests("/rec/init/mobile").isEmpty());
        SessionManager sessions = ServiceLocator.getSessionHandler();
        sessions.closeSession(false);
        sessions.closeSession(false);
        assertTrue(sessions.hasPendingSessions());
    }

    @Test
    public void rendersQueuedTogetherRunOneAfterAnother() throws Exception {
        RenderQueue renders = new RenderQueue();
        for (int record = 0; record < 3; record++) {
            renders.enqueue("no-frames", false, record);
        }
        waitFor(() -> renders.queue.isEmpty());
    }

    @Test
    public void eventsFlushAtBatchSize() throws Exception {
        Smartlook.setupAndStartRecording("api-key");
        waitFor(() -> !server.requests("/rec/init/mobile").isEmpty());
        for (int i = 0; i < 100; i++) {
            ServiceLocator.getTracker().trackEvent("Tap " + i);
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.requests("/rec/events/android").isEmpty());

        ServiceLocator.getTracker().trackEvent("Tap 100");
        waitFor(() -> eventsSent("Tap 0\"", "Tap 100\""));
    }
}
