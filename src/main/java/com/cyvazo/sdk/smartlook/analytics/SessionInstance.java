/*
 * Holds the state of one recording session: the event lists for the current record, the server
 * config, and the init responses keyed by record index. Lifecycle callbacks and the input hooks
 * append events to the lists while the `saving` flag is clear. `saveSession` writes the lists to a
 * numbered metadata file, advances `recordCounter` and starts fresh lists for the next record.
 * `setRecordingConfig` and `putInitResponse` persist server replies and drive the chain of
 * `initRecording` requests. That chain needs one response per record index before uploads go out.
 */
package com.cyvazo.sdk.smartlook.analytics;

import android.app.Activity;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.cyvazo.sdk.smartlook.analytics.capture.masking.ActivityNames;
import com.cyvazo.sdk.smartlook.analytics.tracking.frame.FrameMetricsCollector;
import com.cyvazo.sdk.smartlook.analytics.model.ActivityEvent;
import com.cyvazo.sdk.smartlook.analytics.model.FocusEvent;
import com.cyvazo.sdk.smartlook.analytics.model.KeyboardEvent;
import com.cyvazo.sdk.smartlook.analytics.model.MultitouchEvent;
import com.cyvazo.sdk.smartlook.analytics.model.OrientationEvent;
import com.cyvazo.sdk.smartlook.analytics.model.RecordMetadata;
import com.cyvazo.sdk.smartlook.analytics.capture.render.RendererProvider;
import com.cyvazo.sdk.smartlook.model.CheckResponse;
import com.cyvazo.sdk.smartlook.model.InitResponse;
import com.cyvazo.sdk.smartlook.di.ServiceLocator;
import com.cyvazo.sdk.smartlook.util.DebugUtils;
import com.cyvazo.sdk.smartlook.util.FileUtils;
import com.cyvazo.sdk.smartlook.util.IdGenerator;
import com.cyvazo.sdk.smartlook.util.JsonFormatter;
import com.cyvazo.sdk.smartlook.util.Logger;
import com.google.gson.Gson;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class SessionInstance {
    public static final String TAG = "SessionInstance";
    public boolean closing;
    /**
     * Holds start and stop entries for both activities and fragments, told apart by the second
     * constructor argument of each event.
     */
    public ArrayList<ActivityEvent> activeActivities = new ArrayList<>();
    public ArrayList<FocusEvent> selectors = new ArrayList<>();
    public ArrayList<KeyboardEvent> keyboardEvents = new ArrayList<>();
    public ArrayList<MultitouchEvent> multitouchEvents = new ArrayList<>();
    public ArrayList<OrientationEvent> orientationEvents = new ArrayList<>();
    /**
     * Points at the most recently started activity without keeping it alive.
     */
    public WeakReference<Activity> weakActivity = null;
    public String sessionName;
    public long startTime;
    /**
     * Zero means no video start has been recorded for the current record yet; see `setVideoStart`.
     */
    public long videoStart;
    /**
     * Set by `onFocusGained` and read by `onFocusLost` to compute how long focus lasted.
     */
    public long focusStart;
    public CheckResponse recordingConfig;
    /**
     * Keyed by the record index as a decimal string ("0", "1", …), matching `recordCounter` at the
     * time the record was made.
     */
    public HashMap<String, InitResponse> initResponses;
    public String sessionId;
    public int recordCounter;
    public boolean backgroundSession;
    /**
     * Shared by activities and fragments, keyed by name, so a fragment and an activity with the
     * same name overwrite each other's start time.
     */
    public HashMap<String, Long> activityStartTimes;
    // Set while a record is being serialized; incoming events are ignored meanwhile
    public AtomicBoolean saving;

    @Override
    public String toString() {
        return "SessionInstance{" +
                "activeActivities=" + activeActivities +
                ", selectors=" + selectors +
                ", keyboard_events" + keyboardEvents +
                ", multitouches=" + multitouchEvents +
                ", orientation_events=" + orientationEvents +
                ", weakActivity=" + weakActivity +
                ", sessionName='" + sessionName + '\'' +
                ", start=" + startTime +
                ", videoStart=" + videoStart +
                ", checkResponse=" + recordingConfig +
                ", initResponses=" + initResponses +
                ", isClosing=" + closing +
                ", recordCounter=" + recordCounter +
                ", isBackgroundSession=" + backgroundSession +
                '}';
    }

    public InitResponse getInitResponse(String key) {
        return initResponses.get(key);
    }

    public boolean hasInitResponse(String key) {
        // Requires a recording config as well as the response, so it stays false until the config
        // has arrived.
        return recordingConfig != null && initResponses.get(key) != null;
    }

    public String getSessionName() {
        return sessionName;
    }

    public long getStartTime() {
        return startTime;
    }

    public SessionInstance(boolean backgroundSession) {
        initResponses = new HashMap<>();
        closing = false;
        startTime = 0;
        videoStart = 0;
        focusStart = 0;
        sessionId = null;
        recordCounter = 0;
        this.backgroundSession = backgroundSession;
        activityStartTimes = new HashMap<>();
        saving = new AtomicBoolean(false);
        // Each instance gets a freshly generated name, which keys its config, init-response and
        // record files.
        sessionName = IdGenerator.generate();
    }

    public void setupFirstStart() {
        long now = System.currentTimeMillis();

        // A `startTime` of zero marks a session that has not started yet, so the recording check
        // and the timer reset happen only on the first call.
        if (startTime == 0) {
            Logger.debug(TAG, "First start setup");
            ServiceLocator.getRecorderApiHandler().checkRecording(false);
            activityStartTimes = new HashMap<>();
            startTime = now;
        }
    }

    public void onActivityStart(Activity activity) {
        long now = System.currentTimeMillis();

        String activityName = ActivityNames.getName(activity);
        // Stores the start time that `onActivityStop` later looks up by the same name to compute
        // the screen duration.
        activityStartTimes.put(activityName, now);
        ActivityEvent activityEvent = new ActivityEvent(now, activityName, "activity", "start", -1);
        activeActivities.add(activityEvent);
        ServiceLocator.getTracker().enterScreen(activityEvent.getId(), activityName, "activity");

        weakActivity = new WeakReference<>(activity);
        // Samples the display rotation on every activity start, so each new screen records its
        // orientation if it changed.
        updateOrientation(activity, now);
    }

    public void onActivityStop(Activity activity) {
        long now = System.currentTimeMillis();

        String activityName = ActivityNames.getName(activity);
        long activityStart;
        try {
            // Unboxing a missing map entry throws `NullPointerException`; it is caught and treated
            // as no start, which leaves the duration at -1.
            activityStart = activityStartTimes.get(activityName);
        } catch (NullPointerException npe) {
            activityStart = 0;
        }
        // -1 marks an unknown duration. For example, a start at 1000 and a stop at 1500 give 500.
        long duration = -1;
        if (activityStart != 0)
            duration = now - activityStart;
        ActivityEvent activityEvent = new ActivityEvent(now, activityName, "activity", "stop", duration);
        activeActivities.add(activityEvent);
        ServiceLocator.getTracker().exitScreen(activityEvent.getId(), activityName, "activity", duration);
    }

    public void onFragmentStart(String name) {
        long now = System.currentTimeMillis();

        activityStartTimes.put(name, now);
        ActivityEvent activityEvent = new ActivityEvent(now, name, "fragment", "start", -1);
        activeActivities.add(activityEvent);
        ServiceLocator.getTracker().enterScreen(activityEvent.getId(), name, "fragment");
    }

    public void onFragmentStop(String name) {
        long now = System.currentTimeMillis();

        long fragmentStart;
        try {
            // Same lookup as for activities: a fragment stopped without a recorded start gets
            // duration -1.
            fragmentStart = activityStartTimes.get(name);
        } catch (NullPointerException npe) {
            fragmentStart = 0;
        }
        long duration = -1;
        if (fragmentStart != 0)
            duration = now - fragmentStart;
        ActivityEvent activityEvent = new ActivityEvent(now, name, "fragment", "stop", duration);
        activeActivities.add(activityEvent);
        ServiceLocator.getTracker().exitScreen(activityEvent.getId(), name, "fragment", duration);
    }

    public void onFragmentChanged(String name) {
        // Without a config the session first asks the server for one; once a config exists, a
        // fragment change only fills in any missing init response.
        if (recordingConfig == null) {
            ServiceLocator.getRecorderApiHandler().checkRecording(false);
        } else {
            requestMissingInitResponse();
        }
    }

    public void onFocusLost(final FocusEvent e) {
        if (!saving.get()) {
            // The duration is measured from the last `onFocusGained`, so it assumes focus was
            // gained before it was lost.
            e.setDuration(System.currentTimeMillis() - focusStart);
            Logger.debug("FocusSelector", "Focus lost: " + DebugUtils.describe(e));
            selectors.add(e);
            ServiceLocator.getTracker().trackSelector("focus", e);
        }
    }

    public void onFocusGained(final FocusEvent e) {
        if (!saving.get()) {
            focusStart = System.currentTimeMillis();
            Logger.debug("FocusSelector", "Focus gained: " + DebugUtils.describe(e));
            selectors.add(e);
        }
    }

    public View getActivityRootView() {
        // Assumes an activity has been started and is still alive and has a decor view.
        return this.weakActivity.get().getWindow().peekDecorView().getRootView();
    }

    public Activity getActivity() {
        if (weakActivity == null)
            return null;
        return weakActivity.get();
    }

    public boolean isClosing() {
        return closing;
    }

    public CheckResponse getRecordingConfig() {
        return recordingConfig;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isRecordingAllowed() {
        // A missing config counts as allowed, so recording can begin before the server has
        // answered.
        boolean generalAllow = recordingConfig == null || recordingConfig.isRecordingAllowed();
        if (!generalAllow) {
            return false;
        }
        // Even when the config allows recording, the file permission and a renderer for argument 1
        // must both be available.
        boolean possibleToModifyActivities =
                FileUtils.hasPermission() && RendererProvider.get(1) != null;
        return possibleToModifyActivities;
    }

    public boolean isAnalyticsAllowed() {
        boolean generalAllow = recordingConfig == null || recordingConfig.isAnalyticsAllowed();
        return generalAllow && FileUtils.hasPermission();
    }

    public boolean isSessionReady() {
        // True only when the config and the init response for the record currently being filled
        // are both present.
        return recordingConfig != null && initResponses.get(String.valueOf(recordCounter)) != null;
    }

    public boolean hasInitResponseAt(int idx) {
        String key = String.valueOf(idx);
        return recordingConfig != null && initResponses.get(key) != null;
    }

    public boolean isRecordingAt(int idx) {
        // `isRecordingAt` and `isStoppedAt` both require an init response, then split on
        // `isRecordingAllowed`, so with no response both are false.
        return hasInitResponseAt(idx) && isRecordingAllowed();
    }

    public boolean isStoppedAt(int idx) {
        return hasInitResponseAt(idx) && !isRecordingAllowed();
    }

    public int getRecordCounter() {
        return recordCounter;
    }

    public boolean isBackgroundSession() {
        return backgroundSession;
    }

    public void saveSession(boolean closeSession) {
        // The flag makes the add methods drop events while the metadata object is built from the
        // current lists.
        saving.set(true);
        RecordMetadata recordMetadata = new RecordMetadata(multitouchEvents, selectors, activeActivities, orientationEvents, keyboardEvents, startTime, sessionName, recordCounter, videoStart);
        saving.set(false);
        Logger.debug("SessionFrameMetrics", FrameMetricsCollector.takeSnapshot().toString());

        // Save metadata to file
        File metaFile = FileUtils.getRecordFile(true, sessionName, recordCounter);
        String recordMetadataJson = new Gson().toJson(recordMetadata);
        FileUtils.writeFile(recordMetadataJson, metaFile);
        Logger.debug(TAG, String.format("Saving session to path=[%s]", metaFile.getPath()));
        Logger.debug(TAG, "Serialized data:\n" + JsonFormatter.format(recordMetadataJson));

        // Advanced after the file is written, so the file just saved uses the old index and new
        // events go to the next one.
        recordCounter++;

        // A closing session keeps its lists and requests no further init responses.
        if (closeSession) {
            closing = true;
            return;
        }

        if (recordingConfig != null) {
            // `recordCounter` now points at the new record, so this asks for its init response if
            // nothing earlier is missing.
            requestMissingInitResponse();
        }

        // SETUP NEW RECORD ENV
        startTime = System.currentTimeMillis();
        videoStart = 0;
        activeActivities = new ArrayList<>();
        selectors = new ArrayList<>();
        keyboardEvents = new ArrayList<>();
        multitouchEvents = new ArrayList<>();
        // Carries the last orientation into the new record with its time moved to the new start.
        // For example, [0 at t1, 1 at t2] becomes [1 at startTime].
        if (orientationEvents.size() > 0) {
            OrientationEvent lastOrientationEvent = orientationEvents.get(orientationEvents.size() - 1);
            orientationEvents = new ArrayList<>();
            lastOrientationEvent.setTime(startTime);
            orientationEvents.add(lastOrientationEvent);
        }
    }

    public void setRecordingConfig(@NonNull CheckResponse checkResponse) {
        // Assigned before the checks below, so `isAnalyticsAllowed` and `isRecordingAllowed`
        // evaluate the new config.
        this.recordingConfig = checkResponse;
        File checkFile = FileUtils.getConfigFile(true, sessionName);
        String checkResponseJson = new Gson().toJson(checkResponse);
        FileUtils.writeFile(checkResponseJson, checkFile);
        // If analytics is refused, the tracker's session is cleared; if recording is refused,
        // capture is cancelled and this session's files are deleted.
        sendAnalyticsIfAllowed();
        startRecordingIfAllowed();
    }

    public void putInitResponse(@NonNull InitResponse initResponse, String key) {
        initResponses.put(key, initResponse);
        // Each response overwrites `sessionId`, so it holds the id from the latest reply.
        sessionId = initResponse.getSid();
        File file = FileUtils.getInitResponseFile(true, sessionName, key);
        FileUtils.writeFile(new Gson().toJson(initResponse), file);
        // The key must parse as an integer. For an earlier record whose data file already exists,
        // the upload can start now that its init response is known.
        if (Integer.valueOf(key) < recordCounter) {
            if (FileUtils.getIfExists(FileUtils.getRecordDataFile(false, sessionName, key)) != null) {
                ServiceLocator.getUploadApiHandler().uploadRecording(sessionName, false, key);
            }
        }
        // Continues the chain: each stored response triggers the request for the next missing
        // index.
        requestMissingInitResponse();
    }

    public void setVideoStart(long videoStart) {
        // Only the first value after a reset is kept; `saveSession` sets it back to 0 for each new
        // record.
        if (this.videoStart == 0) {
            this.videoStart = videoStart;
        }
    }

    public void addKeyboardEvent(KeyboardEvent keyboardEvent) {
        if (!saving.get()) {
            keyboardEvents.add(keyboardEvent);
        }
    }

    public void addMultitouchEvent(MultitouchEvent multiTouch) {
        if (!saving.get()) {
            multitouchEvents.add(multiTouch);
        }
    }

    public void addSelector(FocusEvent focusEvent) {
        if (!saving.get()) {
            selectors.add(focusEvent);
        }
    }

    public int getOrientationDegrees() {
        int degrees = 0;
        // Maps the stored rotation index 0–3 back to degrees, so index 1 gives 90. The list must
        // not be empty.
        switch (orientationEvents.get(orientationEvents.size() - 1).getOrientation()) {
            case 0:
                degrees = 0;
                break;
            case 1:
                degrees = 90;
                break;
            case 2:
                degrees = 180;
                break;
            case 3:
                degrees = 270;
                break;
        }
        return degrees;
    }

    public void updateOrientation(Activity activity, long now) {
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int orientation = display.getRotation();
        int orientationEventRotation = 0;
        // Converts the platform rotation constant to the index 0–3 that `getOrientationDegrees`
        // expects.
        switch (orientation) {
            case Surface.ROTATION_0:
                orientationEventRotation = 0;
                break;
            case Surface.ROTATION_90:
                orientationEventRotation = 1;
                break;
            case Surface.ROTATION_180:
                orientationEventRotation = 2;
                break;
            case Surface.ROTATION_270:
                orientationEventRotation = 3;
                break;
        }
        if (!saving.get()) {
            // An event is added only when the rotation differs from the last one recorded, so
            // repeated calls at the same orientation add nothing.
            if (orientationEvents.isEmpty() ||
                    orientationEvents.get(orientationEvents.size() - 1).getOrientation() != orientationEventRotation) {
                orientationEvents.add(new OrientationEvent(now, orientationEventRotation));
            }
        }
    }

    private void requestMissingInitResponse() {
        // Scans indices 0 to `recordCounter` and requests only the first missing one. For example,
        // with counter 2 and only "0" present, just "1" is requested. When "1" arrives,
        // `putInitResponse` calls this again and requests "2".
        for (int i = 0; i <= recordCounter; i++) {
            String sKey = String.valueOf(i);
            if (initResponses.get(sKey) == null) {
                ServiceLocator.getRecorderApiHandler().initRecording(false, sKey);
                return;
            }
        }
    }

    private void startRecordingIfAllowed() {
        if (!isRecordingAllowed()) {
            ServiceLocator.getVideoCaptureHandler().cancelVideoCapture();
            ServiceLocator.getVideoCaptureHandler().deleteSessionFiles(sessionName);
        }
    }

    private void sendAnalyticsIfAllowed() {
        if (!isAnalyticsAllowed())
            ServiceLocator.getTracker().clearSession();
    }
}
