package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ViewIds;
import app.media.model.KeyValueEntity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rensaren.files.Launcher;
import com.rensaren.files.R;
import com.rensaren.files.activity.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** J2: the browser tab, its pages and their history. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /** Starts the app, closes the first-run guide of the Categories screen with Back and opens the browser tab. */
    static BrowserFragment openBrowser() {
        FragmentActivity activity = (FragmentActivity) Launcher.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation_bar)).setSelectedItemId(R.id.action_processing_link);
        ShadowLooper.idleMainLooper();
        return (BrowserFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout_fragment_container);
    }

    /** Types an address and presses Enter; the page then loads as the WebView reports it (Robolectric's WebView reports nothing). */
    static void browse(BrowserFragment browser, String typed, String title) {
        EditText urlLine = (EditText) browser.findCachedViewById(ViewIds.url);
        urlLine.setText(typed);
        urlLine.onEditorAction(EditorInfo.IME_ACTION_DONE);
        WebView webView = (WebView) browser.findCachedViewById(ViewIds.webView);
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        chrome.onReceivedTitle(webView, title);
        chrome.onProgressChanged(webView, 60);
        chrome.onProgressChanged(webView, 100);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aPageTypedInLoadsIsRecordedAndOpensAgainFromTheHistory() {
        BrowserFragment browser = openBrowser();
        assertEquals(View.VISIBLE, browser.findCachedViewById(ViewIds.browserHome).getVisibility());

        browse(browser, "example.org/news", "News");
        WebView webView = (WebView) browser.findCachedViewById(ViewIds.webView);
        assertEquals("https://example.org/news", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, browser.findCachedViewById(ViewIds.progressBar).getVisibility());

        browser.requireActivity().onBackPressed();
        ShadowLooper.idleMainLooper();
        RecyclerView history = (RecyclerView) browser.findCachedViewById(ViewIds.recycler_view_history);
        history.measure(0, 0);
        history.layout(0, 0, 1000, 1000);
        assertEquals("News | https://example.org/news", Launcher.texts(history));
        history.getChildAt(0).performClick();
        assertEquals("https://example.org/news", browser.currentUrl);
        assertEquals(View.GONE, browser.findCachedViewById(ViewIds.browserHome).getVisibility());
    }

    @Test
    public void anAddressTypedOnTheHomeScreenLoads() {
        BrowserFragment browser = openBrowser();
        EditText homeLine = browser.findCachedViewById(ViewIds.browserHome).findViewById(ViewIds.url);
        for (char typed : "example.org/home".toCharArray()) {
            homeLine.append(String.valueOf(typed)); // typed, not pasted: the field's text watcher acts on a paste
        }
        homeLine.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper();

        assertEquals("https://example.org/home", shadowOf((WebView) browser.findCachedViewById(ViewIds.webView)).getLastLoadedUrl());
        assertEquals(View.GONE, browser.findCachedViewById(ViewIds.browserHome).getVisibility());
    }

    @Test
    public void eachPageStaysInTheHistoryOnceTheLatestFirst() {
        BrowserFragment browser = openBrowser();
        browse(browser, "https://a.example/", "A");
        browse(browser, "https://b.example/", "B");
        browse(browser, "https://a.example/", "A");

        List<KeyValueEntity> pages = browser.appDatabase.browserHistoryDao().getAll();
        assertEquals(2, pages.size());
        assertEquals("https://a.example/", pages.get(0).key);
        assertEquals("https://b.example/", pages.get(1).key);
    }

    @Test
    public void textSharedIntoTheAppOpensTheBrowserOnItsAddress() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "look at https://shared.example/v/1 now");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, send).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();

        BrowserFragment browser = (BrowserFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_layout_fragment_container);
        assertEquals("https://shared.example/v/1", browser.currentUrl);
    }

    @Test
    public void aYoutubeAddressShowsTheNoYoutubeDialogInstead() {
        BrowserFragment browser = openBrowser();
        EditText urlLine = (EditText) browser.findCachedViewById(ViewIds.url);
        urlLine.setText("https://www.youtube.com/watch?v=1");
        urlLine.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper();

        assertTrue(browser.getFragmentManager().findFragmentByTag("NoYoutubeDialog") instanceof NoYoutubeDialog);
        assertEquals(View.VISIBLE, browser.findCachedViewById(ViewIds.browserHome).getVisibility());
    }
}
