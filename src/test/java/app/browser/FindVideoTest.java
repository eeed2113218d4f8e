package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.ids.ViewIds;
import app.media.model.MediaFile;

import com.rensaren.files.R;
import com.rensaren.files.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import linkservice.LinkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** J3: the videos the page's script reports through getInfo, the variant picked and the download button. */
@RunWith(RobolectricTestRunner.class)
public class FindVideoTest {

    /** A page's video as the link service describes it: without sound, with sound, of unknown size, the smallest. */
    static final String CLIP = "{\"meta\":{\"title\":\"Clip\",\"duration\":\"1:05\"},\"thumb\":\"https://video.example/t.jpg\",\"url\":["
            + "{\"url\":\"https://video.example/1080.mp4\",\"name\":\"MP4\",\"subname\":\"1080\",\"filesize\":9000,\"no_audio\":true},"
            + "{\"url\":\"https://video.example/720.mp4\",\"name\":\"MP4\",\"subname\":\"720\",\"filesize\":5000},"
            + "{\"url\":\"https://video.example/480.mp4\",\"name\":\"MP4\",\"subname\":\"480\",\"filesize\":0},"
            + "{\"url\":\"https://video.example/360.mp4\",\"name\":\"MP4\",\"subname\":\"360\",\"filesize\":1000}]}";

    static String video(String url) {
        return "{\"meta\":{\"title\":\"" + url + "\"},\"url\":[{\"url\":\"" + url + "\",\"name\":\"MP4\",\"filesize\":1000}]}";
    }

    @Test
    public void theVideosTheLinkServiceFindsOnAPageAreOfferedAndDownloaded() throws Exception {
        HttpServer pages = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pages.createContext("/", exchange -> {
            byte[] body = (exchange.getRequestURI().getPath().equals("/trip/index.html")
                    ? "<html><head><title>Trip</title></head><body><video height=\"720\"><source src=\"/media/sea.webm\" type=\"video/webm\"></video>"
                    + "<a href=\"clips/boat.mp4\">boat</a><a href=\"notes.html\">notes</a></body></html>"
                    : "<html><head><title>Notes</title></head><body><p>No video</p></body></html>").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        pages.start();
        LinkServer linkService = new LinkServer();
        System.setProperty("link.service.url", linkService.getUrl());
        String base = "http://127.0.0.1:" + pages.getAddress().getPort();
        try {
            BrowserFragment browser = BrowseTest.openBrowser();
            find(browser, base + "/trip/index.html");
            assertEquals(2, browser.downloadItems.size());
            assertEquals(base + "/media/sea.webm", browser.downloadItems.get(0).path);
            assertEquals("WEBM 720", browser.downloadItems.get(0).artist + " " + browser.downloadItems.get(0).album);
            assertEquals(base + "/trip/clips/boat.mp4", browser.downloadItems.get(1).path);
            assertEquals("Trip Trip", browser.downloadItems.get(0).mimeType + " " + browser.downloadItems.get(1).mimeType);
            View download = browser.findCachedViewById(ViewIds.download);
            assertEquals(View.VISIBLE, download.getVisibility());
            download.performClick();

            MainActivity main = (MainActivity) browser.requireActivity();
            assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
            main.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
            MediaFile started = shadowOf(main).getNextStartedService().getParcelableExtra("current_download_object");
            assertEquals(base + "/media/sea.webm", started.path);
            assertEquals("Trip", started.mimeType);

            find(browser, base + "/trip/notes.html");
            assertEquals(View.GONE, browser.findCachedViewById(ViewIds.download).getVisibility());
        } finally {
            System.clearProperty("link.service.url");
            linkService.stop();
            pages.stop(0);
        }
    }

    @Test
    public void theLateAnswerForAPageLeftMeanwhileIsDropped() throws Exception {
        HttpServer pages = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pages.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            if (name.equals("slow.html")) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    return;
                }
            }
            byte[] body = ("<html><head><title>" + name + "</title></head><body><a href=\"clip.mp4\">clip</a></body></html>").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        pages.setExecutor(Executors.newCachedThreadPool());
        pages.start();
        LinkServer linkService = new LinkServer();
        System.setProperty("link.service.url", linkService.getUrl());
        String base = "http://127.0.0.1:" + pages.getAddress().getPort();
        try {
            BrowserFragment browser = BrowseTest.openBrowser();
            BrowseTest.browse(browser, base + "/slow.html", "");
            find(browser, base + "/quick.html");
            Thread.sleep(1000);
            ShadowLooper.idleMainLooper();
            assertEquals("quick.html", browser.currentItem.mimeType);
            assertTrue(read("http://localhost:8080/android_asset/savefrom_response.html").contains("quick.html"));
        } finally {
            System.clearProperty("link.service.url");
            linkService.stop();
            pages.stop(0);
        }
    }

    /**
     * Loads the page; once the link service answers, the link page of the app's Server is loaded, whose frame carries
     * the rows for getInfo (Robolectric's WebView runs no script, so they are handed over here).
     */
    private static void find(BrowserFragment browser, String page) throws Exception {
        WebView linkFinder = (WebView) browser.findCachedViewById(ViewIds.webViewForDownloading);
        linkFinder.loadUrl("about:blank"); // a mark: the link page loads after it
        BrowseTest.browse(browser, page, "");
        for (int wait = 0; wait < 200 && shadowOf(linkFinder).getLastLoadedUrl().equals("about:blank"); wait++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        String linkPage = shadowOf(linkFinder).getLastLoadedUrl();
        assertEquals("http://localhost:8080/android_asset/mobile_script.html", linkPage);
        assertTrue(read(linkPage).contains("android.getInfo(JSON.stringify(param))"));
        Matcher rows = Pattern.compile("showRows\\((.*), \"[^\"]*\"\\)").matcher(read("http://localhost:8080/android_asset/savefrom_response.html"));
        assertTrue(rows.find());
        browser.getInfo(rows.group(1));
        ShadowLooper.idleMainLooper();
    }

    private static String read(String url) throws IOException {
        return new Scanner(new URL(url).openStream()).useDelimiter("\\A").next();
    }

    @Test
    public void theQualityChosenInTheSettingsPicksTheVariant() {
        BrowserFragment browser = BrowseTest.openBrowser();
        browser.getInfo(CLIP);
        ShadowLooper.idleMainLooper();
        assertEquals("https://video.example/360.mp4", browser.currentItem.path);

        browser.findCachedViewById(ViewIds.settings).performClick();
        ShadowLooper.idleMainLooper();
        QualityDialog dialog = (QualityDialog) browser.getChildFragmentManager().findFragmentByTag("QualityDialogFragment");
        dialog.requireView().findViewById(R.id.maxQuality).performClick();
        browser.getInfo(CLIP);
        ShadowLooper.idleMainLooper();
        assertEquals("https://video.example/720.mp4", browser.currentItem.path);
    }

    @Test
    public void theOtherVideosOfThePageAreQueuedUnlessTheSizeProbeSkipsThem() throws Exception {
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath();
            byte[] body = new byte[name.startsWith("/big") ? 700000 : 1000];
            exchange.getResponseHeaders().set("Content-Type", name.endsWith(".mp3") ? "audio/mpeg" : "video/mp4");
            exchange.sendResponseHeaders(200, name.startsWith("/stream") ? 0 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        files.start();
        String base = "http://127.0.0.1:" + files.getAddress().getPort();
        try {
            BrowserFragment browser = BrowseTest.openBrowser();
            browser.getInfo("[" + video(base + "/first.mp4") + "," + video(base + "/small.mp3") + ","
                    + video(base + "/stream.mp4") + "," + video(base + "/big.mp4") + "]");
            ShadowLooper.idleMainLooper();
            browser.findCachedViewById(ViewIds.download).performClick();
            MainActivity main = (MainActivity) browser.requireActivity();
            for (int wait = 0; wait < 100 && main.downloadQueue.isEmpty(); wait++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }

            assertEquals(1, main.downloadQueue.size());
            assertEquals(base + "/big.mp4", main.downloadQueue.get(0).path);
        } finally {
            files.stop(0);
        }
    }

    @Test
    public void theTutorialDownloadsTheSampleVideoAndShowsTheGuide() {
        BrowserFragment browser = BrowseTest.openBrowser();
        browser.findCachedViewById(ViewIds.showGuide).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, browser.findCachedViewById(ViewIds.buttonGuide).getVisibility());

        browser.findCachedViewById(ViewIds.download).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "VideoDownloaderPro/" + BrowserFragment.SAMPLE_VIDEO_NAME).length() > 0);
        assertEquals(View.VISIBLE, browser.findCachedViewById(ViewIds.snakeBar).getVisibility());
        assertTrue(((TextView) browser.findCachedViewById(ViewIds.snakeBarText)).getText().toString().contains(BrowserFragment.SAMPLE_VIDEO_NAME));
        assertEquals(View.VISIBLE, browser.findCachedViewById(ViewIds.downloadedGuide).getVisibility());

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, browser.findCachedViewById(ViewIds.snakeBar).getVisibility());
        browser.findCachedViewById(ViewIds.downloadedGuide).performClick();
        assertEquals(View.GONE, browser.findCachedViewById(ViewIds.downloadedGuide).getVisibility());
    }
}
