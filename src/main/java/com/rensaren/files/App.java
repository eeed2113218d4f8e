/*
 * Sets up process-wide state when the app process starts: attachBaseContext installs MultiDex,
 * then onCreate loads preferences and a default thumbnail, initialises Adjust, Intercom, Google
 * Analytics, optional Smartlook recording, the Room database and PRDownloader. It then resets a
 * group of event preferences and asks the media scanner to rescan the download folder. Screens
 * read and write the public static fields as shared state, and the LiveData fields act as channels
 * between them. Adjust pause and resume are driven by LifecycleTracker, which initAdjust
 * registers. getTracker depends on initAnalytics having run first, because it builds its tracker
 * from the analytics field.
 */
package com.rensaren.files;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import androidx.lifecycle.MutableLiveData;
import androidx.multidex.MultiDex;
import androidx.room.Room;

import app.media.model.DownloadedLiveDataObject;
import app.media.model.MediaFile;
import app.preferences.AppPreferences;
import app.receivers.playback.PlaybackController;
import app.receivers.playback.PlaybackManager;
import com.adjust.sdk.ActivityHandler;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustInstance;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnDeviceIdsRead;
import com.adjust.sdk.PauseTask;
import com.adjust.sdk.ResumeTask;
import com.adjust.sdk.scheduler.ThreadExecutor;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import com.cyvazo.sdk.smartlook.Smartlook;
import com.rensaren.files.room.AppDatabase;

import io.intercom.android.sdk.Intercom;

import java.util.ArrayList;

import kotlin.Unit;

public class App extends Application {
    public static AppPreferences settings;
    public static boolean intercomReady = false;
    public static boolean smartlookStarted;
    public static PlaybackController mediaHelper = new PlaybackManager();
    public static App instance;
    public static MutableLiveData<DownloadedLiveDataObject> stateLiveData = new MutableLiveData<>();
    public static MutableLiveData<ArrayList<MediaFile>> itemsLiveData = new MutableLiveData<>();
    public static MutableLiveData<Unit> backPressedLiveData = new MutableLiveData<>();
    public static MutableLiveData<Unit> filesChangedLiveData = new MutableLiveData<>();
    public static Bitmap defaultThumbnail;
    public static String currentDownloadName = "";
    public static boolean imagesGuideShown = false;
    public static boolean mediaScanned = false;
    public static boolean documentsGuideShown = false;
    public static boolean downloadsPaused = false;
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    public static boolean collapsedPlayerActive = false;
    public static boolean playbackPaused = false;
    public static boolean statePlaying = false;
    public static boolean tutorialEnabled = true;
    /**
     * Set by initAdjust and passed to AdjustConfig as its environment string.
     */
    public String environment;
    public AppDatabase database;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached, so classes in secondary dex files
        // can load before onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must come before startSmartlookRecording, which reads settings.isSmartlook().
        settings = new AppPreferences(this);
        // Decoded once per process and shared through a static field.
        defaultThumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.video_default);
        initAdjust();
        initIntercom();
        initAnalytics();
        startSmartlookRecording();
        initDatabase();
        initDownloader();


        // Every process start overwrites these keys in shared_prefs_events, so values left by a
        // previous run are reset, such as the analytics log switch or the in-progress download
        // marker.
        SharedPreferences sharedPreferences = this.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("shared_prefs_show_analytic_logs", false);
        editor.putString("firebase_logs", "");
        editor.putString("ga_logs", "");
        editor.putBoolean("shared_prefs_current_mode_copy_move", false);
        editor.putString("shared_prefs_current_path", "VideoDownloaderPro");
        editor.putBoolean("show instruction", true);
        editor.putBoolean("is_tutorial_guide", false);
        editor.putBoolean("download_tooltip", false);
        editor.putBoolean("collapsed_players_timer_is_running", false);
        // apply() writes the whole batch of edits in one asynchronous commit.
        editor.putBoolean("shared_prefs_is_download_in_progress", false).apply();

        String root = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoDownloaderPro";

        //rescan media library
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.parse(root);
        intent.setData(uri);
        sendBroadcast(intent);
    }

    public final void initAdjust() {
        environment = "production";
        AdjustConfig config = new AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", environment);
        config.setLogLevel(LogLevel.VERBOSE);
        Adjust.onCreate(config);
        // These callbacks are what forward each activity pause and resume to the Adjust activity
        // handler.
        registerActivityLifecycleCallbacks(new LifecycleTracker());
    }

    public final void initAnalytics() {
        analytics = GoogleAnalytics.getInstance(this);
    }

    public final void initIntercom() {
        Intercom.initialize(this, "YOUR_INTERCOM_API_KEY", "YOUR_INTERCOM_APP_ID");
    }

    public final void initDatabase() {
        // instance is set here rather than at the top of onCreate, so App.instance stays null
        // until the database step has run.
        instance = this;
        // Room database named vdpDownloadQueue; main-thread queries are allowed, and on a schema
        // version change Room drops and recreates the tables instead of migrating them.
        database = Room.databaseBuilder(getApplicationContext(),
                AppDatabase.class, "vdpDownloadQueue")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();
    }

    public AppDatabase getDatabase() {
        return database;
    }

    /**
     * Only onActivityResumed and onActivityPaused do work; they reach directly into the default
     * Adjust instance's activity handler.
     */
    public static final class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
                // Hand the resume over to the tracking SDK's background handler
                AdjustInstance trackingInstance = Adjust.getDefaultInstance();
                // Skipped when checkActivityHandler returns false, so a resume that arrives before
                // the handler exists is dropped rather than queued.
                if (trackingInstance.checkActivityHandler()) {
                    ActivityHandler handler = trackingInstance.activityHandler;
                    // The background flag is cleared before the task is queued, so it already
                    // reads foreground when ResumeTask runs on the executor thread.
                    handler.internalState.background = false;
                    ThreadExecutor executor = handler.executor;
                    ResumeTask resumeTask = new ResumeTask(handler);
                    executor.submit(resumeTask);
                }

        }

        @Override
        public void onActivityPaused(Activity activity) {
                // Hand the pause over to the tracking SDK's background handler
                AdjustInstance trackingInstance = Adjust.getDefaultInstance();
                if (trackingInstance.checkActivityHandler()) {
                    ActivityHandler handler = trackingInstance.activityHandler;
                    // Mirrors the resume path: mark the app as in the background first, then queue
                    // PauseTask on the handler's executor.
                    handler.internalState.background = true;
                    ThreadExecutor executor = handler.executor;
                    PauseTask pauseTask = new PauseTask(handler);
                    executor.submit(pauseTask);
                }

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    /**
     * Synchronized so that concurrent first calls create only one tracker; later calls return the
     * cached static instance.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            // Requires analytics to have been set by initAnalytics; the tracker is configured from
            // the global_tracker XML resource.
            tracker = analytics.newTracker(R.xml.global_tracker);
            // The Google ad id arrives asynchronously, so the tracker is returned before
            // cid_adjust_events is set, and hits sent before the callback lack that field.
            Adjust.getGoogleAdId(this, new OnDeviceIdsRead() {
                @Override
                public void onGoogleAdIdRead(String googleAdId) {
                    tracker.set("cid_adjust_events", googleAdId);
                }
            });

        }
        return tracker;
    }

    public final void initDownloader() {
        PRDownloaderConfig.Builder configBuilder = PRDownloaderConfig.newBuilder();
        // Turns on PRDownloader's own persistence of download state.
        configBuilder.setDatabaseEnabled(true);
        PRDownloader.initialize(this, configBuilder.build());
    }

    public final void startSmartlookRecording() {
        // Recording starts only when the saved preference enables Smartlook, so settings must
        // already be loaded.
        if (getPackageName() != null) {
            if (settings.isSmartlook()) {
                Smartlook.setupAndStartRecording("YOUR_SMARTLOOK_API_KEY");
            }
        }
    }

}
