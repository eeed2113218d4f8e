/*
 * Holds the one active SessionInstance and the sessions already closed, and lets the rest of the
 * SDK reach the active session through null-guarded calls. With nothing running, those calls
 * return a neutral value: null, false, 0 or an empty name. startSession creates the session, and
 * closeSession flushes it, stops its capture and moves it into finishedSessions keyed by its name.
 * getSessionByName looks among the closed sessions before falling back to the active one. It also
 * keeps the views marked for tracking, held by weak references, and a set of view classes to
 * ignore, which starts with EditText and WebView.
 */
package com.cyvazo.sdk.smartlook.analytics;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.cyvazo.sdk.smartlook.analytics.model.FocusEvent;
import com.cyvazo.sdk.smartlook.analytics.model.KeyboardEvent;
import com.cyvazo.sdk.smartlook.analytics.model.MultitouchEvent;
import com.cyvazo.sdk.smartlook.model.CheckResponse;
import com.cyvazo.sdk.smartlook.model.InitResponse;
import com.cyvazo.sdk.smartlook.di.ServiceLocator;
import com.cyvazo.sdk.smartlook.util.InitResponseStore;
import com.cyvazo.sdk.smartlook.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SessionManager {

    public final String TAG = SessionManager.class.getSimpleName();

    public SessionInstance currentSession;

    /**
     * Closed sessions keyed by the name they had when cleanCurrentSession ran; a later session
     * with the same name replaces the entry.
     */
    public HashMap<String, SessionInstance> finishedSessions = new HashMap<>();

    /**
     * Last orientation read from a session, kept so getRotation still answers after the session
     * closes.
     */
    public int rotation;

    /**
     * Weak references, so tracking a view does not keep it from being garbage collected; readers
     * must expect get() to return null.
     */
    public List<WeakReference<View>> trackedViews = new ArrayList<>();

    public List<WeakReference<View>> otherTrackedViews = new ArrayList<WeakReference<View>>();

    public Set<Class> ignoredClasses = new HashSet<>();

    public SessionManager() {
        ignoredClasses.add(EditText.class);
        ignoredClasses.add(WebView.class);
    }

    public void startSession() {
        // Calling again while a session exists does nothing, so the tracker is resumed only for a
        // new session.
        if (currentSession != null) {
            return;
        }
        ServiceLocator.getTracker().resume();
        currentSession = new SessionInstance(false);
        currentSession.setupFirstStart();
    }

    public int getRotation() {
        int returnValue = rotation;

        // Refreshes the cached value from the session on each call; with no session it returns the
        // last value read, or 0 if none was ever read.
        if (currentSession != null) {
            returnValue = currentSession.getOrientationDegrees();
            rotation = returnValue;
        }
        return returnValue;
    }

    public long getSessionStartTime() {
        if (currentSession == null) {
            return 0;
        }
        return currentSession.getStartTime();
    }

    public String getSessionId() {
        if (currentSession == null) {
            // With no session this gives an empty name rather than null, so callers such as the
            // cache scan can compare it with equals directly.
            return "";
        }
        return currentSession.getSessionName();
    }

    public View getCurrentView() {
        // There is no null check here or in getActivity, getSessionCount, isRecordingAt,
        // isStoppedAt and onFragmentChanged: these need a started session.
        return currentSession.getActivityRootView();
    }

    public Activity getActivity() {
        return currentSession.getActivity();
    }

    public List<WeakReference<View>> getTrackedViews() {
        return trackedViews;
    }

    public void addSelector(FocusEvent event) {
        if (currentSession == null) {
            return;
        }
        currentSession.addSelector(event);
    }

    public void onFocusGained(FocusEvent event) {
        if (currentSession == null) {
            return;
        }
        currentSession.onFocusGained(event);
    }

    public void onActivityStart(Activity activity) {
        if (currentSession == null) {
            return;
        }
        currentSession.onActivityStart(activity);
    }

    public void onFocusLost(FocusEvent event) {
        if (currentSession == null) {
            return;
        }
        currentSession.onFocusLost(event);
    }

    public CheckResponse getSessionConfig() {
        if (currentSession == null) {
            return null;
        }
        return currentSession.getRecordingConfig();
    }

    public String getServerSessionId() {
        if (currentSession == null) {
            return null;
        }
        return currentSession.getSessionId();
    }

    public boolean isRecordingActive() {
        if (currentSession == null) {
            return false;
        }
        return currentSession.isRecordingAllowed();
    }

    public void saveSession(boolean closeSession) {
        if (currentSession == null) {
            return;
        }
        currentSession.saveSession(closeSession);
    }

    public boolean isAnalyticsAllowed() {
        if (currentSession == null) {
            return false;
        }
        return currentSession.isAnalyticsAllowed();
    }

    public void setSessionConfig(@NonNull CheckResponse response) {
        if (currentSession == null) {
            return;
        }
        currentSession.setRecordingConfig(response);
    }

    public void addInitResponse(@NonNull InitResponse response, String name) {
        if (currentSession == null) {
            return;
        }
        currentSession.putInitResponse(response, name);
    }

    public boolean isSessionReady() {
        if (currentSession == null) {
            return false;
        }
        return currentSession.isSessionReady();
    }

    public int getSessionCount() {
        return currentSession.getRecordCounter();
    }

    public boolean isRecordingAt(int time) {
        return currentSession.isRecordingAt(time);
    }

    public boolean isStoppedAt(int time) {
        return currentSession.isStoppedAt(time);
    }

    public void setVideoStart(long sessionTime) {
        if (currentSession == null) {
            return;
        }
        currentSession.setVideoStart(sessionTime);
    }

    public void onActivityStop(Activity activity) {
        if (currentSession == null) {
            return;
        }
        currentSession.onActivityStop(activity);
    }

    public void onFragmentChanged(String tag) {
        currentSession.onFragmentChanged(tag);
    }

    public void updateOrientation(Activity activity) {
        if (currentSession == null) {
            return;
        }
        currentSession.updateOrientation(activity, System.currentTimeMillis());
    }

    public void closeSession(boolean runNow) {
        if (currentSession == null) {
            return;
        }
        Logger.debug(TAG, "Closing session");
        // The name is read before cleanCurrentSession clears currentSession, after which
        // getSessionId would return an empty name. Both the flush and the video stop need the
        // closing session's name.
        String oldSessionName = getSessionId();
        ServiceLocator.getTracker().flush(true, runNow, oldSessionName);
        // Clears the play URL in the stored init response and writes the response back; nothing is
        // done when no response is stored.
        InitResponse response = InitResponseStore.getInitResponse();
        if (response != null) {
            response.setPlayUrl(null);
            InitResponseStore.storeInitResponse(response);
        }
        // After this call currentSession is null, so the video stop below is given the saved name
        // instead of reading it.
        cleanCurrentSession();
        ServiceLocator.getVideoCaptureHandler().stopVideoCaptureAndCreateVideo(runNow, oldSessionName, true);
    }

    public boolean hasSession() {
        return getSession() != null;
    }

    public boolean hasPendingSessions() {
        // Pending means the current session is closing or at least one closed session is still
        // held in finishedSessions.
        return (currentSession != null && currentSession.isClosing()) || finishedSessions.size() > 0;
    }

    /**
     * Returns the finished session stored under an empty name, otherwise the current one.
     */
    public SessionInstance getSession() {
        return getSessionByName("");
    }

    public boolean hasInitResponse(String screenName) {
        if (currentSession == null) {
            return false;
        }
        return currentSession.hasInitResponse(screenName);
    }

    /** The server could not be reached: asks again */
    public void onInitFallback(String recordOrder) {
        // Without a recording config the check is repeated; once a config exists, recording is
        // started again for recordOrder. currentSession must not be null.
        if (currentSession.getRecordingConfig() == null) {
            ServiceLocator.getRecorderApiHandler().checkRecording(false);
        } else {
            ServiceLocator.getRecorderApiHandler().initRecording(false, recordOrder);
        }
    }

    public InitResponse getInitResponse(String name) {
        if (currentSession == null) {
            return null;
        }
        return currentSession.getInitResponse(name);
    }

    public void cleanCurrentSession() {
        // Requires a current session, which is stored under its present name; setSessionKey may
        // have changed that name.
        finishedSessions.put(currentSession.getSessionName(), currentSession);
        currentSession = null;
        Logger.debug(TAG, "Session cleaned");
        for (Map.Entry<String, SessionInstance> entry : finishedSessions.entrySet()) {
            Logger.debug(TAG, String.format("Session cleaned: hashmapObjects=[%s]", entry.getValue().toString()));
        }
    }

    public SessionInstance getSessionByName(String name) {
        // The name is looked up only among closed sessions; when it is not found, the current
        // session is returned whatever its name. Example: with a closed session "a" and a running
        // "b", asking for "c" yields "b".
        SessionInstance oldSession = finishedSessions.get(name);
        if (oldSession != null) {
            return oldSession;
        }
        if (currentSession != null) {
            return currentSession;
        }

        return null;
    }

    public void addIgnoredClass(Class cls) {
        ignoredClasses.add(cls);
    }

    public void removeIgnoredClass(Class cls) {
        ignoredClasses.remove(cls);
    }

    public List<Class> getIgnoredClasses() {
        // Returns a copy, so changing the returned list leaves the ignored set untouched; its
        // order follows the HashSet and is not fixed.
        return new ArrayList<>(ignoredClasses);
    }

    public void trackOtherView(View v) {
        otherTrackedViews.add(new WeakReference<View>(v));
    }

    public void trackView(View v) {
        trackedViews.add(new WeakReference<View>(v));
    }

    public List<WeakReference<View>> getOtherTrackedViews() {
        return otherTrackedViews;
    }

    public void untrackView(View v) {
        removeViewFromList(v, trackedViews);
    }

    public void untrackOtherView(View v) {
        removeViewFromList(v, otherTrackedViews);
    }

    private void removeViewFromList(View v, List<WeakReference<View>> list) {
        // Removes only the first entry whose view equals v; entries whose view has been collected
        // are skipped, not removed.
        for (int i = 0; i < list.size(); i++) {
            WeakReference<View> ref = list.get(i);
            if (ref.get() != null && ref.get().equals(v)) {
                list.remove(i);
                break;
            }
        }
    }

    public void onFragmentStart(String screenName) {
        if (currentSession == null) {
            return;
        }
        currentSession.onFragmentStart(screenName);
    }

    public void addMultitouchEvent(MultitouchEvent event) {
        if (currentSession == null) {
            return;
        }
        currentSession.addMultitouchEvent(event);
    }

    public void addKeyboardEvent(KeyboardEvent event) {
        if (currentSession == null) {
            return;
        }
        currentSession.addKeyboardEvent(event);
    }

    public void setSessionKey(String sessionKey) {
        if (currentSession == null) {
            return;
        }
        // Renames the current session in place; getSessionId, the cache scan and the key used on
        // close all see the new name.
        currentSession.sessionName = sessionKey;
    }
}
