/*
 * Hosts the app's single screen, where a bottom navigation bar switches a fragment container
 * between an in-app browser, a categorised media view and a downloads panel, with overlay bars for
 * copy/move and a collapsed media player. Downloads flow as MediaFile items through downloadQueue:
 * callbacks add them, and processDownloadQueue starts the head in DownloadService. A
 * shared-preference in-progress flag gates further starts, and the other callbacks clear it.
 * Storage permission results drive startup routing (request code 2) and deferred download starts
 * (request code 1). A finished-file counter in the same preferences feeds a badge on the first
 * tab. onCreate also registers broadcast receivers and schedules repeating alarms and reminders.
 */
package com.rensaren.files.activity;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.ids.ViewIds;
import app.files.adapter.FileListAdapter;
import app.callback.Dismissible;
import app.callback.Expandable;
import app.callback.ItemActionListener;
import app.callback.ItemClickListener;
import app.callback.ItemLongClickListener;
import app.callback.ItemSelectListener;
import app.callback.Loadable;
import app.callback.PairListener;
import app.callback.PairSink;
import app.callback.Pausable;
import app.callback.Playable;
import app.callback.Refreshable;
import app.callback.Resettable;
import app.callback.ResultListener;
import app.callback.Selectable;
import app.callback.TextListener;
import app.store.dao.DownloadObjectDao;
import app.store.dao.FileLocalNotificationDao;
import app.files.AlarmCanceller;
import app.files.CollapsedPlayer;
import app.files.DirectoryIndex;
import app.files.EventTracker;
import app.files.FileBrowser;
import app.files.FileUtils;
import app.files.LocalNotificationOpener;
import app.files.LocalNotificationScheduler;
import app.files.NotificationActionRouter;
import app.media.model.AppInfo;
import app.media.model.MediaFile;
import app.media.model.NamedValue;
import app.media.model.UsageRecord;
import app.preferences.AppPreferences;
import app.preferences.PrefKey;
import app.receivers.CallingTabReceiver;
import app.receivers.DownloadCompleteReceiver;
import app.receivers.DownloadProgressReceiver;
import app.receivers.DownloadStartedReceiver;
import app.receivers.FileRemovedReceiver;
import app.receivers.NetworkRetryReceiver;
import app.receivers.PlaceholderReceiver;
import app.receivers.playback.PlaybackManager;
import app.browser.BrowserFragment;
import app.browser.DownloadProgressFragment;
import app.main.core.ui.FeedbackDialog;
import app.browser.FileListFragment;
import app.browser.FileManagerFragment;
import app.browser.PermissionRequestDialog;
import app.browser.RateUsDialog;
import app.main.core.ui.ReviewSentDialog;
import app.ui.categories.CategoriesFragment;
import app.fenvetec.reverse.ImagesFragment;
import app.download.tasks.VideosFragment;

import com.adjust.sdk.ActivityHandler;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustInstance;
import com.adjust.sdk.TrackEventTask;
import com.adjust.sdk.scheduler.ThreadExecutor;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.firestore.FirebaseFirestore;
import com.rensaren.files.App;
import com.rensaren.files.R;
import com.rensaren.files.broadcastReceiver.LocalNotificationBroadcastReceiver;
import com.rensaren.files.broadcastReceiver.NetworkStateBroadcastReceiver;
import com.rensaren.files.broadcastReceiver.RediscoverDayBroadcastReceiver;
import com.rensaren.files.broadcastReceiver.WhatsAppBroadcastReceiver;
import com.rensaren.files.room.AppDatabase;
import com.rensaren.files.service.DownloadService;
import com.rensaren.files.ui.BrowserHome;
import com.rensaren.files.ui.LollipopFixedWebView;
import com.rensaren.files.ui.MonitoringEditText;

import io.intercom.android.sdk.Intercom;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import kotlin.Unit;

/**
 * Implements many callback interfaces so that fragments, dialogs, adapters and helpers built with
 * this activity can report back to it; most callbacks change the shared download queue, the
 * navigation flags or the preferences read by other methods here.
 */
public class MainActivity extends AppCompatActivity implements Dismissible, ItemActionListener, ItemClickListener, ItemLongClickListener, FileBrowser.ListingCallback, ResultListener, TextListener, Expandable, PairSink,
        ItemSelectListener, BrowserFragment.BrowserFragmentListener, Selectable, Pausable, PairListener, PermissionRequestDialog.OnGotItClickListener, RateUsDialog.RateUsDialogListener, FeedbackDialog.Listener, CategoriesFragment.CategoriesPagerFragmentListener, LocalNotificationOpener.FolderOpenListener {

    /**
     * Child 0 of this view is the menu view holding the tab item views; badge code inflates the
     * badge as the last child of a tab item and removes it from the same place.
     */
    public BottomNavigationView bottomNavigation;
    public DownloadProgressFragment downloadsFragment;
    /**
     * currentFragment records what showFragment and the navigation listener last put in the
     * container, and is compared by identity to skip redundant transactions.
     */
    public Fragment browserFragment, processingFragment, fileManagerFragment, currentFragment;
    /**
     * Written by both onResult and onItemAction(FileManagerFragment, String), so whichever ran
     * last supplies the value handed to transferFile when Copy or Paste is tapped.
     */
    public String pendingPath;
    public FileListAdapter fileManagerState;
    public Refreshable copyMoveController;
    public Playable copyModeCallback;
    /**
     * Saved by onStateSaved and nested under the CONTENT_SHOW key whenever the browser fragment is
     * given fresh arguments.
     */
    public Bundle pendingArgs;
    public SharedPreferences sharedPreferences;
    /**
     * The seven receivers held here are created in onCreate, each registered with its own action
     * filter, and unregistered in onDestroy.
     */
    public BroadcastReceiver downloadFinishedReceiver, preDownloadReceiver, downloadProgressReceiver, noFreeSpaceReceiver, stopDownloadReceiver, resumeDownloadReceiver, collapsePlayerReceiver;
    /**
     * Waiting downloads in order. processDownloadQueue hands the head to DownloadService, moves it
     * into currentDownload and removes it from this list. onCreate replaces the list with the rows
     * loaded from the download DAO, and each change is posted to App.itemsLiveData for observers.
     */
    public ArrayList<MediaFile> downloadQueue = new ArrayList<>();
    /**
     * pendingDownload holds the item waiting on the write-permission result for request code 1; it
     * joins the queue only if that permission is granted.
     */
    public MediaFile currentDownload, pendingDownload;
    /**
     * startupActionPending makes the code-2 startup routing run once unless it re-arms itself.
     * ignoreNextNavigation lets a programmatic tab selection pass after share handling has already
     * shown the browser. guideVisible and bottomSheetOpen make the navigation listener reject tab
     * changes while an overlay is up. rateBannerPending is set by onReset and consumed in
     * onResume.
     */
    public boolean startupActionPending = true, guideVisible = false, ignoreNextNavigation = false, bottomSheetOpen = false, rateBannerPending = false, copyMoveInProgress;
    /**
     * Counts above this show as "9+" on the badge: 10 or 57 finished files display "9+", while 9
     * displays "9".
     */
    private static final int BADGE_TEXT_LIMIT = 9;
    /**
     * Chunk size in bytes for copying the welcome PDF from assets; a 3000-byte asset is written as
     * 1024, 1024 and 952 bytes.
     */
    private static final int COPY_BUFFER_SIZE = 1024;
    private static final String STORAGE_ROOT_FOLDER_NAME = "VideoDownloaderPro";
    private static final String WELCOME_PDF_NAME = "Welcome to VDP.pdf";
    /**
     * Name of the preferences file holding the download-in-progress flag, badge counter,
     * current-fragment marker, saved path and first-download event flag.
     */
    private static final String ACTIVITY_SHARED_PREFS = "shared_prefs_events";
    private static final String SUBJECT_KEY = "subject";
    private static final String REVIEW_KEY = "review";
    private static final String RATING_KEY = "rating";
    private static final String OS_VERSION_KEY = "osVersion";
    private static final String OS_NAME_KEY = "osName";
    private static final String BUILD_VERSION_KEY = "buildVersion";
    /**
     * Sent as the buildVersion field of each review written in submitReview.
     */
    private static final String INTERCOM_APP_VERSION = "2.3.0 (101)";
    private static final String SESSION_START_LABEL = "session_start_share";
    private static final String PUSH_ALLOWED_LABEL = "push_allowed";
    private static final String STORAGE_PERMITTED_LABEL = "storage_permitted";
    private static final String CLICK_LABEL = "click";
    private static final String COLLAPSED_PLAYER_TIMER_KEY = "collapsed_players_timer_is_running";
    private static final String EVENT_RATE_US_BANNER_SHOW = "rate_banner";
    private static final String EVENT_RATE_US_LIKE = "rate_like";
    private static final String MARKET_PACKAGE_URI = "market://details?id=com.rensaren.files";
    private static final String MOVE_STATE_SHOW = "show";
    private static final String EVENT_RATE_US_DISLIKE = "rate_dislike";
    /**
     * Used both as the bundle key under which pendingArgs is nested for the browser and as a value
     * in a browser analytics event.
     */
    private static final String CONTENT_SHOW = "true";
    private static final String DOWNLOADS_FRAGMENT_TAG = "downloads";
    private static final String EVENT_CATEGORY_SYSTEM = "system";
    private static final String EVENT_CATEGORY_BROWSER = "browser";
    private static final String EVENT_CATEGORY_NOTIFICATIONS = "notification";
    /**
     * Created at the start of onCreate, before the receivers and navigation listener that log
     * through it are set up.
     */
    public EventTracker analytics;
    public ConstraintLayout copyLayout, pasteLayout, modeLayout, titleCopyLayout, collapsedPlayerLayout;
    public TextView playerItemNameView, playerItemTimeView, playerItemDurationView;
    public ImageView closeImage, pauseImage, resumeImage;
    /**
     * Each of these listener fields is pointed at downloadsFragment or browserFragment in
     * onCreate, and call sites cast them back to the concrete fragment class to reach its methods.
     */
    public Loadable browserFragmentCallback;
    public Resettable downloadStateHandler;
    public DownloadsListener queueCallback;
    public QueueListener queueListener;
    public ModeListener downloadsListener;
    public PermissionRequestDialog permissionDialog;

    /**
     * Passed as the position argument to the collapsed player helper on create, on resume and on
     * successful activity results.
     */
    public int pendingPosition = 0;
    /**
     * Set when startup routing clears a pending badge, so that openDefaultFolder opens the storage
     * root folder once and then resets it.
     */
    public boolean badgeClearPending = false;

    /**
     * Empty marker types; the fields typed by them are cast back to DownloadProgressFragment where
     * used.
     */
    public interface QueueListener {}

    public interface DownloadsListener {}

    public interface ModeListener {
        /**
         * Progress update contract implemented by the downloads fragment; it takes the progress
         * value, title, an audio-absence flag, type, size, time and the MediaFile being reported.
         */
        void updateProgress(int progress, String title, boolean hasNoAudio, String type, long size, long time, MediaFile mediaFile);
    }

    /**
     * Adds a download. If no stored row shares its mimeType key, it persists the item and
     * schedules a reminder. It then appends the item, stops the service, clears the in-progress
     * flag and restarts processing. Because the flag is cleared, processDownloadQueue starts
     * whatever is at the queue head right away.
     */
    @Override
    public void onItemSelected(MediaFile download) {
        // Rows are looked up by the item's mimeType field, so a second add with the same value
        // skips both the insert and the reminder scheduling.
        if (App.instance.getDatabase().downloadObjectDao().getByTitle(download.mimeType) == null) {
            App.instance.getDatabase().downloadObjectDao().insert(download);
            AppDatabase database = App.instance.getDatabase();
            String key = download.mimeType;
            FileLocalNotificationDao notificationDao = database.fileLocalNotificationDao();
            if (key != null && notificationDao.getByFileName(key) == null) {
                // The random request code is stored in the record so deleteDownloadRecord can
                // rebuild a PendingIntent with the same request code to cancel the alarm.
                int requestCode = new Random().nextInt();
                // The record is built with the key, a fixed type code, the request code and 1L;
                // the same values go to the scheduler below, so the stored row matches what was
                // scheduled.
                UsageRecord notification = new UsageRecord(key, 67322, requestCode, 1L);
                notificationDao.insert(notification);
                LocalNotificationScheduler scheduler = new LocalNotificationScheduler(this, requestCode);
                scheduler.scheduleNotification(scheduler.context, true, 67322, key, 1L);
            }
        }
        downloadQueue.add(download);
        ((DownloadProgressFragment) queueListener).setQueue(downloadQueue);
        App.itemsLiveData.postValue(downloadQueue);
        // stopService halts DownloadService; the action and empty object extra are set the same
        // way in onItemAction.
        Intent stopDownloadIntent = new Intent(MainActivity.this, DownloadService.class);
        stopDownloadIntent.setAction("service_stop_action");
        stopDownloadIntent.putExtra("current_download_object", "");
        stopService(stopDownloadIntent);
        // Clearing the flag lets processDownloadQueue start the next head instead of waiting for
        // the stopped transfer.
        sharedPreferences.edit().putBoolean("shared_prefs_is_download_in_progress", false).apply();
        processDownloadQueue();
    }

    /**
     * Removes an item from the queue, hides the current-download block, stops the service and
     * restarts processing; processDownloadQueue shows the block again if it starts another item.
     */
    @Override
    public void onItemAction(MediaFile download) {
        ((DownloadProgressFragment) downloadStateHandler).setBlockHidden(true);
        sharedPreferences.edit().putBoolean("shared_prefs_is_download_in_progress", false).apply();
        // ArrayList.remove(Object) matches by equals and removes only the first match; nothing
        // happens if the item is absent.
        downloadQueue.remove(download);
        App.itemsLiveData.postValue(downloadQueue);
        Intent stopDownloadIntent = new Intent(MainActivity.this, DownloadService.class);
        stopDownloadIntent.setAction("service_stop_action");
        stopDownloadIntent.putExtra("current_download_object", "");
        stopService(stopDownloadIntent);

        processDownloadQueue();
    }

    /**
     * Deletes the persisted row keyed by mimeType and, when a reminder record exists for that key,
     * cancels its alarm and deletes the record. An item with no stored row is left untouched,
     * including any reminder record for it.
     */
    public final void deleteDownloadRecord(MediaFile download) {
        MediaFile storedDownload = App.instance.getDatabase().downloadObjectDao().getByTitle(download.mimeType);
        if (storedDownload != null) {
            App.instance.getDatabase().downloadObjectDao().delete(storedDownload);
            AppDatabase database = App.instance.getDatabase();
            FileLocalNotificationDao notificationDao = database.fileLocalNotificationDao();
            UsageRecord notification = notificationDao.getByFileName(download.mimeType);
            if (notification != null) {
                // The scheduling request code lives in the record's versionCode field. A broadcast
                // PendingIntent for LocalNotificationBroadcastReceiver is rebuilt with that code,
                // and any alarm registered with an equal PendingIntent is cancelled.
                int requestCode = notification.versionCode;
                ((AlarmManager) getSystemService(Context.ALARM_SERVICE))
                        .cancel(PendingIntent.getBroadcast(this, requestCode,
                                new Intent(this, LocalNotificationBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
                notificationDao.delete(notification);
            }
        }
    }

    /**
     * Schedules a reminder once per key: a null mimeType, or an existing record for it, means
     * nothing is inserted or scheduled. It follows the same steps as the block in onItemSelected
     * but with a different type code.
     */
    public final void scheduleDownloadNotification(MediaFile download) {
        AppDatabase database = App.instance.getDatabase();
        String key = download.mimeType;
        FileLocalNotificationDao notificationDao = database.fileLocalNotificationDao();
        if (key != null && notificationDao.getByFileName(key) == null) {
            int requestCode = new Random().nextInt();
            UsageRecord notification = new UsageRecord(key, 66352, requestCode, 1L);
            notificationDao.insert(notification);
            LocalNotificationScheduler scheduler = new LocalNotificationScheduler(this, requestCode);
            scheduler.scheduleNotification(scheduler.context, true, 66352, key, 1L);
        }
    }

    /**
     * Starts the next download when allowed. Nothing starts while the in-progress flag is set. An
     * empty queue clears currentDownload, hides the download block and posts an empty list. A head
     * that is null or has favorite set is rotated to the tail, and the method recurses while a
     * startable item remains; if none remains, the block is hidden.
     */
    public final void processDownloadQueue() {
        // Both an empty queue and a running download land here, but only the empty case resets
        // state; with items waiting and the flag set, the queue is left as is for the next call.
        if (downloadQueue.size() == 0 || sharedPreferences.getBoolean("shared_prefs_is_download_in_progress", false)) {
            if (downloadQueue.size() == 0) {
                currentDownload = null;
                ViewGroup downloadBlock = ((DownloadProgressFragment) queueCallback).currentDownloadBlock;
                if (downloadBlock != null) {
                    downloadBlock.setVisibility(View.GONE);
                }
                App.itemsLiveData.postValue(new ArrayList<MediaFile>());
            }
        } else if (downloadQueue.get(0) != null && !downloadQueue.get(0).favorite) {
            MediaFile download = downloadQueue.get(0);
            Intent startDownloadIntent = new Intent(MainActivity.this, DownloadService.class);
            startDownloadIntent.setAction("service_start_action");
            startDownloadIntent.putExtra("current_download_object", download);
            // in progress from now on, so that a second download waits until this one is prepared and done
            sharedPreferences.edit().putBoolean("shared_prefs_is_download_in_progress", true).apply();
            startService(startDownloadIntent);
            // The started head becomes currentDownload and leaves the queue, so the list passed to
            // the fragment and LiveData holds only waiting items.
            currentDownload = downloadQueue.get(0);
            downloadQueue.remove(0);
            ((DownloadProgressFragment) queueListener).setQueue(downloadQueue);
            ((DownloadProgressFragment) downloadStateHandler).setBlockHidden(false);
            App.itemsLiveData.postValue(downloadQueue);
        } else {
            if (downloadQueue.size() > 0) {
                int downloadableCount = 0;
                // Counts startable items across the whole queue; the head was already found unable
                // to start, so a nonzero count means an item further back can start.
                for (int index = 0; index < downloadQueue.size(); index++) {
                    if (downloadQueue.get(index) != null && !downloadQueue.get(index).favorite) {
                        downloadableCount++;
                    }
                }
                // The head cannot start now, so move it to the end and try the next one
                if (downloadableCount != 0) {
                    // Example: [A(favorite), B] rotates to [B, A], and the recursive call starts
                    // B, leaving [A]. With [A(favorite), C(favorite)] the count is 0, so no
                    // rotation happens and the block is hidden; this count check ends the
                    // recursion.
                    downloadQueue.add(downloadQueue.get(0));
                    downloadQueue.remove(0);
                    processDownloadQueue();
                    return;
                }
            }
            ((DownloadProgressFragment) downloadStateHandler).setBlockHidden(true);
        }
    }

    /**
     * Starts a download from the browser. It remembers the item and asks for write permission with
     * request code 1; queueing happens in onRequestPermissionsResult only after a grant, so a
     * denial leaves the item out of the queue. While its preference flag is unset, it also sends a
     * one-time attribution event.
     */
    public final void handleDownloadStart(MediaFile nextDownloadObject) {
        pendingDownload = nextDownloadObject;
        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        final SharedPreferences eventPreferences = getSharedPreferences(ACTIVITY_SHARED_PREFS, MODE_PRIVATE);
        if (!eventPreferences.getBoolean("shared_prefs_event_first_download", false)) {
            // Track the first download event with the attribution library
            AdjustEvent firstDownloadEvent = new AdjustEvent("vs5amh");
            AdjustInstance trackerInstance = Adjust.getDefaultInstance();
            // The event is submitted straight to the tracker's executor, and only when the default
            // instance reports an activity handler; otherwise it is skipped, yet the flag below is
            // still written, so it is not sent later.
            if (trackerInstance.checkActivityHandler()) {
                ActivityHandler trackerHandler = trackerInstance.activityHandler;
                ThreadExecutor trackerExecutor = trackerHandler.executor;
                TrackEventTask trackTask = new TrackEventTask(trackerHandler, firstDownloadEvent);
                trackerExecutor.submit(trackTask);
            }
            eventPreferences.edit().putBoolean("shared_prefs_event_first_download", true).apply();
        }
    }

    /**
     * Copies the bundled welcome PDF into the root folder on external storage once. While the
     * created flag is unset, any existing file at the target is deleted first. The flag is written
     * before copying, so a failed copy, whose exception is swallowed, is not retried on later
     * calls.
     */
    public final void copyWelcomePdf() {
        String pdfPath = Environment.getExternalStorageDirectory().toString() + "/" + STORAGE_ROOT_FOLDER_NAME + "/" + WELCOME_PDF_NAME;
        File pdfFile = new File(pdfPath);
        if (pdfFile.exists() && !App.settings.getPrefs().getBoolean(PrefKey.PDF_CREATED.getValue(), false)) {
            pdfFile.delete();
        }

        AppPreferences settings = App.settings;
        boolean pdfCreated = settings.getPrefs().getBoolean(PrefKey.PDF_CREATED.getValue(), false);
        if (!pdfCreated) {
            SharedPreferences.Editor editor = settings.getPrefs().edit();
            editor.putBoolean(PrefKey.PDF_CREATED.getValue(), true);
            editor.apply();
        }

        if (!pdfCreated) {
            // mkdirs creates the root folder and any missing parents; it returns false when the
            // folder already exists, and the result is not needed here.
            new File(Environment.getExternalStorageDirectory().toString() + "/" + STORAGE_ROOT_FOLDER_NAME).mkdirs();
            AssetManager assets = getAssets();
            try (InputStream in = assets.open(WELCOME_PDF_NAME);
                 OutputStream out = new FileOutputStream(pdfPath)) {
                byte[] buffer = new byte[COPY_BUFFER_SIZE];
                int read;
                // read returns -1 at end of stream, and only the bytes actually read are written,
                // so the last partial chunk is copied without padding.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Back handling depends on the fragment in the container. The browser closes guides, then
     * walks web history, then shows its home screen, and leaves only when that home screen is
     * already visible. The categories view closes its guide and clears selections; otherwise it
     * either pops normally or posts to App.backPressedLiveData. Any other fragment pops normally.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout_fragment_container);
        if (fragment instanceof BrowserFragment) {
            BrowserFragment browserFragment = (BrowserFragment) fragment;
            boolean isHome = false;
            // Guides take precedence over navigation: a back press with a guide showing only hides
            // that guide and ends the tutorial state.
            if (browserFragment.buttonGuideShown) {
                browserFragment.urlFetching = true;
                browserFragment.inTutorial = false;
                browserFragment.hideButtonGuide();
            } else if (browserFragment.downloadedGuideShown) {
                browserFragment.inTutorial = false;
                browserFragment.hideDownloadedGuide();
            } else {
                // Any pending request for the current page is cancelled before the WebView
                // navigates away.
                browserFragment.cancelRequest();
                WebView webView = (LollipopFixedWebView) browserFragment.findCachedViewById(ViewIds.webView);
                if (webView != null && webView.canGoBack()) {
                    ((LollipopFixedWebView) browserFragment.findCachedViewById(ViewIds.webView)).goBack();
                    // History is read after goBack to pick up the new current URL; a missing item
                    // or URL gives an empty currentUrl.
                    WebBackForwardList history = ((LollipopFixedWebView) browserFragment.findCachedViewById(ViewIds.webView)).copyBackForwardList();
                    WebHistoryItem item = (history == null) ? null : history.getCurrentItem();
                    String url = (item == null) ? null : item.getUrl();
                    browserFragment.currentUrl = (url == null) ? "" : url;
                    history = ((LollipopFixedWebView) browserFragment.findCachedViewById(ViewIds.webView)).copyBackForwardList();
                    // A one-entry history or the fixed search start page counts as the start of
                    // browsing, so the URL line is emptied instead of being refreshed and scanned
                    // for download links.
                    if ((history != null && history.getSize() == 1) || browserFragment.currentUrl.equals("https://www.google.com/")) {
                        MonitoringEditText urlLine = (MonitoringEditText) browserFragment.findCachedViewById(ViewIds.url);
                        urlLine.setText("");
                    } else {
                        browserFragment.fetchDownloadLinks(browserFragment.currentUrl);
                        ((MonitoringEditText) browserFragment.findCachedViewById(ViewIds.url)).setText(browserFragment.currentUrl);
                    }
                } else {
                    // With no back history, a hidden home screen is shown first; only a second
                    // press, with the home screen visible, leaves the browser.
                    LinearLayout browserHome = (BrowserHome) browserFragment.findCachedViewById(ViewIds.browserHome);
                    if (browserHome.getVisibility() == View.GONE) {
                        browserFragment.showHomeScreen();
                    } else {
                        isHome = true;
                    }
                }
            }
            // After the default back handling, a button guide still visible on the browser
            // fragment referenced by browserFragmentCallback is hidden.
            if (isHome) {
                super.onBackPressed();
                BrowserFragment parentActivity = (BrowserFragment) browserFragmentCallback;
                RelativeLayout buttonGuide = (RelativeLayout) parentActivity.findCachedViewById(ViewIds.buttonGuide);
                if (buttonGuide != null && buttonGuide.getVisibility() == View.VISIBLE) {
                    RelativeLayout guideLayout = (RelativeLayout) parentActivity.findCachedViewById(ViewIds.buttonGuide);
                    if (guideLayout != null) {
                        guideLayout.setVisibility(View.GONE);
                    }
                }
            }
        } else if (fragment instanceof CategoriesFragment) {
            CategoriesFragment categoriesFragment = (CategoriesFragment) fragment;
            boolean backPressed = false;
            // Closing the guide also clears selections in the videos, audio and images pages that
            // the pager has created. backPressed stays false here, so the press is reported
            // through backPressedLiveData instead of popping.
            if (categoriesFragment.guideVisible) {
                categoriesFragment.hideGuide();

                VideosFragment videosFragment = categoriesFragment.adapter.getVideosFragment();
                if (videosFragment != null) {
                    videosFragment.clearSelection();
                }
                app.download.tasks.AudiosFragment audioFragment = categoriesFragment.adapter.getAudioFragment();
                if (audioFragment != null) {
                    audioFragment.clearSelection();
                }
                ImagesFragment imagesFragment = categoriesFragment.adapter.getImagesFragment();
                if (imagesFragment != null) {
                    imagesFragment.clearSelection();
                }
            } else {
                // Outside the guide, the fragment's initialLoad flag chooses between a normal back
                // press and posting to backPressedLiveData.
                backPressed = categoriesFragment.initialLoad;
            }
            if (backPressed) {
                super.onBackPressed();
            } else {
                App.backPressedLiveData.postValue(Unit.INSTANCE);
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Replaces the container contents with the fragment unless it is already added or already
     * current. commitAllowingStateLoss lets this run after state has been saved, though the change
     * is then lost if the activity is recreated. These replacements are not added to the back
     * stack.
     */
    public void showFragment(Fragment fragment) {
        if (!fragment.isAdded() && currentFragment != fragment) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout_fragment_container, fragment).commitAllowingStateLoss();
            currentFragment = fragment;
        }
    }

    /**
     * Runs only when badgeClearPending is set and resets it first, so a second call does nothing;
     * it lists the root storage folder through FileBrowser and clears the first tab's badge.
     */
    public final void openDefaultFolder() {
        if (badgeClearPending) {
            badgeClearPending = false;
            new FileBrowser(STORAGE_ROOT_FOLDER_NAME, MainActivity.this, true, false, true, null);
            clearBadge(bottomNavigation, 0);
        }
    }

    /**
     * Maps the stored finished-file count to badge text: 0 leaves the badge alone, 1 to 9 show the
     * number, and more than 9 shows "9+".
     */
    public final void updateBadgeText() {
        int count = sharedPreferences.getInt("shared_prefs_finished_files_badges", 0);
        if (count > BADGE_TEXT_LIMIT) {
            setBadgeText(0, "9+");
        } else if (count != 0) {
            setBadgeText(0, String.valueOf(count));
        }
    }

    /**
     * Puts badgeText into a newly inflated badge on the given tab. If the stored count is not 1,
     * the last child of the first tab is removed first as the old badge. A count of exactly 1
     * means onDownloadFinished just raised it from 0, after clearBadge removed the old badge.
     * Going from 3 to 4 removes the "3" view and inflates "4".
     */
    public final void setBadgeText(int tabIndex, String badgeText) {
        if (sharedPreferences.getInt("shared_prefs_finished_files_badges", 0) != 1) {
            BottomNavigationItemView badgeContainer = (BottomNavigationItemView) ((BottomNavigationMenuView) bottomNavigation.getChildAt(0)).getChildAt(0);
            badgeContainer.removeViewAt(badgeContainer.getChildCount() - 1);
        }
        BottomNavigationItemView badgeContainer = (BottomNavigationItemView) ((BottomNavigationMenuView) bottomNavigation.getChildAt(0)).getChildAt(tabIndex);
        View badgeView = LayoutInflater.from(MainActivity.this).inflate(R.layout.notification_badge, badgeContainer, true);
        TextView notificationBadge = badgeView.findViewById(R.id.notifications_badge);
        notificationBadge.setText(badgeText);
    }

    /**
     * Removes the badge view on the given tab and resets the counter, but only when the counter is
     * nonzero, since a zero count means no badge was inflated. The work is posted to the UI thread
     * because openDefaultFolder can reach here from a background thread.
     */
    public void clearBadge(BottomNavigationView navigationView, int tabIndex) {
        if (sharedPreferences.getInt("shared_prefs_finished_files_badges", 0) != 0) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BottomNavigationItemView iconContainer = (BottomNavigationItemView) ((BottomNavigationMenuView) navigationView.getChildAt(0)).getChildAt(tabIndex);
                    iconContainer.removeViewAt(iconContainer.getChildCount() - 1);
                    // The counter is reset inside the posted runnable, so a read made before the
                    // runnable runs still sees the old count.
                    sharedPreferences.edit().putInt("shared_prefs_finished_files_badges", 0).apply();
                }
            });
        }
    }

    /**
     * Shows the single permission dialog instance with the request code in its arguments, unless
     * it is already added. Its apply button comes back through onApplyClick, which repeats the
     * request with the same code. Any exception from showing is swallowed.
     */
    public final void showPermissionDialog(int requestCode) {
        if (!permissionDialog.isAdded()) {
            try {
                Bundle dialogArgs = new Bundle();
                dialogArgs.putInt("permissions_request_code", requestCode);
                permissionDialog.setArguments(dialogArgs);
                permissionDialog.show(getSupportFragmentManager(), "dialog_fragment_request_permissions");
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Builds the screen: binds views, creates the fragments and permission dialog, loads persisted
     * downloads, points the listener fields at the fragments, registers receivers, wires the
     * bottom navigation, restores the badge, requests storage permissions and schedules reminders
     * and repeating alarms. Routing to the first content fragment waits for the permission result
     * with request code 2.
     */
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_main);
        Intercom.client().setBottomPadding(88);
        Intercom.client().registerUnidentifiedUser();
        analytics = new EventTracker(this);
        analytics.logStorageUsage(analytics);

        new DirectoryIndex(this);

        bottomNavigation = findViewById(R.id.bottom_navigation_bar);
        copyLayout = findViewById(R.id.constraint_layout_copy);
        pasteLayout = findViewById(R.id.constraint_layout_paste);
        modeLayout = findViewById(R.id.constraint_layout_creator);
        titleCopyLayout = findViewById(R.id.constraint_layout_title_copy);
        collapsedPlayerLayout = findViewById(R.id.constraint_layout_collapsed_player);
        playerItemNameView = findViewById(R.id.text_view_player_item_name);
        playerItemDurationView = findViewById(R.id.text_view_player_item_duration);
        playerItemTimeView = findViewById(R.id.text_view_player_item_time);
        closeImage = findViewById(R.id.image_view_close);
        pauseImage = findViewById(R.id.image_view_pause);
        resumeImage = findViewById(R.id.image_view_resume);

        View backButton = findViewById(R.id.image_view_arrow_previous);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Preferences are opened before the navigation listener and badge code below, which read
        // them; the queue is replaced here by the rows from the download DAO.
        sharedPreferences = getSharedPreferences(ACTIVITY_SHARED_PREFS, MODE_PRIVATE);
        browserFragment = new BrowserFragment();
        downloadsFragment = new DownloadProgressFragment();
        processingFragment = new FileListFragment();
        permissionDialog = new PermissionRequestDialog();
        downloadQueue = (ArrayList<MediaFile>) App.instance.getDatabase().downloadObjectDao().getAll();

        // All four listener fields share the same DownloadProgressFragment instance, which is why
        // their call sites can cast to that class.
        downloadsListener = downloadsFragment;
        queueListener = downloadsFragment;
        queueCallback = downloadsFragment;
        downloadStateHandler = downloadsFragment;
        browserFragmentCallback = (Loadable) browserFragment;

        // Marks the processing fragment as current; the navigation listener and the permission
        // result read this marker to decide whether the file manager is showing.
        sharedPreferences.edit().putString("current_fragment", "fragment_processing").apply();

        downloadFinishedReceiver = new DownloadCompleteReceiver(MainActivity.this);
        preDownloadReceiver = new DownloadStartedReceiver(MainActivity.this);
        downloadProgressReceiver = new DownloadProgressReceiver(MainActivity.this);
        noFreeSpaceReceiver = new PlaceholderReceiver(this);
        stopDownloadReceiver = new NetworkRetryReceiver(this);
        resumeDownloadReceiver = new FileRemovedReceiver(this);
        collapsePlayerReceiver = new CallingTabReceiver(this);

        // The network receiver is registered only on Android N and later, for the connectivity
        // change action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(new NetworkStateBroadcastReceiver(), filter);
        }

        IntentFilter downloadResultFilter = new IntentFilter("intent_filter_broadcast_download_finished");
        IntentFilter downloadProgressFilter = new IntentFilter("intent_filter_broadcast_download_progress");
        IntentFilter preDownloadFilter = new IntentFilter("intent_filter_broadcast_pre_download");
        IntentFilter noFreeSpaceFilter = new IntentFilter("intent_filter_broadcast_no_free_space");
        IntentFilter stopDownloadFilter = new IntentFilter("intent_filter_broadcast_stop_download");
        IntentFilter resumeDownloadFilter = new IntentFilter("intent_filter_broadcast_resume_download");
        IntentFilter collapseFilter = new IntentFilter("collapse_player_action");

        registerReceiver(downloadFinishedReceiver, downloadResultFilter);
        registerReceiver(downloadProgressReceiver, downloadProgressFilter);
        registerReceiver(preDownloadReceiver, preDownloadFilter);
        registerReceiver(noFreeSpaceReceiver, noFreeSpaceFilter);
        registerReceiver(stopDownloadReceiver, stopDownloadFilter);
        registerReceiver(resumeDownloadReceiver, resumeDownloadFilter);
        registerReceiver(collapsePlayerReceiver, collapseFilter);

        // Returning false rejects the selection, so the highlighted tab does not change.
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                // While the download-button guide is up, no tab can be selected; onGuideDismissed
                // clears this flag.
                if (guideVisible) {
                    return false;
                }
                switch (menuItem.getItemId()) {
                    case R.id.action_processing_link: {
                        // The browser tab is also blocked while the guide sheet from
                        // onGuideRequested is open.
                        if (bottomSheetOpen) {
                            return false;
                        }
                        if (!browserFragment.isAdded()) {
                            // When ignoreNextNavigation is set, share handling has already shown
                            // the browser and only the tab highlight must change, so the flag is
                            // cleared and the selection accepted without a transaction.
                            if (!ignoreNextNavigation) {
                                Bundle browserArgs = new Bundle();
                                browserArgs.putBundle(CONTENT_SHOW, pendingArgs);
                                // hasDownloads tells the browser whether a download is running or
                                // queued.
                                browserArgs.putBoolean("hasDownloads", currentDownload != null || !downloadQueue.isEmpty());
                                browserFragment.setArguments(browserArgs);
                                // The downloads panel sits on the back stack, so it is popped with
                                // onBackPressed instead of being replaced.
                                if (currentFragment == downloadsFragment) {
                                    onBackPressed();
                                    currentFragment = fileManagerFragment;
                                } else if ((sharedPreferences.getString("current_fragment", "").equals("fragment_file_manager"))) {
                                    if (!browserFragment.isAdded() && currentFragment != browserFragment) {
                                        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout_fragment_container, browserFragment).commitAllowingStateLoss();
                                        currentFragment = browserFragment;
                                    }
                                } else {
                                    showFragment(browserFragment);
                                }
                                sharedPreferences.edit().putString("current_fragment", "fragment_processing").apply();
                                analytics.logEventWithValue(EVENT_CATEGORY_BROWSER, "", MOVE_STATE_SHOW, EVENT_CATEGORY_BROWSER, MOVE_STATE_SHOW, "", CONTENT_SHOW, 5);
                                return true;
                            }
                            ignoreNextNavigation = false;
                            return true;
                        } else {
                            return false;
                        }
                    }
                    case R.id.action_finished: {
                        // Without write permission, the Finished tab stays unselected and the
                        // storage permissions are requested again; a grant then runs the code-2
                        // routing.
                        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            onBrowserOpened();
                            return false;
                        } else {
                            showFragment(CategoriesFragment.newInstance());
                            return true;
                        }
                    }
                    default: {
                        return false;
                    }
                }
            }
        });

        // Restores the badge from the stored counter after recreation; nonzero counts are inflated
        // onto the first tab with the same 9+ cap as updateBadgeText.
        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) bottomNavigation.getChildAt(0);
        BottomNavigationItemView itemView = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(0);
        if (sharedPreferences.getInt("shared_prefs_finished_files_badges", 0) != 0) {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View badgeLayout = layoutInflater.inflate(R.layout.notification_badge, itemView, true);
            TextView notificationBadge = badgeLayout.findViewById(R.id.notifications_badge);
            if (sharedPreferences.getInt("shared_prefs_finished_files_badges", 0) > BADGE_TEXT_LIMIT) {
                notificationBadge.setText("9+");
            } else {
                notificationBadge.setText(String.valueOf(sharedPreferences.getInt("shared_prefs_finished_files_badges", 0)));
            }
        }

        // Requests both storage permissions with code 2; showing the first content fragment
        // continues in onRequestPermissionsResult.
        onBrowserOpened();
        LocalNotificationScheduler notifications = new LocalNotificationScheduler(this);
        // Reminder delays in milliseconds for keys 1 to 3: 86,400,000 is 24 hours, 604,800,000 is
        // 7 days and 2,419,200,000 is 28 days.
        HashMap<Integer, Long> delays = notifications.reminderDelays;
        delays.put(1, 86400000L);
        delays.put(2, 604800000L);
        delays.put(3, 2419200000L);
        notifications.scheduleNotification(this, false, 0, null, -1L);

        Intent rediscoverIntent = new Intent(this, RediscoverDayBroadcastReceiver.class);
        rediscoverIntent.setAction("rediscover");
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so the repeating
        // alarm is set only once and later launches do not reset its schedule.
        boolean rediscoverIsActive = PendingIntent.getBroadcast(this, 67362, rediscoverIntent, PendingIntent.FLAG_NO_CREATE) != null;
        if (!rediscoverIsActive) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(this, RediscoverDayBroadcastReceiver.class);
            intent.setAction("rediscover");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 67362, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // First fires 93,600,000 ms (26 hours) from now, then daily; RTC does not wake the
            // device, so a fire due during sleep is delivered when the device wakes.
            alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 93600000L, AlarmManager.INTERVAL_DAY, pendingIntent);
        }

        Intent whatsAppIntent = new Intent(this, WhatsAppBroadcastReceiver.class);
        whatsAppIntent.setAction("whats_app");
        // Same once-only check for the second receiver, whose alarm first fires one hour from now
        // and then repeats hourly.
        boolean whatsAppIsActive = PendingIntent.getBroadcast(this, 23672, whatsAppIntent, PendingIntent.FLAG_NO_CREATE) != null;
        if (!whatsAppIsActive) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(this, WhatsAppBroadcastReceiver.class);
            intent.setAction("whats_app");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 23672, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_HOUR, pendingIntent);
        }

        // Wires the close, pause and resume buttons of the collapsed player bar.
        CollapsedPlayer collapsedPlayerHelper = new CollapsedPlayer();
        collapsedPlayerHelper.setupListeners(MainActivity.this, closeImage, pauseImage, resumeImage, collapsedPlayerLayout, pendingPosition);
    }

    /**
     * Unregisters the seven field receivers and detaches the playback listener when a download is
     * flagged in progress. It then resets the App pause and collapsed-player flags and releases
     * the playback session.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Intercom.client().logout();
        unregisterReceiver(downloadFinishedReceiver);
        unregisterReceiver(preDownloadReceiver);
        unregisterReceiver(downloadProgressReceiver);
        unregisterReceiver(noFreeSpaceReceiver);
        unregisterReceiver(stopDownloadReceiver);
        unregisterReceiver(resumeDownloadReceiver);
        unregisterReceiver(collapsePlayerReceiver);
        if (sharedPreferences.getBoolean("shared_prefs_is_download_in_progress", false)) {
            ((PlaybackManager) App.mediaHelper).listener = null;
        }
        App.downloadsPaused = false;
        App.collapsedPlayerActive = false;
        ((PlaybackManager) App.mediaHelper).releaseSession();
    }

    /**
     * Handles intents delivered to the existing instance. Shared text goes to the browser; a
     * nonzero local_notif_state goes to NotificationActionRouter; the retention action cancels
     * scheduled notifications and opens categories; a zip with data is opened through the router.
     * The checks run in that order, so shared text takes precedence.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getStringExtra(Intent.EXTRA_TEXT) != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The share mode and its timestamp are saved before the text is loaded, so code
            // reading these preferences sees the share.
            editor.putString("mode", "share");
            editor.putLong("insert_mode_time_label", System.currentTimeMillis()).apply();
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout_fragment_container);
            if (fragment instanceof BrowserFragment) {
                ((BrowserFragment) fragment).loadSharedText(intent.getStringExtra(Intent.EXTRA_TEXT));
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("bundle_share_youtube", intent.getStringExtra(Intent.EXTRA_TEXT));
                // When another fragment is showing, the shared text travels to the browser as an
                // argument under bundle_share_youtube.
                showFragment(browserFragment);
                browserFragment.setArguments(bundle);
            }
            analytics.logEventWithValue(EVENT_CATEGORY_SYSTEM, "", SESSION_START_LABEL, EVENT_CATEGORY_SYSTEM, SESSION_START_LABEL, "", null, 0);
            // Set before the tab is selected, so the navigation listener only clears it instead of
            // replacing the browser a second time.
            ignoreNextNavigation = true;
            bottomNavigation.setSelectedItemId(R.id.action_processing_link);
        } else {
            if (intent.getIntExtra("local_notif_state", 0) != 0) {
                NotificationActionRouter notificationRouter = new NotificationActionRouter();
                notificationRouter.routeNotificationAction(intent, this, this, browserFragment, downloadQueue, bottomNavigation, false, analytics);
            } else if (intent.getAction() != null && intent.getAction().equals("retention")) {
                AlarmCanceller alarmCanceller = new AlarmCanceller(this);
                alarmCanceller.cancelScheduledNotifications();
                showFragment(CategoriesFragment.newInstance());
                analytics.logEventWithValue(EVENT_CATEGORY_NOTIFICATIONS, "retention", CLICK_LABEL, EVENT_CATEGORY_NOTIFICATIONS, CLICK_LABEL, "retention", null, 0);
            } else if (intent.getType() != null && intent.getType().equals("application/zip") && intent.getData() != null) {
                NotificationActionRouter notificationRouter = new NotificationActionRouter();
                notificationRouter.openZipFromIntent(intent, sharedPreferences, MainActivity.this);
            }
        }
    }

    /**
     * Shows the rate dialog when rateBannerPending is armed, the dialog has been shown at most
     * once and more than one file has been opened; the flag is cleared first, so the dialog
     * appears once per arming. Also syncs the collapsed player bar with App.collapsedPlayerActive.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (rateBannerPending && App.settings.getPrefs().getInt(PrefKey.RATE_US_SHOWN.getValue(), 0) <= 1 && App.settings.getFileOpenedCount() > 1) {
            rateBannerPending = false;
            onAnalyticsEvent(EVENT_CATEGORY_SYSTEM, "", EVENT_RATE_US_BANNER_SHOW, EVENT_CATEGORY_SYSTEM, EVENT_RATE_US_BANNER_SHOW, "", "0", "");
            RateUsDialog.Companion.newInstance().show(getSupportFragmentManager(), RateUsDialog.class.getName());
        }
        if (App.collapsedPlayerActive) {
            CollapsedPlayer collapsedPlayerHelper = new CollapsedPlayer();
            collapsedPlayerHelper.updateCollapsedPlayer(MainActivity.this, playerItemTimeView, pauseImage, resumeImage, playerItemNameView, playerItemDurationView, collapsedPlayerLayout, pendingPosition);
        } else {
            collapsedPlayerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the downloads panel over the current content, with the queue and current download as
     * arguments. It does nothing while the panel is resumed. An older instance under the same tag
     * is removed first, and the panel is added to the back stack so back pops it.
     */
    @Override
    public void onHomeRequested() {
        if (downloadsFragment.resumed) {
            return;
        }
        sharedPreferences.edit().putString("current_fragment", "fragment_progress").apply();
        Bundle downloadsFragmentArgs = new Bundle();
        downloadsFragmentArgs.putParcelableArrayList("array_list_download_queue", downloadQueue);
        downloadsFragmentArgs.putParcelable("current_download_object", currentDownload);
        downloadsFragment.setArguments(downloadsFragmentArgs);

        Fragment downloadsFragmentNullCheck = getSupportFragmentManager().findFragmentByTag(DOWNLOADS_FRAGMENT_TAG);
        if (downloadsFragmentNullCheck != null) {
            // The removal and the add are committed as separate transactions, which run in commit
            // order.
            getSupportFragmentManager().beginTransaction().remove(downloadsFragmentNullCheck).commit();
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        try {
            transaction.add(R.id.frame_layout_fragment_container, downloadsFragment, DOWNLOADS_FRAGMENT_TAG).addToBackStack(DOWNLOADS_FRAGMENT_TAG).commitAllowingStateLoss();
            currentFragment = downloadsFragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects the Finished tab, which runs the navigation listener, then opens the root folder if
     * a badge clear is pending.
     */
    @Override
    public void onDownloadsHidden() {
        bottomNavigation.setSelectedItemId(R.id.action_finished);
        openDefaultFolder();
    }

    /**
     * Horizontal distance from the first tab to the second: a first tab at x 0 and a second at x
     * 540 gives 540. Both positions come from getLocationOnScreen, so the result is meaningful
     * only after layout.
     */
    public int getRightTabOffset() {
        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) bottomNavigation.getChildAt(0);
        View secondTab = bottomNavigationMenuView.getChildAt(1);
        int[] xy = new int[2];
        secondTab.getLocationOnScreen(xy);
        return xy[0] - getLeftTabOffset();
    }

    /**
     * Screen x of the first tab's left edge.
     */
    @Override
    public int getLeftTabOffset() {
        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) bottomNavigation.getChildAt(0);
        View firstTab = bottomNavigationMenuView.getChildAt(0);
        int[] xy = new int[2];
        firstTab.getLocationOnScreen(xy);
        return xy[0];
    }

    /**
     * Ends the guide sheet started by onGuideRequested. It clears bottomSheetOpen so the browser
     * tab accepts selection again, then fades the shadow out over one second and hides it; below
     * Lollipop the shadow is left as is.
     */
    @Override
    public void onDownloadedGuideDismissed() {
        bottomSheetOpen = false;
        LinearLayout shadow = findViewById(R.id.shadow_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
            alpha.setDuration(1000);
            alpha.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    shadow.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            shadow.startAnimation(alpha);
        }
    }

    /**
     * Increments the finished-file counter and refreshes the badge; the first finish after a clear
     * raises the counter to 1, which setBadgeText treats as having no old badge to remove.
     */
    @Override
    public void onDownloadFinished() {
        SharedPreferences prefs = getSharedPreferences(ACTIVITY_SHARED_PREFS, MODE_PRIVATE);
        prefs.edit().putInt("shared_prefs_finished_files_badges", prefs.getInt("shared_prefs_finished_files_badges", 0) + 1).apply();
        refreshFinishedBadge();
    }

    /**
     * Requests write and read storage with code 2, whose result drives startup routing; also used
     * when the Finished tab lacks permission.
     */
    @Override
    public void onBrowserOpened() {
        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
    }

    /**
     * Arms the rate dialog for the next onResume.
     */
    @Override
    public void onReset() {
        rateBannerPending = true;
    }

    /**
     * Forwards to the event tracker with name and term dropped and a value of 0.
     */
    @Override
    public void onAnalyticsEvent(String category, String action, String label, String source, String medium, String campaign, String name, String term) {
        analytics.logEventWithValue(category, action, label, source, medium, campaign, null, 0);
    }

    @Override
    public void onDetailedAnalyticsEvent(String category, String action, String label, String source, String medium, String campaign, String name, String term, String value) {
        analytics.logEvent(category, action, label, source, medium, campaign, name, term, value);
    }

    /**
     * Logs the like and opens the app's store page through the market scheme, falling back to the
     * web page when no app handles it; if neither resolves, nothing opens. The flags launch the
     * store in a separate task kept out of history, with NEW_DOCUMENT added on Lollipop and later.
     */
    @Override
    public void onLike() {
        analytics.logEventWithValue(EVENT_CATEGORY_SYSTEM, "", EVENT_RATE_US_LIKE, EVENT_CATEGORY_SYSTEM, EVENT_RATE_US_LIKE, "", null, 0);
        Uri marketUri = Uri.parse(MARKET_PACKAGE_URI);
        Intent goMarket = new Intent(Intent.ACTION_VIEW, marketUri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            goMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        } else {
            goMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        if (goMarket.resolveActivity(getPackageManager()) != null) {
            startActivity(goMarket);
        } else {
            Intent openMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.rensaren.files"));
            if (openMarket.resolveActivity(getPackageManager()) != null)
                startActivity(openMarket);
        }
    }

    /**
     * Logs the dislike and opens the feedback dialog, whose submission arrives in submitReview.
     */
    @Override
    public void onDislike() {
        analytics.logEventWithValue(EVENT_CATEGORY_SYSTEM, "", EVENT_RATE_US_DISLIKE, EVENT_CATEGORY_SYSTEM, EVENT_RATE_US_DISLIKE, "", null, 0);
        FeedbackDialog.Companion.newInstance().show(getSupportFragmentManager(), FeedbackDialog.class.getName());
    }

    /**
     * Avoids repeating the maker: manufacturer "Foo" with model "Foo 5" gives "Foo 5", while model
     * "X5" gives "Foo X5". The prefix check is case sensitive.
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    /**
     * Writes the review, rating and device details to a Firestore document in the Reviews
     * collection, named by the current time in milliseconds. The sent dialog is shown right after
     * set is called, without waiting for the write to finish.
     */
    @Override
    public void submitReview(int rating, String subject, String review) {
        Map<String, Object> user = new HashMap<>();
        user.put(SUBJECT_KEY, subject);
        user.put(REVIEW_KEY, review);
        user.put(RATING_KEY, rating);
        user.put(OS_VERSION_KEY, String.valueOf(Build.VERSION.SDK_INT));
        user.put(OS_NAME_KEY, getDeviceName());
        user.put(BUILD_VERSION_KEY, INTERCOM_APP_VERSION);
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("Reviews").document(String.valueOf(Calendar.getInstance().getTimeInMillis())).set(user);
        ReviewSentDialog.Companion.newInstance().show(getSupportFragmentManager(), ReviewSentDialog.class.getName());
    }

    /**
     * Opens the guide sheet overlay. It blocks the browser tab via bottomSheetOpen, sizes the two
     * shadow views around the tabs, and on Lollipop and later fades the shadow layout in over one
     * second.
     */
    @Override
    public void onGuideRequested() {
        bottomSheetOpen = true;
        View leftShadow = findViewById(R.id.left);
        View rightShadow = findViewById(R.id.right);

        int shadowWidth = getResources().getDimensionPixelSize(R.dimen.bottom_sheet_shadow_width);
        ViewGroup.LayoutParams rightParams = rightShadow.getLayoutParams();
        // Example: a shadow width of 20 px and a first tab at x 0 give a right shadow 20 px wide;
        // with a right-tab offset of 540, the left shadow margin becomes 540 - 40 = 500.
        rightParams.width = shadowWidth + getLeftTabOffset();
        rightShadow.setLayoutParams(rightParams);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftShadow.getLayoutParams();
        layoutParams.leftMargin = getRightTabOffset() - (shadowWidth * 2);

        LinearLayout shadow = findViewById(R.id.shadow_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
            alpha.setDuration(1000);
            shadow.startAnimation(alpha);
            shadow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears guideVisible even when there is nothing to fade, so tab selection is unblocked either
     * way; if the guide background is already gone, it returns early.
     */
    @Override
    public void onGuideDismissed() {
        guideVisible = false;
        if (findViewById(R.id.guide_bg).getVisibility() == View.GONE) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
            alpha.setDuration(1000);
            alpha.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    findViewById(R.id.guide_bg).setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            findViewById(R.id.guide_bg).startAnimation(alpha);
        }
    }

    /**
     * Any successful result, whatever the request code, refreshes the collapsed player bar.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            CollapsedPlayer collapsedPlayerHelper = new CollapsedPlayer();
            collapsedPlayerHelper.updateCollapsedPlayer(MainActivity.this, playerItemTimeView, pauseImage, resumeImage, playerItemNameView, playerItemDurationView, collapsedPlayerLayout, pendingPosition);
        }
    }

    /**
     * Code 1 comes from handleDownloadStart and the permission dialog, and code 2 from
     * onBrowserOpened. A denial, or an empty result from an interrupted request, shows the
     * explanation dialog for the same code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog(1);
            } else {
                // On a grant, the waiting item joins the queue and processing runs, so a download
                // requested before the grant starts now.
                copyWelcomePdf();
                downloadQueue.add(pendingDownload);
                App.itemsLiveData.postValue(downloadQueue);
                processDownloadQueue();
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout_fragment_container);
                if (fragment instanceof BrowserFragment) {
                    ((BrowserFragment) fragment).markHasDownloads();
                }
                analytics.logEventWithValue(EVENT_CATEGORY_SYSTEM, "", PUSH_ALLOWED_LABEL, EVENT_CATEGORY_SYSTEM, PUSH_ALLOWED_LABEL, "", null, 0);
                analytics.logEventWithValue(EVENT_CATEGORY_SYSTEM, "", STORAGE_PERMITTED_LABEL, EVENT_CATEGORY_SYSTEM, STORAGE_PERMITTED_LABEL, "", null, 0);
            }
        } else if (requestCode == 2) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog(2);
            } else {
                copyWelcomePdf();
                // Startup routing runs only when the file manager is not the current fragment, and
                // only once per arming of startupActionPending.
                App.intercomReady = true;
                if (!sharedPreferences.getString("current_fragment", "").equals("fragment_file_manager")) {
                    if (startupActionPending) {
                        startupActionPending = false;
                        // The launching intent is checked in the same order as in onNewIntent,
                        // except that an activated user with no shared text goes straight to the
                        // browser.
                        if (getIntent().getStringExtra(Intent.EXTRA_TEXT) != null) {
                            Intent intent = getIntent();
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("mode", "share");
                            editor.putLong("insert_mode_time_label", System.currentTimeMillis()).apply();
                            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout_fragment_container);
                            if (fragment instanceof BrowserFragment) {
                                ((BrowserFragment) fragment).loadSharedText(intent.getStringExtra(Intent.EXTRA_TEXT));
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("bundle_share_youtube", intent.getStringExtra(Intent.EXTRA_TEXT));
                                showFragment(browserFragment);
                                browserFragment.setArguments(bundle);
                            }
                            analytics.logEventWithValue(EVENT_CATEGORY_SYSTEM, "", SESSION_START_LABEL, EVENT_CATEGORY_SYSTEM, SESSION_START_LABEL, "", null, 0);
                            // Same tab-highlight handoff as in onNewIntent.
                            ignoreNextNavigation = true;
                            bottomNavigation.setSelectedItemId(R.id.action_processing_link);
                        } else {
                            if (App.settings.isActivatedUser()) {
                                Bundle browserArgs = new Bundle();
                                browserArgs.putBundle(CONTENT_SHOW, pendingArgs);
                                browserFragment.setArguments(browserArgs);
                                showFragment(browserFragment);
                                bottomNavigation.setSelectedItemId(R.id.action_processing_link);
                            } else {
                                if (getIntent().getIntExtra("local_notif_state", 0) != 0) {
                                    NotificationActionRouter notificationRouter = new NotificationActionRouter();
                                    notificationRouter.routeNotificationAction(getIntent(), this, this, browserFragment, downloadQueue, bottomNavigation, true, analytics);
                                } else if (getIntent().getAction() != null && getIntent().getAction().equals("retention")) {
                                    AlarmCanceller alarmCanceller = new AlarmCanceller(this);
                                    alarmCanceller.cancelScheduledNotifications();
                                    if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                        showFragment(CategoriesFragment.newInstance());
                                        analytics.logEventWithValue(EVENT_CATEGORY_NOTIFICATIONS, "retention", CLICK_LABEL, EVENT_CATEGORY_NOTIFICATIONS, CLICK_LABEL, "retention", null, 0);
                                    }
                                } else if (getIntent().getType() != null && getIntent().getType().equals("application/zip") && getIntent().getData() != null) {
                                    NotificationActionRouter notificationRouter = new NotificationActionRouter();
                                    notificationRouter.openZipFromIntent(getIntent(), sharedPreferences, MainActivity.this);
                                } else {
                                    if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                        showFragment(CategoriesFragment.newInstance());
                                    } else {
                                        // Without write permission nothing is shown, and routing
                                        // is re-armed for the next code-2 grant.
                                        startupActionPending = true;
                                    }
                                }
                            }
                        }
                    } else {
                        // Reached once startup routing has already run: it marks the file manager
                        // as current, creates the root folder if missing and relists files on a
                        // worker thread.
                        sharedPreferences.edit().putString("current_fragment", "fragment_file_manager").apply();
                        File file = new File(Environment.getExternalStorageDirectory() + "/" + STORAGE_ROOT_FOLDER_NAME);
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        // A pending badge is cleared and badgeClearPending set, so the thread
                        // below opens the root folder instead of the last saved path.
                        if (sharedPreferences.getInt("shared_prefs_finished_files_badges", 0) != 0) {
                            clearBadge(bottomNavigation, 0);
                            badgeClearPending = true;
                        }
                        // FileBrowser is constructed off the main thread; openDefaultFolder,
                        // called from here, posts its badge removal back to the UI thread through
                        // clearBadge.
                        new Thread(new Runnable() {
                            public void run() {
                                if (!badgeClearPending) {
                                    String path = sharedPreferences.getString("shared_prefs_current_path", "");
                                    new FileBrowser(path, MainActivity.this, false, false, false, null);
                                } else {
                                    openDefaultFolder();
                                }
                            }
                        }).start();
                    }
                }
                analytics.logEventWithValue(EVENT_CATEGORY_SYSTEM, "", PUSH_ALLOWED_LABEL, EVENT_CATEGORY_SYSTEM, PUSH_ALLOWED_LABEL, "", null, 0);
                analytics.logEventWithValue(EVENT_CATEGORY_SYSTEM, "", STORAGE_PERMITTED_LABEL, EVENT_CATEGORY_SYSTEM, STORAGE_PERMITTED_LABEL, "", null, 0);
            }
        }
    }

    /**
     * Resets the collapsed-player timer flag each time the activity pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences sharedPreferences = getSharedPreferences(ACTIVITY_SHARED_PREFS, MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(COLLAPSED_PLAYER_TIMER_KEY, false).apply();
    }

    /**
     * Removes an item from storage and the queue, then marks the current download object in
     * App.stateLiveData as selected and reposts the same value so observers are notified.
     */
    @Override
    public void onItemClick(MediaFile file) {
        deleteDownloadRecord(file);
        downloadQueue.remove(file);
        ((DownloadProgressFragment) queueListener).setQueue(downloadQueue);
        App.itemsLiveData.postValue(downloadQueue);
        if (App.stateLiveData.getValue() != null) {
            App.stateLiveData.getValue().getCurrentDownloadObject().selected = true;
            App.stateLiveData.postValue(App.stateLiveData.getValue());
        }
    }

    @Override
    public void onLockChanged(boolean locked) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Selecting the browser tab runs the navigation listener, which applies its usual guards.
     */
    @Override
    public void onRefreshRequested() {
        bottomNavigation.setSelectedItemId(R.id.action_processing_link);
    }

    /**
     * Clears the first tab's badge when the tabs report a change.
     */
    @Override
    public void onTabsChanged() {
        clearBadge(bottomNavigation, 0);
    }

    /**
     * Updates the badge text only while the browser or Finished tab is selected; other tabs leave
     * the badge unchanged.
     */
    public void refreshFinishedBadge() {
        int selectedTabItemId = bottomNavigation.getMenu().findItem(bottomNavigation.getSelectedItemId()).getItemId();
        switch (selectedTabItemId) {
            case R.id.action_processing_link: {
                updateBadgeText();
                break;
            }
            case R.id.action_finished: {
                updateBadgeText();
                break;
            }
        }
    }

    /**
     * Shows the guide background and sets guideVisible, which blocks tab selection until
     * onGuideDismissed.
     */
    @Override
    public void onDownloadButtonShown() {
        guideVisible = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
            alpha.setDuration(1000);
            findViewById(R.id.guide_bg).startAnimation(alpha);
            findViewById(R.id.guide_bg).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches to file-manager mode for a path: removes the processing fragment, records the
     * marker and lists the path relative to external storage.
     */
    @Override
    public void onPair(String path, String mode) {
        getSupportFragmentManager().beginTransaction().remove(processingFragment).commitAllowingStateLoss();
        sharedPreferences.edit().putString("current_fragment", "fragment_file_manager").apply();
        currentFragment = fileManagerFragment;
        String rootPath = "" + Environment.getExternalStorageDirectory();
        // Strips the storage root and the following slash, and expects the path to start with the
        // root. A root of /storage/emulated/0 and a path of /storage/emulated/0/Movies/a give
        // Movies/a; the root itself, or anything not longer, gives an empty path.
        if (path.length() > rootPath.length()) {
            path = path.substring(rootPath.length() + 1);
        } else {
            path = "";
        }
        new FileBrowser(path, MainActivity.this, false, true, false, mode);
    }

    /**
     * Stores the folder to open under the open_directory preferences, when they are available,
     * then shows a new categories fragment.
     */
    @Override
    public void onFolderOpen(String path, String folderName) {
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean("open_directory", true).putString("open_directory_path", path).putString("open_directory_name", folderName).apply();
        }
        showFragment(CategoriesFragment.newInstance());
    }

    @Override
    public void onListed(ArrayList<AppInfo> archive, boolean expanded, String parentDirectory, String name, String type, boolean multiple, boolean copyMode, String chooserType, String label, ArrayList<NamedValue> currentPath) {

    }

    /**
     * Keeps the destination path and adapter that are handed to transferFile when Copy or Paste is
     * tapped.
     */
    @Override
    public void onResult(String path, FileListAdapter fragment) {
        pendingPath = path;
        fileManagerState = fragment;
    }

    @Override
    public void onResponseReceived(String alertType) {

    }

    /**
     * Copies the item with !, ', * and ~ removed from the artist field, keeping the row id, then
     * starts the permission-gated download. An artist of "it's ~new!" becomes "its new".
     */
    @Override
    public void onDownloadItemSelected(MediaFile file, String url) {
        MediaFile item = new MediaFile(file.path, file.title, file.artist.replace("!", "").replace("'", "").replace("*", "").replace("~", ""), file.album, file.isVideo, file.mimeType, file.uri, file.duration, file.thumbnail, file.favorite);
        item.rowId = file.rowId;
        handleDownloadStart(item);
    }

    /**
     * Lists the given path through FileBrowser; null is ignored.
     */
    @Override
    public void onText(String text) {
        if (text != null) {
            new FileBrowser(text, MainActivity.this, true, false, false, null);
        }
    }

    /**
     * Records the file manager fragment as controller for a coming copy or move and stores mode in
     * pendingPath.
     */
    @Override
    public void onItemAction(FileManagerFragment fragment, String mode) {
        copyMoveController = fragment;
        copyModeCallback = fragment;
        pendingPath = mode;
    }

    /**
     * Replaces the bottom navigation with the copy bar when loading is true, or the paste bar
     * otherwise, and re-anchors the progress bar above it. Each button restores navigation,
     * re-anchors the progress bar to it, clears the copy-move preference and leaves selection
     * mode; Copy and Paste first call transferFile with true or false.
     */
    @Override
    public void onItemOpened(boolean loading, AppInfo info, FileManagerFragment fragment) {
        copyMoveController = fragment;
        copyModeCallback = fragment;
        TextView currentModeText = findViewById(R.id.text_view_current_mode);
        if (loading) {
            bottomNavigation.setVisibility(View.GONE);
            pasteLayout.setVisibility(View.GONE);
            copyLayout.setVisibility(View.VISIBLE);
            titleCopyLayout.setVisibility(View.VISIBLE);
            currentModeText.setText(new FileUtils().getTransferLabel(loading, info));
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(modeLayout);
            // Ties the progress bar's bottom to the top of the visible bar so it stays above it.
            constraintSet.connect(R.id.progress_bar_download, ConstraintSet.BOTTOM, R.id.constraint_layout_copy, ConstraintSet.TOP, 0);
            constraintSet.applyTo(modeLayout);
            TextView messageView = findViewById(R.id.text_view_cancel_copy);
            messageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomNavigation.setVisibility(View.VISIBLE);
                    pasteLayout.setVisibility(View.GONE);
                    copyLayout.setVisibility(View.GONE);
                    titleCopyLayout.setVisibility(View.GONE);
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(modeLayout);
                    constraintSet.connect(R.id.progress_bar_download, ConstraintSet.BOTTOM, R.id.bottom_navigation_bar, ConstraintSet.TOP, 0);
                    constraintSet.applyTo(modeLayout);
                    sharedPreferences.edit().putBoolean("shared_prefs_current_mode_copy_move", false).apply();
                    ((FileManagerFragment) copyMoveController).exitSelectionMode();
                    copyMoveInProgress = false;
                }
            });
            TextView copy = findViewById(R.id.text_view_copy);
            copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first fragment in the manager's list, or null when there is none, is
                    // passed as the fragment being shown.
                    Fragment shownFragment = getSupportFragmentManager().getFragments().size() != 0 ? getSupportFragmentManager().getFragments().get(0) : null;
                    ((FileManagerFragment) copyModeCallback).transferFile(true, info, pendingPath, fileManagerState, shownFragment);
                    bottomNavigation.setVisibility(View.VISIBLE);
                    pasteLayout.setVisibility(View.GONE);
                    copyLayout.setVisibility(View.GONE);
                    titleCopyLayout.setVisibility(View.GONE);
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(modeLayout);
                    constraintSet.connect(R.id.progress_bar_download, ConstraintSet.BOTTOM, R.id.bottom_navigation_bar, ConstraintSet.TOP, 0);
                    constraintSet.applyTo(modeLayout);
                    sharedPreferences.edit().putBoolean("shared_prefs_current_mode_copy_move", false).apply();
                    ((FileManagerFragment) copyMoveController).exitSelectionMode();
                    copyMoveInProgress = false;
                }
            });
            ImageView exit = findViewById(R.id.image_view_close_copy_mode);
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomNavigation.setVisibility(View.VISIBLE);
                    pasteLayout.setVisibility(View.GONE);
                    copyLayout.setVisibility(View.GONE);
                    titleCopyLayout.setVisibility(View.GONE);
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(modeLayout);
                    constraintSet.connect(R.id.progress_bar_download, ConstraintSet.BOTTOM, R.id.bottom_navigation_bar, ConstraintSet.TOP, 0);
                    constraintSet.applyTo(modeLayout);
                    sharedPreferences.edit().putBoolean("shared_prefs_current_mode_copy_move", false).apply();
                    ((FileManagerFragment) copyMoveController).exitSelectionMode();
                    copyMoveInProgress = false;
                }
            });
        } else {
            bottomNavigation.setVisibility(View.GONE);
            pasteLayout.setVisibility(View.VISIBLE);
            copyLayout.setVisibility(View.GONE);
            titleCopyLayout.setVisibility(View.VISIBLE);
            currentModeText.setText(new FileUtils().getTransferLabel(loading, info));
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(modeLayout);
            constraintSet.connect(R.id.progress_bar_download, ConstraintSet.BOTTOM, R.id.constraint_layout_paste, ConstraintSet.TOP, 0);
            constraintSet.applyTo(modeLayout);
            TextView messageView = findViewById(R.id.text_view_cancel_paste);
            messageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomNavigation.setVisibility(View.VISIBLE);
                    pasteLayout.setVisibility(View.GONE);
                    copyLayout.setVisibility(View.GONE);
                    titleCopyLayout.setVisibility(View.GONE);
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(modeLayout);
                    constraintSet.connect(R.id.progress_bar_download, ConstraintSet.BOTTOM, R.id.bottom_navigation_bar, ConstraintSet.TOP, 0);
                    constraintSet.applyTo(modeLayout);
                    sharedPreferences.edit().putBoolean("shared_prefs_current_mode_copy_move", false).apply();
                    ((FileManagerFragment) copyMoveController).exitSelectionMode();
                    copyMoveInProgress = false;
                }
            });
            TextView paste = findViewById(R.id.text_view_paste);
            paste.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment shownFragment = getSupportFragmentManager().getFragments().size() != 0 ? getSupportFragmentManager().getFragments().get(0) : null;
                    ((FileManagerFragment) copyModeCallback).transferFile(false, info, pendingPath, fileManagerState, shownFragment);
                    bottomNavigation.setVisibility(View.VISIBLE);
                    pasteLayout.setVisibility(View.GONE);
                    copyLayout.setVisibility(View.GONE);
                    titleCopyLayout.setVisibility(View.GONE);
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(modeLayout);
                    constraintSet.connect(R.id.progress_bar_download, ConstraintSet.BOTTOM, R.id.bottom_navigation_bar, ConstraintSet.TOP, 0);
                    constraintSet.applyTo(modeLayout);
                    sharedPreferences.edit().putBoolean("shared_prefs_current_mode_copy_move", false).apply();
                    ((FileManagerFragment) copyMoveController).exitSelectionMode();
                    copyMoveInProgress = false;
                }
            });
            ImageView exit = findViewById(R.id.image_view_close_copy_mode);
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomNavigation.setVisibility(View.VISIBLE);
                    pasteLayout.setVisibility(View.GONE);
                    copyLayout.setVisibility(View.GONE);
                    titleCopyLayout.setVisibility(View.GONE);
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(modeLayout);
                    constraintSet.connect(R.id.progress_bar_download, ConstraintSet.BOTTOM, R.id.bottom_navigation_bar, ConstraintSet.TOP, 0);
                    constraintSet.applyTo(modeLayout);
                    sharedPreferences.edit().putBoolean("shared_prefs_current_mode_copy_move", false).apply();
                    ((FileManagerFragment) copyMoveController).exitSelectionMode();
                    copyMoveInProgress = false;
                }
            });
        }
    }

    /**
     * Adds the list fragment over the container with a back stack entry, so back returns to the
     * previous content; skipped when the fragment is already added or current.
     */
    @Override
    public void onSortChanged(FileListFragment result) {
        if (!result.isAdded() && currentFragment != result) {
            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout_fragment_container, result).addToBackStack(FileListFragment.class.getName()).commitAllowingStateLoss();
            currentFragment = result;
        }
    }

    @Override
    public void onPairReceived(String path, String registration) {
    }

    /**
     * Keeps the state for the next time the browser gets fresh arguments.
     */
    @Override
    public void onStateSaved(Bundle fileManagerFragmentState) {
        pendingArgs = fileManagerFragmentState;
    }

    /**
     * Repeats the request with the dialog's code, so the result returns to the matching branch of
     * onRequestPermissionsResult.
     */
    @Override
    public void onApplyClick(int requestCode) {
        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    /**
     * Deletes the stored record, clears favorite on the item at position and restarts processing,
     * so the item can start once it reaches the head. position must be a valid queue index, or set
     * throws.
     */
    @Override
    public void onItemLongClick(MediaFile file, int position) {
        if (file != null) {
            deleteDownloadRecord(file);
            file.favorite = false;
            downloadQueue.set(position, file);
            ((DownloadProgressFragment) queueListener).setQueue(downloadQueue);
            App.itemsLiveData.postValue(downloadQueue);
            processDownloadQueue();
        }
    }

    /**
     * Appends an artist-cleaned copy to the queue without requesting permission or starting
     * processing; it waits for the next processDownloadQueue call.
     */
    @Override
    public void onDownloadItemClick(MediaFile file) {
        MediaFile item = new MediaFile(file.path, file.title, file.artist.replace("!", "").replace("'", "").replace("*", "").replace("~", ""), file.album, file.isVideo, file.mimeType, file.uri, file.duration, file.thumbnail, file.favorite);
        item.rowId = file.rowId;
        downloadQueue.add(item);
    }
}
