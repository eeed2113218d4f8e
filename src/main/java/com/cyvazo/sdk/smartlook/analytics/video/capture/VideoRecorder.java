/*
 * Records the screen as numbered frame images grouped into batches, writes each finished batch's
 * frame list to disk and hands the batch to a render queue. startNewRecording, under lock, either
 * keeps the current batch or calls setupNewBatch, which may close the previous batch through
 * stopVideoCaptureAndCreateVideo. startCaptureIfPossible then schedules a fixed-rate capture task
 * on recordingExecutor. On each tick the task checks whether any window drew recently; if so it
 * takes a masked, rotated and scaled screenshot, saves it under frameIndex and appends a
 * FrameEntry. frameEntries, frameIndex and recordingStartTime are shared by the capture thread,
 * asyncExecutor and outside callers. The list is swapped under lock rather than cleared, and
 * collaborators come from lazily created singletons.
 */
package com.cyvazo.sdk.smartlook.analytics.video.capture;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.annotation.ColorInt;

import com.cyvazo.sdk.smartlook.RecordingLimits;
import com.cyvazo.sdk.smartlook.analytics.SessionManager;
import com.cyvazo.sdk.smartlook.analytics.SessionInstance;
import com.cyvazo.sdk.smartlook.analytics.events.EventManager;
import com.cyvazo.sdk.smartlook.analytics.tracking.frame.FrameMetricsCollector;
import com.cyvazo.sdk.smartlook.analytics.tracking.render.RenderQueue;
import com.cyvazo.sdk.smartlook.analytics.capture.masking.SSHandler;
import com.cyvazo.sdk.smartlook.analytics.capture.masking.ViewMasker;
import com.cyvazo.sdk.smartlook.analytics.capture.masking.VideoSize;
import com.cyvazo.sdk.smartlook.upload.RecordingUploader;
import com.cyvazo.sdk.smartlook.model.CheckResponse;
import com.cyvazo.sdk.smartlook.model.InitResponse;
import com.cyvazo.sdk.smartlook.device.BitmapUtils;
import com.cyvazo.sdk.smartlook.util.DebugUtils;
import com.cyvazo.sdk.smartlook.util.FileUtils;
import com.cyvazo.sdk.smartlook.util.InitResponseStore;
import com.cyvazo.sdk.smartlook.util.Logger;
import com.cyvazo.sdk.smartlook.util.ViewUtils;
import com.google.gson.Gson;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;

/**
 * Records the screen by taking screenshots of the {@link View View} hierarchy,
 * processing them and storing them as .jpg files.
 */
public final class VideoRecorder {


    /**
     * One stored frame as it goes into the batch JSON: a holds the file name, b the milliseconds
     * since the previous frame (or since batch start for the first one) and c the wall-clock time
     * of capture.
     */
    public static final class FrameEntry {

        // Gson writes these fields under their names
        public String a;
        public long b;
        public long c;

        public FrameEntry(String fileName, long duration, long timestamp) {
            if (fileName == null) {
                throw new NullPointerException("fileName");
            }
            this.a = fileName;
            this.b = duration;
            this.c = timestamp;
        }

        /**
         * Builds the file name from the index, so index 7 gives "7.jpg".
         */
        public FrameEntry(int index, long duration, long timestamp) {
            this(index + ".jpg", duration, timestamp);
        }

        public final String getFileName() {
            return a;
        }

        public final void setFileName(String fileName) {
            if (fileName == null) {
                throw new NullPointerException("fileName");
            }
            this.a = fileName;
        }

        public final long getDuration() {
            return b;
        }

        public final void setDuration(long duration) {
            this.b = duration;
        }

        public final long getTimestamp() {
            return c;
        }

        public final void setTimestamp(long timestamp) {
            this.c = timestamp;
        }
    }

    public static final String TAG = VideoRecorder.class.getSimpleName();

    /**
     * A window counts as recent in checkWindowsRecent when its last frame start is less than these
     * 3000 ms old.
     */
    public static final long idleTimeoutMillis = TimeUnit.SECONDS.toMillis(3);
    /**
     * 120000 ms; in the capture task this is the idle span since the last stored frame after which
     * one frame is forced even though no window drew.
     */
    public static final long recordDurationMillis = TimeUnit.MINUTES.toMillis(2);

    /**
     * Collaborators are resolved on first getValue and cast by the private getters below;
     * maxVideoSize is computed once and reused for every frame and background bitmap.
     */
    public final Lazy<Object> tracker = LazyKt.lazy(TrackerProvider.INSTANCE);
    public final Lazy<Object> uploadApiHandler = LazyKt.lazy(UploadApiHandlerProvider.INSTANCE);
    public final Lazy<Object> ssHandler = LazyKt.lazy(SsHandlerProvider.INSTANCE);
    public final Lazy<Object> sessionHandler = LazyKt.lazy(SessionHandlerProvider.INSTANCE);
    public final Lazy<Object> screenLifecycleHandler = LazyKt.lazy(ScreenLifecycleHandlerProvider.INSTANCE);
    public final Lazy<Object> maxVideoSize = LazyKt.lazy(MaxVideoSizeProvider.INSTANCE);
    public final Lazy<Object> renderQueue = LazyKt.lazy(RenderQueueFactory.INSTANCE);

    /**
     * Output frame size; it stays zero until the first processed frame sets it in
     * createProcessedFrame, and setting either value back to zero makes the next frame set and
     * publish it again.
     */
    public int frameWidth;
    public int frameHeight;

    /**
     * Runs the fixed-rate capture task; cancelVideoCapture shuts it down and
     * startCaptureIfPossible replaces it, because a shut-down executor rejects new tasks.
     */
    public ScheduledThreadPoolExecutor recordingExecutor = new ScheduledThreadPoolExecutor(2);
    /**
     * Runs startNewRecording for startNewRecordingAsync, so a capture tick that hits the duration
     * limit does not switch the batch on its own thread.
     */
    public ScheduledThreadPoolExecutor asyncExecutor = new ScheduledThreadPoolExecutor(2);

    /**
     * Frames of the current batch; setupNewBatch and writeSessionConfig replace the list under
     * lock instead of clearing it, so a copy already taken stays intact.
     */
    public ArrayList<FrameEntry> frameEntries;

    /**
     * Set only by createBackgroundBitmap and reused as the frame while an activity transition is
     * under way.
     */
    public Bitmap lastBitmap;

    /**
     * Gates the capture task: while false every tick does nothing, and startCaptureIfPossible
     * schedules a new task only while it is false.
     */
    public final AtomicBoolean isCapturing = new AtomicBoolean(false);
    /**
     * Index of the next frame file and entry; set to 0 for each new batch and on cancel.
     */
    public AtomicInteger frameIndex = new AtomicInteger(0);

    /**
     * Start of the current batch in ms; 0 means recording never started, which startNewRecording
     * treats as the first start.
     */
    public AtomicLong recordingStartTime = new AtomicLong(0);

    /**
     * Screen requested through setPendingScreenName, applied by the next startNewRecording;
     * currentScreenName is the screen of the batch being recorded.
     */
    public AtomicReference<String> pendingScreenName;
    public AtomicReference<String> currentScreenName;

    public String initialScreenName = "";

    /**
     * Futures of scheduled capture tasks, cancelled and replaced by cancelVideoCapture.
     */
    public ArrayList<Future<?>> captureFutures = new ArrayList<>();

    /**
     * Counts schedules started since the last cancel; isCaptureActive reports whether it is
     * nonzero.
     */
    public AtomicInteger activeCaptureCount = new AtomicInteger(0);

    /**
     * Time of the last stored frame, 0 before the first one, used by the idle check in the capture
     * task.
     */
    public AtomicLong lastFrameTime = new AtomicLong(0);

    /**
     * Frames still to capture even when no window is recent; the idle branch sets it to 1 and each
     * stored frame lowers it by one.
     */
    public final AtomicInteger pendingFrameCount = new AtomicInteger(0);

    /**
     * Guards frameEntries and the batch switch in startNewRecording; writeSessionConfig takes it
     * again inside that switch, which works because Java monitors are reentrant.
     */
    public final Object lock = new Object();

    public VideoRecorder() {
        frameEntries = new ArrayList<>();
        currentScreenName = new AtomicReference<>("");
        pendingScreenName = new AtomicReference<>(initialScreenName);
    }

    public final boolean isCaptureActive() {
        return activeCaptureCount.get() != 0;
    }

    public final AtomicLong getRecordingStartTime() {
        return recordingStartTime;
    }

    public final void setRecordingStartTime(AtomicLong recordingStartTime) {
        if (recordingStartTime == null) {
            throw new NullPointerException("recordingStartTime");
        }
        this.recordingStartTime = recordingStartTime;
    }

    private EventManager getTracker() {
        return (EventManager) tracker.getValue();
    }

    private RecordingUploader getUploadApiHandler() {
        return (RecordingUploader) uploadApiHandler.getValue();
    }

    private SSHandler getSsHandler() {
        return (SSHandler) ssHandler.getValue();
    }

    private SessionManager getSessionHandler() {
        return (SessionManager) sessionHandler.getValue();
    }

    private ScreenLifecycleHandler getScreenLifecycleHandler() {
        return (ScreenLifecycleHandler) screenLifecycleHandler.getValue();
    }

    private VideoSize getMaxVideoSize() {
        return (VideoSize) maxVideoSize.getValue();
    }

    private RenderQueue getRenderQueue() {
        return (RenderQueue) renderQueue.getValue();
    }

    /**
     * Does nothing when already capturing or when the session manager reports recording inactive;
     * otherwise starts one schedule whose first tick runs at once (delay 0).
     */
    private void startCaptureIfPossible() {
        Logger.debug(TAG, "captureVideoSequenceIfPossible()");
        if (!isCapturing.get() && getSessionHandler().isRecordingActive()) {
            isCapturing.set(true);


            if (recordingExecutor.isShutdown()) {
                recordingExecutor = new ScheduledThreadPoolExecutor(2);
            }

            activeCaptureCount.incrementAndGet();

            captureFutures.add(recordingExecutor.scheduleAtFixedRate(createCaptureTask(), 0, getFrameIntervalMillis(), TimeUnit.MILLISECONDS));
        }
    }

    /**
     * Integer division of one second by the configured frame rate: 10 fps gives 100 ms and 3 fps
     * gives 333 ms. A rate of zero throws ArithmeticException, and a rate above 1000 gives a
     * period of 0, which scheduleAtFixedRate rejects.
     */
    private long getFrameIntervalMillis() {
        return 1000 / InitResponseStore.getFrameRate();
    }

    private Runnable createCaptureTask() {
        return new Runnable() {
            @Override
            public final void run() {
                // Checking the flag on every tick lets setupNewBatch stop frame storage at once,
                // even before the futures are cancelled.
                if (isCapturing.get()) {
                    try {
                        List<SSHandler.ViewRoot> viewRoots = getSsHandler().getViewRoots(getSessionHandler().getActivity());
                        boolean[] recentStates;
                        // The per-window frame timing used by checkWindowsRecent comes from frame
                        // metrics that exist only from API 24 (N), so on older versions every root
                        // counts as recent and a frame is taken on each tick.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            recentStates = new boolean[viewRoots.size()];
                            for (int i = 0; i < recentStates.length; i++) {
                                recentStates[i] = true;
                            }
                        } else {
                            recentStates = checkWindowsRecent(toWindows(viewRoots));
                        }

                        // One recent window is enough to capture the whole screen.
                        boolean isLastFrameRecent = false;
                        for (boolean windowRecent : recentStates) {
                            if (windowRecent) {
                                isLastFrameRecent = true;
                                break;
                            }
                        }

                        if (isLastFrameRecent || pendingFrameCount.get() > 0) {
                            Logger.debug("VIDEO_FRAME", "Should capture new frame.");

                            // Skips the tick while the screenshot handler is still busy;
                            // pendingFrameCount is left unchanged, so a forced frame is retried on
                            // the next tick.
                            if (!getSsHandler().isCapturing()) {
                                // The file is saved under the current frameIndex before
                                // addFrameEntry records the entry and increments the index, so
                                // file and entry share one index; only after that can the duration
                                // check start a new batch.
                                captureFrameAndStore(viewRoots, recentStates);

                                addFrameEntry();
                                checkRecordDurationLimit();
                                reportSessionUrl();

                                lastFrameTime.set(System.currentTimeMillis());
                                // This is a get followed by a set, not an atomic decrement, and
                                // after frames taken because a window was recent the count drops
                                // below zero, for example from 0 to -1. Only a value above zero
                                // forces a capture.
                                pendingFrameCount.set(pendingFrameCount.get() - 1);
                            }
                        } else {
                            // Before any frame lastFrameTime is 0, so now minus 0 exceeds the 2
                            // minutes and the first idle tick already asks for one forced frame on
                            // the next tick.
                            if (System.currentTimeMillis() - lastFrameTime.get() > recordDurationMillis) {
                                pendingFrameCount.set(1);
                            } else {
                                Logger.debug("VIDEO_FRAME", "App is idle -> do not catch new frame.");
                            }
                        }
                    } catch (Exception exception) {
                        // The exception is caught here so it never leaves run(); otherwise the
                        // executor would stop all later runs of this fixed-rate task.
                        getSsHandler().reset();
                        DebugUtils.logException(TAG, exception);
                    }
                }
            }
        };
    }

    /**
     * Keeps one slot per root and puts null where no window is found, so index i lines up with
     * viewRoots and with the recent flags passed to the screenshot.
     */
    private List<Window> toWindows(List<SSHandler.ViewRoot> viewRoots) {
        List<Window> windows = new ArrayList<Window>();
        for (SSHandler.ViewRoot rootView : viewRoots) {
            Window window = ViewUtils.getWindow(rootView.view);
            if (window != null) {
                windows.add(window);
            } else {
                windows.add(null);
            }
        }
        return windows;
    }

    /**
     * @param viewRoots - windows of the current view roots
     * @return for each window whether it drew a frame recently; a window without a known
     * frame time counts as recent
     */

    private boolean[] checkWindowsRecent(List<? extends Window> viewRoots) {
        long currentTimeMillis = System.currentTimeMillis();

        ArrayList<Boolean> result = new ArrayList<>(viewRoots.size());
        for (Window window : viewRoots) {
            // A window without a recorded start time counts as recent, so it is never skipped as
            // idle. A start 1000 ms ago is recent; one 5000 ms ago is idle.
            Long startTime = FrameMetricsCollector.INSTANCE.getStartTime(window);
            boolean isRecent = startTime == null
                    || currentTimeMillis - startTime < idleTimeoutMillis;
            result.add(isRecent);
        }
        return CollectionsKt.toBooleanArray(result);
    }

    /**
     * The first entry's duration is measured from batch start and later ones from the previous
     * entry's timestamp. With a batch start of 10000 and frames at 10100 and 10350, the durations
     * are 100 and 250. The index is incremented outside the lock.
     */
    private void addFrameEntry() {
        long currentTimeMillis = System.currentTimeMillis();
        synchronized (lock) { // the batch's frames are taken under the same lock
            if (frameEntries.isEmpty()) {
                frameEntries.add(new FrameEntry(frameIndex.get(), currentTimeMillis - recordingStartTime.get(), currentTimeMillis));
            } else {
                frameEntries.add(new FrameEntry(frameIndex.get(), currentTimeMillis - frameEntries.get(frameEntries.size() - 1).getTimestamp(), currentTimeMillis));
            }
        }
        frameIndex.incrementAndGet();
    }

    /**
     * Uses the limit from the SDK options and falls back to the default when the options are
     * absent or the limit lies outside the allowed min–max range. Once the batch is older than the
     * limit, a forced new batch is requested on asyncExecutor.
     */
    private void checkRecordDurationLimit() {
        CheckResponse.SDKOptions sdkOptions = InitResponseStore.getSdkOptions();
        Long maxRecordDuration = sdkOptions != null ? Long.valueOf(sdkOptions.getMaxRecordDuration()) : null;
        if (maxRecordDuration == null || maxRecordDuration < RecordingLimits.Companion.getMinRecordDuration() || maxRecordDuration > RecordingLimits.Companion.getMaxRecordDuration()) {
            maxRecordDuration = RecordingLimits.Companion.getDefaultRecordDuration();
        }

        if (System.currentTimeMillis() - recordingStartTime.get() > maxRecordDuration) {
            startNewRecordingAsync(true);
        }
    }

    /**
     * Runs after every stored frame. When reporting is on and a play URL exists, it passes a label
     * and the URL to a static setString(String, String) found by reflection. If the class or
     * method is missing, the exception is only logged.
     */
    private void reportSessionUrl() {
        if (InitResponseStore.isSessionUrlReportingEnabled()) {
            InitResponse initResponse = InitResponseStore.getInitResponse();
            if ((initResponse != null ? initResponse.getPlayUrl() : null) != null) {
                try {
                    Method setStringMethod = Class.forName("c.e.a.a").getMethod("setString", new Class[]{String.class, String.class});
                    Object[] args = new Object[2];
                    args[0] = "Smartlook session URL: ";
                    // The store is read a second time; a null here throws into the catch below and
                    // is logged like a lookup failure.
                    InitResponse currentInitResponse = InitResponseStore.getInitResponse();
                    if (currentInitResponse != null) {
                        args[1] = currentInitResponse.getPlayUrl();
                        setStringMethod.invoke(null, args);
                    } else {
                        throw new NullPointerException();
                    }
                } catch (Exception exception) {
                    DebugUtils.logException(TAG, exception);
                }
            }
        }
    }

    public final void startNewRecordingAsync(final boolean forceNewBatch) {
        asyncExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                startNewRecording(forceNewBatch);
            }
        });
    }

    /**
     * On the first call (start time 0) it records the start and opens a batch. A later call within
     * the minimum batch duration only renames the current screen, even when forceNewBatch is true.
     * Otherwise it sets up a new batch and restarts capture. For example, with a minimum of 1000
     * ms, a call 400 ms after start goes to keepSameBatch.
     */
    public final void startNewRecording(boolean forceNewBatch) {
        synchronized (lock) {
            Logger.debug(TAG, "startNewRecording(): currentRecordedScreen=[" + currentScreenName.get() + "] screenName=[" + pendingScreenName.get() + ']');
            if (recordingStartTime.get() == 0) {
                recordingStartTime.set(System.currentTimeMillis());
            } else if (System.currentTimeMillis() - recordingStartTime.get() < RecordingLimits.Companion.getMinBatchDuration()) {
                keepSameBatch(pendingScreenName.get());
                return;
            }

            setupNewBatch(pendingScreenName.get(), forceNewBatch);
            startCaptureIfPossible();
        }
    }

    /**
     * Frames, index and start time continue unchanged; only the screen name of the running batch
     * is updated.
     */
    private void keepSameBatch(String screenName) {
        Logger.debug(TAG, "keepSameBatch(): screenName=[" + screenName + ']');
        currentScreenName.set(screenName);
    }

    /**
     * Clears the capture flag first so that ticks stop storing frames, then restarts the index and
     * start time for the new batch.
     */
    private void setupNewBatch(String screenName, boolean forceNewBatch) {
        Logger.debug(TAG, "setupNewBatch(): screenName=[" + screenName + "] forceNewBatch=[" + forceNewBatch + ']');

        isCapturing.set(false);
        long currentTimeMillis = System.currentTimeMillis();
        frameIndex.set(0);
        recordingStartTime.set(currentTimeMillis);
        // Finalizes the previous batch only when it had a screen and either the screen changed or
        // a new batch is forced. "Home" to "Cart" finalizes, and "Home" to "Home" finalizes only
        // when forced.
        if ((!Objects.equals(currentScreenName.get(), "") && !currentScreenName.get().equals(screenName)) || (forceNewBatch && !Objects.equals(currentScreenName.get(), ""))) {
            Logger.debug(TAG, "setupNewBatch(): stop video capture and create video");
            String sessionName = getSessionHandler().getSessionId();
            Objects.requireNonNull(sessionName, "sessionHandler.getSessionName()");
            stopVideoCaptureAndCreateVideo(false, sessionName, false);
        }
        // The session's video start matches recordingStartTime set above.
        getSessionHandler().setVideoStart(currentTimeMillis);

        // When no finalize ran above, the previous batch's entries are dropped here.
        frameEntries = new ArrayList<>();
        currentScreenName.set(screenName);
    }

    /**
     * No screenshot is taken during an activity transition: the last background bitmap is reused,
     * or a black one of maximum video size is made. Each required input that is null throws
     * NullPointerException, which the capture task catches.
     */
    private Bitmap createFrameBitmap(List<SSHandler.ViewRoot> viewRoots, boolean[] recentViews) throws Exception {
        if (!getScreenLifecycleHandler().getActivityTransition().get()) {
            View currentView = getSessionHandler().getCurrentView();
            Objects.requireNonNull(currentView, "sessionHandler.getCurrentActivityRootView()");
            int rotation = getSessionHandler().getRotation();
            List<WeakReference<View>> trackedViews = getSessionHandler().getTrackedViews();
            Objects.requireNonNull(trackedViews, "sessionHandler.getBlacklistedViews()");
            List<WeakReference<View>> otherTrackedViews = getSessionHandler().getOtherTrackedViews();
            Objects.requireNonNull(otherTrackedViews, "sessionHandler.getWhitelistedViews()");
            List ignoredClasses = getSessionHandler().getIgnoredClasses();
            Objects.requireNonNull(ignoredClasses, "sessionHandler.getBlacklistedClasses()");
            return createProcessedFrame(
                    viewRoots,
                    recentViews,
                    currentView,
                    rotation,
                    trackedViews,
                    otherTrackedViews,
                    ignoredClasses
            );
        } else if (lastBitmap != null) {
            return lastBitmap;
        } else {
            // Mask 1 marks the color as not given, so the default applies and the 0 passed here is
            // replaced by Color.BLACK.
            return createBackgroundBitmap$default(this, 0, 1, null);
        }
    }

    /**
     * Writes the frames of the finished batch as a config file and as JSON for the session
     * and starts a new frame list.
     */
    private void writeSessionConfig(String sessionKey) {
        ArrayList<FrameEntry> tempSetup;
        synchronized (lock) {
            // The list is copied and swapped under lock so the capture thread can keep adding to a
            // fresh list while the file is written.
            tempSetup = new ArrayList<>(frameEntries);
            frameEntries = new ArrayList<>();
        }
        String sessionTempConfig = "";
        for (FrameEntry frame : tempSetup) {
            float duration = ((float) frame.getDuration()) / 1000.0f;
            // Each entry adds a fileName line and a duration line in seconds; 250 ms becomes
            // "duration 0.25 ".
            sessionTempConfig = new StringBuilder(sessionTempConfig).append("\nfileName '").append(frame.getFileName()).append("'\n").append("duration ").append(String.valueOf(duration)).append(" \n").toString();
        }
        SessionInstance session = getSessionHandler().getSessionByName(sessionKey);
        // Index recordCounter - 1 is also the one stopVideoCaptureAndCreateVideo enqueues for
        // rendering, and that method calls saveSession before this.
        FileUtils.writeFile(sessionTempConfig, FileUtils.getVideoConfigFile(true, sessionKey, session.getRecordCounter() - 1));
        String json = new Gson().toJson(tempSetup);
        FileUtils.writeFile(json, FileUtils.getVideoJsonConfigFile(true, sessionKey, session.getRecordCounter() - 1));
    }

    /**
     * When not recording, it deletes that recording's path and drops its upload files. When the
     * session records at the index, that recording is uploaded; when it is stopped at the index,
     * all session files are deleted. In any other case nothing happens.
     */
    public final void updateSessionRecording(String sessionKey, boolean isRecording, int recordingIndex) {
        if (sessionKey == null) {
            throw new NullPointerException("sessionKey");
        } else if (!isRecording) {
            deleteSessionFrame(sessionKey, recordingIndex);
            getUploadApiHandler().removeSessionFiles(sessionKey);
        } else if (getSessionHandler().getSessionByName(sessionKey).isRecordingAt(recordingIndex)) {
            writeFrameFile(sessionKey, recordingIndex);
        } else if (getSessionHandler().getSessionByName(sessionKey).isStoppedAt(recordingIndex)) {
            deleteSessionFiles(sessionKey);
            getUploadApiHandler().removeSessionFiles(sessionKey);
        }
    }

    /**
     * The name takes effect only at the next startNewRecording.
     */
    public final void setPendingScreenName(String screenName) {
        if (screenName != null) {
            pendingScreenName.set(screenName);
        } else {
            throw new NullPointerException("screenName");
        }
    }

    /**
     * The path is built from the session id, the session count and the current frameIndex. A
     * missing session id throws NullPointerException, which the capture task catches.
     */
    private void captureFrameAndStore(List<SSHandler.ViewRoot> viewRoots, boolean[] recentViews) throws Exception {
        String sessionName = getSessionHandler().getSessionId();
        Objects.requireNonNull(sessionName, "sessionHandler.getSessionName()");
        File destinationFile = FileUtils.getFrameFile(true, sessionName, getSessionHandler().getSessionCount(), frameIndex.get());
        String format = String.format("captureFrameAndStoreIt(): path=[%s]", destinationFile.getPath());
        Logger.debug(TAG, format);
        FileUtils.bitmapWriter.saveBitmap(createFrameBitmap(viewRoots, recentViews), 30, destinationFile);
    }

    /**
     * The recording index is passed to the uploader as a string.
     */
    private void writeFrameFile(String sessionKey, int recordingIndex) {
        String frameIndex = String.valueOf(recordingIndex);
        getUploadApiHandler().uploadRecording(sessionKey, false, frameIndex);
    }

    public static Bitmap createBackgroundBitmap$default(VideoRecorder videoCapture, int color, int defaultsMask, Object marker) {
        if ((defaultsMask & 1) != 0) {
            color = Color.BLACK;
        }
        return videoCapture.createBackgroundBitmap(color);
    }

    /**
     * Always cancels capture first. If the session allows recording, it flushes events unless this
     * is the final stop, saves the session, writes the frame list and, unless handling a crash,
     * enqueues the batch for rendering. Otherwise it deletes the session's files.
     */
    public final void stopVideoCaptureAndCreateVideo(boolean handleCrash, String sessionKey, boolean isFinal) {
        if (sessionKey != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("stopVideoCaptureAndCreateVideo(): handleCrash=[");
            stringBuilder.append(handleCrash);
            stringBuilder.append("] sessionKey=[");
            stringBuilder.append(sessionKey);
            stringBuilder.append("] isFinal=[");
            stringBuilder.append(isFinal);
            stringBuilder.append(']');
            Logger.debug(TAG, stringBuilder.toString());
    
            cancelVideoCapture();
            if (getSessionHandler().getSessionByName(sessionKey).isRecordingAllowed()) {
                if (!isFinal) {
                    getTracker().flush(isFinal, handleCrash, sessionKey);
                }
                Logger.debug(TAG, "stopVideoCaptureAndCreateVideo(): going to save record");
                getSessionHandler().getSessionByName(sessionKey).saveSession(isFinal);
                Logger.debug(TAG, "stopVideoCaptureAndCreateVideo(): going to write configuration");
                writeSessionConfig(sessionKey);
                if (!handleCrash) {
                    RenderQueue renderQueue = getRenderQueue();
                    SessionInstance session = getSessionHandler().getSessionByName(sessionKey);
                    renderQueue.enqueue(sessionKey, false, session.getRecordCounter() - 1);
                }
            } else {
                deleteSessionFiles(sessionKey);
            }
        } else {
            throw new NullPointerException("sessionKey");
        }
    }

    public final void deleteSessionFrame(String sessionKey, int recordingIndex) {
        if (sessionKey != null) {
            FileUtils.deleteFile(FileUtils.getSessionPath(true, false, sessionKey, String.valueOf(recordingIndex)));
        } else {
            throw new NullPointerException("sessionKey");
        }
    }

    /**
     * Like deleteSessionFrame, but with no recording segment, so the deletion targets the session
     * path itself.
     */
    public final void deleteSessionFiles(String sessionKey) {
        if (sessionKey != null) {
            FileUtils.deleteFile(FileUtils.getSessionPath(true, false, sessionKey, new String[0]));
        } else {
            throw new NullPointerException("sessionKey");
        }
    }

    /**
     * Forwards to the render queue unchanged; a null key is rejected first.
     */
    public final void handleSessionUpdate(String sessionKey, boolean isRecording, int recordingId) {
        if (sessionKey != null) {
            getRenderQueue().enqueue(sessionKey, isRecording, recordingId);
        } else {
            throw new NullPointerException("sessionKey");
        }
    }

    public final int getFrameWidth() {
        return frameWidth;
    }

    public final void setFrameWidth(int width) {
        frameWidth = width;
    }

    public final int getFrameHeight() {
        return frameHeight;
    }

    public final void setFrameHeight(int height) {
        frameHeight = height;
    }

    private Bitmap createProcessedFrame(
            List<SSHandler.ViewRoot> viewRoots,
            boolean[] recentViews,
            View activityRootView,
            int rotation,
            List<? extends WeakReference<View>> blacklist,
            List<? extends WeakReference<View>> whitelist,
            List<? extends Class<?>> blacklistedClasses
    ) {
        // Masked view bounds are collected both before and after the screenshot, and drawMasks
        // receives both maps.
        Map<View, Rect> preFrameSnapshot = ViewMasker.INSTANCE.collectMaskedViews(
                activityRootView,
                blacklist,
                whitelist,
                blacklistedClasses
        );
        Bitmap frame = getSsHandler().takeScreenshot(viewRoots, recentViews);

        Map<View, Rect> afterFrameSnapshot = ViewMasker.INSTANCE.collectMaskedViews(
                activityRootView,
                blacklist,
                whitelist,
                blacklistedClasses
        );


        Bitmap sensitiveVideoFrame;
        sensitiveVideoFrame = ViewMasker.INSTANCE.drawMasks(frame, preFrameSnapshot, afterFrameSnapshot);

        /* Rotation */
        sensitiveVideoFrame = ViewMasker.INSTANCE.rotateBitmap(sensitiveVideoFrame, rotation);

        /* Scale */
        VideoSize maxVideoSize = getMaxVideoSize();

        // Each frame is fitted to the maximum size on its own after rotation, so a rotated frame
        // can get a size different from the stored frameWidth and frameHeight.
        VideoSize optimalVideoSize = ViewMasker.INSTANCE.fitVideoSize(maxVideoSize, sensitiveVideoFrame);

        // Only the first frame after a zero size sets the dimensions and publishes them to
        // InitResponseStore.
        if (frameHeight == 0 || frameWidth == 0) {
            frameWidth = optimalVideoSize.getWidth();
            frameHeight = optimalVideoSize.getHeight();

            InitResponseStore.setVideoSize(optimalVideoSize);
        }

        return ViewMasker.INSTANCE.scaleBitmap(sensitiveVideoFrame, optimalVideoSize);
    }

    /**
     * The bitmap uses the maximum video size, not the frame size, and is kept in lastBitmap for
     * reuse during transitions.
     */
    public final Bitmap createBackgroundBitmap(@ColorInt int color) {
        lastBitmap = BitmapUtils.INSTANCE.createSolidBitmap(getMaxVideoSize().getWidth(), getMaxVideoSize().getHeight(), color);
        Bitmap bitmap = lastBitmap;
        if (bitmap != null) {
            return bitmap;
        }
        throw new NullPointerException();
    }

    /**
     * Shuts the executor down and cancels every future with interruption. The resets after the if
     * run even when it was already shut down. The start time becomes the current time, not 0, so a
     * startNewRecording within the minimum batch duration after this keeps the batch instead of
     * setting up a new one.
     */
    public final void cancelVideoCapture() {
        Logger.debug(TAG, "cancelVideoCapture()");
        if (!recordingExecutor.isShutdown()) {
            recordingExecutor.shutdownNow();
            Iterator<Future<?>> it = captureFutures.iterator();
            while (it.hasNext()) {
                ((Future) it.next()).cancel(true);
            }
            activeCaptureCount.set(0);
            captureFutures = new ArrayList<>();
        }
        isCapturing.set(false);
        frameIndex.set(0);
        recordingStartTime.set(System.currentTimeMillis());
    }
}
