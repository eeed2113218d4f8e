package app.browser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.download.tasks.BaseFileListFragment;
import app.download.tasks.MediaStoreFixture;
import app.ids.ViewIds;
import app.ui.categories.CategoriesFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.downloader.internal.DownloadRequestQueue;
import com.downloader.request.DownloadRequest;
import com.rensaren.files.App;
import com.rensaren.files.R;
import com.rensaren.files.activity.MainActivity;
import com.rensaren.files.service.DownloadService;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** J6, J7: a video and an MP3 found on pages and queued show in the "downloading now" strip of their own tab. */
@RunWith(RobolectricTestRunner.class)
public class DownloadStripTest {

    @Test
    public void eachTabsStripShowsTheDownloadsOfItsKindByName() throws Exception {
        CountDownLatch more = new CountDownLatch(1), end = new CountDownLatch(1);
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 3_000_000);
            OutputStream out = exchange.getResponseBody();
            try {
                out.write(new byte[1000]);
                out.flush();
                more.await(); // then past 2 MB, where the download reports its progress
                out.write(new byte[2_100_000]);
                out.flush();
                end.await(); // the download stays running through the test
            } catch (IOException | InterruptedException ignored) {
                // the test ends
            }
            exchange.close();
        });
        files.start();
        String base = "http://127.0.0.1:" + files.getAddress().getPort();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaStoreFixture.install();
        MediaStoreFixture.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies", "beach.mp4", "video/mp4", 3000, 0, 0);
        MediaStoreFixture.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music", "song.mp3", "audio/mpeg", 1000, 0, 60000);
        BrowserFragment browser = BrowseTest.openBrowser();
        MainActivity main = (MainActivity) browser.requireActivity();
        DownloadRequestQueue downloads = DownloadRequestQueue.getInstance();
        try {
            download(browser, page("Clip", base + "/clip.mp4", "MP4"));
            for (int i = 0; i < 200 && App.stateLiveData.getValue() == null; i++) {
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
                Intent started = shadowOf(main).getNextStartedService();
                if (started != null && started.getComponent().getClassName().equals(DownloadService.class.getName())) {
                    Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
                }
                Thread.sleep(10);
            }
            download(browser, page("Talk", base + "/talk.mp3", "MP3"));
            ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_bar)).setSelectedItemId(R.id.action_finished);
            MediaStoreFixture.settle();
            CategoriesFragment categories = (CategoriesFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_layout_fragment_container);
            assertEquals("Clip.mp4", strip(categories.adapter.getVideosFragment()));
            ((TabLayout) categories.requireView().findViewById(R.id.tabs)).getTabAt(1).select();
            MediaStoreFixture.settle();
            assertEquals("Talk", strip(categories.adapter.getAudioFragment()));

            more.countDown();
            for (int i = 0; i < 300 && App.stateLiveData.getValue().getProgress() == 0; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            MediaStoreFixture.settle();
            assertEquals("Clip.mp4", strip(categories.adapter.getVideosFragment()));
            assertEquals("Talk", strip(categories.adapter.getAudioFragment()));
        } finally {
            downloads.currentRequestMap.values().forEach(DownloadRequest::cancel);
            more.countDown();
            end.countDown();
            files.stop(0);
            downloads.executor.shutdown();
            downloads.executor.awaitTermination(10, TimeUnit.SECONDS);
            DownloadRequestQueue.instance = null;
        }
    }

    /** A page's video as the link page reports it. */
    private static String page(String title, String url, String format) {
        return "{\"meta\":{\"title\":\"" + title + "\"},\"url\":[{\"url\":\"" + url + "\",\"name\":\"" + format + "\"}]}";
    }

    /** The link page's JSON reaches getInfo; the download button queues the variant picked, with the storage permission. */
    private static void download(BrowserFragment browser, String json) {
        browser.getInfo(json);
        ShadowLooper.idleMainLooper();
        browser.findCachedViewById(ViewIds.download).performClick();
        browser.requireActivity().onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        ShadowLooper.idleMainLooper();
    }

    /** The names in the tab's strip, the first row of its list, once it shows. */
    private static String strip(BaseFileListFragment tab) throws InterruptedException {
        RecyclerView list = tab.requireView().findViewById(R.id.recycler);
        for (int i = 0; i < 300 && (list.getChildCount() == 0 || list.getChildAt(0).findViewById(R.id.downloadsRecycler) == null); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        RecyclerView strip = list.getChildAt(0).findViewById(R.id.downloadsRecycler);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < strip.getChildCount(); i++) {
            names.append(i > 0 ? " " : "").append(((TextView) strip.getChildAt(i).findViewById(R.id.title)).getText());
        }
        return names.toString();
    }
}
