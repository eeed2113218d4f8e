package app.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.Loadable;
import app.files.RemoteSizeTask;
import app.files.UrlHostExtractor;
import app.files.VideoInfoParser;
import app.files.adapter.HistoryAdapter;
import app.ids.ViewIds;
import app.media.model.KeyValueEntity;
import app.media.model.MediaFile;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.rensaren.files.App;
import com.rensaren.files.R;
import com.rensaren.files.room.AppDatabase;
import com.rensaren.files.service.Server;
import com.rensaren.files.ui.BrowserHome;
import com.rensaren.files.ui.LollipopFixedWebView;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.regex.Matcher;

import kotlin.Unit;

import unnamed.BrowserClickListener;

/**
 * The browser tab: the home screen with its bookmarks, the url line, the web page, the download button of the
 * video found on the page and the guides of the tutorial.
 */
public class BrowserFragment extends BaseFragment implements RemoteSizeTask.SizeListener, HistoryAdapter.OnHistoryItemClickListener,
        Server.Callback, Loadable, QualityDialog.QualityListener, VideoInfoParser.ParseListener, NoYoutubeDialog.NoYoutubeListener, BrowserHome.Listener {

    public static final String HOME_URL = "https://www.google.com/";
    public static final String SAMPLE_VIDEO_NAME = "VDP - Private Office Documents Pro File Manager HD - Sample video to download.mp4";

    public String currentUrl = "";
    public String pendingTitle, lastHistoryTitle, lastHistoryUrl, shareUrl;
    public String defaultUrl = "";
    public boolean reloadOnResume, downloadVisible, inTutorial, urlFetching, downloadedGuideShown, pendingReload, hasPendingDownload,
            buttonGuideShown, isTutorialStarted;
    public final int tutorialMode = 1;
    public MediaFile currentItem;
    public ArrayList<MediaFile> downloadItems = new ArrayList<>();
    public SharedPreferences sharedPreferences;
    public Handler handler = new Handler();
    public AppDatabase appDatabase;
    public BrowserFragmentListener listener;
    public PublishSubject<Unit> showDownloadsSubject = PublishSubject.create();
    public Disposable showDownloadsSubscription;

    /**
     * The screens behind the browser: analytics, the download queue, the guides and the other tabs.
     */
    public interface BrowserFragmentListener {
        void onAnalyticsEvent(String category, String action, String label, String source, String medium, String campaign, String name, String term);

        void onDetailedAnalyticsEvent(String category, String action, String label, String source, String medium, String campaign, String name, String term, String value);

        void onRefreshRequested();

        void onDownloadFinished();

        void onGuideRequested();

        void onDownloadedGuideDismissed();

        void onDownloadItemSelected(MediaFile file, String url);

        void onDownloadItemClick(MediaFile file);

        void onDownloadsHidden();

        void onHomeRequested();

        void onBrowserOpened();

        int getLeftTabOffset();

        void onResponseReceived(String alertType);

        void onStateSaved(Bundle state);

        void onDislike();
    }

    public static class BookmarksHolder {
        public final BrowserFragment fragment;

        public BookmarksHolder(BrowserFragment fragment) {
            this.fragment = fragment;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (BrowserFragmentListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_browser, container, false);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sharedPreferences = requireActivity().getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);
        appDatabase = App.instance.getDatabase();

        LollipopFixedWebView webView = (LollipopFixedWebView) findCachedViewById(ViewIds.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new BrowserChromeClient(this));
        webView.setDownloadListener(new BrowserDownloadListener(this));
        LollipopFixedWebView linkFinder = (LollipopFixedWebView) findCachedViewById(ViewIds.webViewForDownloading);
        linkFinder.getSettings().setJavaScriptEnabled(true);
        linkFinder.addJavascriptInterface(this, "android");

        ((EditText) findCachedViewById(ViewIds.url)).setOnEditorActionListener(new UrlEditorActionListener(this));
        findCachedViewById(ViewIds.download).setOnClickListener(new DownloadButtonListener(this));
        findCachedViewById(ViewIds.buttonGuide).setOnClickListener(new BrowserClickListener(0, this));
        findCachedViewById(ViewIds.downloadedGuide).setOnClickListener(new BrowserClickListener(0, this));
        findCachedViewById(ViewIds.home).setOnClickListener(new BrowserClickListener(1, this));
        findCachedViewById(ViewIds.refresh).setOnClickListener(new BrowserClickListener(2, this));
        findCachedViewById(ViewIds.downloadSection).setOnClickListener(new BrowserClickListener(3, this));
        BrowserHome browserHome = (BrowserHome) findCachedViewById(ViewIds.browserHome);
        browserHome.listener = this;
        ((EditText) browserHome.findViewById(ViewIds.url)).setOnEditorActionListener(new UrlEditorActionListener(this));
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.fetch().addOnCompleteListener(new TutorialUrlListener(this, remoteConfig));
        showHistory();
        showDownloadsSubscription = showDownloadsSubject.subscribe(unit -> {
            if (listener != null) {
                listener.onHomeRequested();
            }
        });

        Bundle arguments = getArguments();
        if (arguments != null) {
            browserHome.setHasDownloads(arguments.getBoolean("hasDownloads"));
            Bundle state = arguments.getBundle("true");
            if (arguments.getString("bundle_share_youtube") != null) {
                loadSharedText(arguments.getString("bundle_share_youtube"));
            } else if (state != null && state.getString("current_url", "").length() != 0) {
                loadUrl(state.getString("current_url"));
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (listener != null) {
            Bundle state = new Bundle();
            state.putString("current_url", currentUrl);
            listener.onStateSaved(state);
        }
        showDownloadsSubscription.dispose();
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
        releaseResources();
    }

    /**
     * Opens the typed text: a web address as it is, anything else as a search.
     */
    public void loadUrl(String text) {
        String url = text.trim();
        if (!Patterns.WEB_URL.matcher(url).matches()) {
            url = HOME_URL + "search?q=" + Uri.encode(url);
        } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "https://" + url;
        }
        if (url.contains("youtube.com") || url.contains("youtu.be")) {
            NoYoutubeDialog dialog = new NoYoutubeDialog();
            dialog.listener = this;
            dialog.setTargetFragment(this, 5462);
            dialog.show(getFragmentManager(), "NoYoutubeDialog");
            return;
        }
        currentUrl = url;
        findCachedViewById(ViewIds.browserHome).setVisibility(View.GONE);
        findCachedViewById(ViewIds.webView).setVisibility(View.VISIBLE);
        ((EditText) findCachedViewById(ViewIds.url)).setText(url);
        ((LollipopFixedWebView) findCachedViewById(ViewIds.webView)).loadUrl(url);
        fetchDownloadLinks(url);
    }

    /**
     * Opens the first web address found in a text shared into the app.
     */
    public void loadSharedText(String text) {
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        loadUrl(matcher.find() ? matcher.group() : text);
    }

    public static void loadUrlOrDefault(BrowserFragment fragment, String url, int defaults) {
        fragment.loadUrl((defaults & 1) != 0 ? fragment.currentUrl : url);
    }

    /**
     * Leaves the home screen for the page.
     */
    public static void showPage(BrowserFragment fragment) {
        fragment.findCachedViewById(ViewIds.browserHome).setVisibility(View.GONE);
        fragment.findCachedViewById(ViewIds.webView).setVisibility(View.VISIBLE);
    }

    public void showHomeScreen() {
        cancelRequest();
        hideDownloadButton();
        currentUrl = "";
        ((EditText) findCachedViewById(ViewIds.url)).setText("");
        findCachedViewById(ViewIds.webView).setVisibility(View.GONE);
        findCachedViewById(ViewIds.browserHome).setVisibility(View.VISIBLE);
        showHistory();
    }

    /**
     * Lists the pages visited, the latest first, on the home screen.
     */
    public void showHistory() {
        RecyclerView history = (RecyclerView) findCachedViewById(ViewIds.recycler_view_history);
        history.setLayoutManager(new LinearLayoutManager(getContext()));
        history.setAdapter(new HistoryAdapter(new ArrayList<>(appDatabase.browserHistoryDao().getAll()), this));
    }

    @Override
    public void onUrlSelected(String url) {
        loadUrl(url);
    }

    public void onHistoryItemClick(KeyValueEntity item) {
        loadUrl(item.key);
    }

    /**
     * Looks for the videos of the page: the link page of the local server (started on first use) reports them through getInfo.
     */
    public void fetchDownloadLinks(String url) {
        cancelRequest();
        urlFetching = true;
        hasPendingDownload = true;
        hideDownloadButton();
        if (Server.instance == null) {
            try {
                Server.instance = new Server();
                Server.instance.start();
            } catch (IOException e) {
                e.printStackTrace();
                Server.instance = null;
            }
        }
        if (Server.instance != null) {
            Server.instance.setCallback(this);
            Server.instance.setHandled(false);
            Server server = Server.instance;
            LollipopFixedWebView linkFinder = (LollipopFixedWebView) findCachedViewById(ViewIds.webViewForDownloading);
            new Thread(() -> {
                String answer = askLinkService(url);
                handler.post(() -> {
                    if (getView() == null || !url.equals(currentUrl)) {
                        return; // the user has gone to another page or left the browser meanwhile
                    }
                    if (answer == null) {
                        new QualityPicker(this, null).run();
                        return;
                    }
                    server.setResponseBody(answer);
                    linkFinder.loadUrl("http://localhost:8080/android_asset/mobile_script.html");
                });
            }).start();
        }
    }

    /**
     * The link service's answer for the page: a page whose script reports its videos; null without one.
     * The service's address is the setting link.service.url (a system property).
     */
    public static String askLinkService(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("link.service.url") + "?url="
                    + URLEncoder.encode(url, "UTF-8")).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (Scanner answer = new Scanner(connection.getInputStream(), "UTF-8")) {
                return answer.useDelimiter("\\A").next();
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    @JavascriptInterface
    public void getInfo(String json) {
        urlFetching = false;
        handler.post(new QualityPicker(this, new VideoInfoParser(this).parseVideoList(json)));
    }

    public void cancelRequest() {
        urlFetching = false;
        hasPendingDownload = false;
        handler.removeCallbacksAndMessages(null);
        LollipopFixedWebView linkFinder = (LollipopFixedWebView) findCachedViewById(ViewIds.webViewForDownloading);
        if (linkFinder != null) {
            linkFinder.stopLoading();
        }
    }

    public void notifyPageReady() {
        urlFetching = false;
        hasPendingDownload = false;
    }

    public void showDownloadButton() {
        downloadVisible = true;
        findCachedViewById(ViewIds.download).setVisibility(View.VISIBLE);
    }

    public void hideDownloadButton() {
        downloadVisible = false;
        handler.post(() -> {
            View button = findCachedViewById(ViewIds.download);
            if (button != null) {
                button.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A new set of variants arrived: the items queued for the previous page are dropped.
     */
    public void updateDownloadButton(ArrayList<ArrayList<MediaFile>> groups) {
        downloadItems = new ArrayList<>();
        findCachedViewById(ViewIds.download).setEnabled(!groups.isEmpty());
    }

    /**
     * Marks the running download on the home screen.
     */
    public void markHasDownloads() {
        ((BrowserHome) findCachedViewById(ViewIds.browserHome)).setHasDownloads(true);
    }

    public void hideButtonGuide() {
        buttonGuideShown = false;
        findCachedViewById(ViewIds.buttonGuide).setVisibility(View.GONE);
    }

    public void hideDownloadedGuide() {
        downloadedGuideShown = false;
        findCachedViewById(ViewIds.downloadedGuide).setVisibility(View.GONE);
        if (listener != null) {
            listener.onDownloadedGuideDismissed();
        }
    }

    public void fadeInGuide(Animation.AnimationListener animationListener) {
        View guide = findCachedViewById(ViewIds.downloadedGuide);
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(1000);
        animation.setAnimationListener(animationListener);
        guide.setVisibility(View.VISIBLE);
        guide.startAnimation(animation);
    }

    /**
     * Tutorial: the sample video counts as downloaded, it is copied from the assets to the download folder.
     */
    public void copySampleVideo() {
        File folder = new File(Environment.getExternalStorageDirectory() + "/VideoDownloaderPro");
        folder.mkdirs();
        try (InputStream in = requireActivity().getAssets().open(SAMPLE_VIDEO_NAME);
             OutputStream out = new FileOutputStream(new File(folder, SAMPLE_VIDEO_NAME))) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    public Object extractDomain(String url) {
        return new UrlHostExtractor().extractHost(url);
    }

    /**
     * Starts or leaves the tutorial: its page is opened with the guide of the download button.
     */
    public void switchMode(int mode) {
        inTutorial = mode == tutorialMode;
        if (inTutorial) {
            loadUrl(defaultUrl);
        }
    }

    @Override
    public void onQualitySelected(int quality) {
        sharedPreferences.edit().putInt("shared_prefs_quality", quality).apply();
    }
}
