/*
 * Works through session directories left in the cache directory one at a time, so that their
 * recordings and analytics can be uploaded. checkCachedSessions builds a queue of directory names
 * once, leaving out the directory of a running session, and processNextCachedSession pops the head
 * and starts a SessionUploader for it. Callbacks from the network layer land here and are
 * forwarded to the current uploader. That uploader calls processNextCachedSession again when a
 * directory is finished, so the queue drains as a chain of uploads rather than in a loop.
 */
package com.cyvazo.sdk.smartlook.analytics;

import androidx.annotation.NonNull;

import com.cyvazo.sdk.smartlook.model.CheckResponse;
import com.cyvazo.sdk.smartlook.model.InitResponse;
import com.cyvazo.sdk.smartlook.di.ServiceLocator;
import com.cyvazo.sdk.smartlook.util.FileUtils;
import com.cyvazo.sdk.smartlook.util.Logger;

import java.io.File;
import java.util.ArrayList;

public class SessionCacheManager {
    public final String TAG = SessionCacheManager.class.getSimpleName();

    /**
     * Queue of directory names still to process; stays null when the cache directory is missing or
     * cannot be listed, and then nothing is processed.
     */
    public ArrayList<String> cachedSessionNames;
    /**
     * Uploader for the directory being processed; it is replaced each time a queued name starts,
     * and most methods below forward to it.
     */
    public SessionUploader currentUploader;
    public boolean cacheChecked = false;
    public SessionManager sessionManager;

    public SessionCacheManager() {
        sessionManager = ServiceLocator.getSessionHandler();
    }

    public void checkCachedSessions() {
        // The scan runs at most once per instance; later calls return without starting anything.
        if (cacheChecked) return;
        cacheChecked = true;

        File sessionDir = new File(FileUtils.cacheDirPath);
        if (sessionDir.exists()) {
            File[] files = sessionDir.listFiles();

            if (files != null) {
                cachedSessionNames = new ArrayList<>();
                for (File file : files) {
                    Logger.debug(TAG, String.format("checkCachedSessions(): looking at file=[%s]", file.getName()));
                    // Leaves out the directory named after the running session.
                    if (!file.getName().equals(sessionManager.getSessionId())) {
                        cachedSessionNames.add(file.getName());
                    }
                }
            }
        }
        processNextCachedSession();
    }

    public void processNextCachedSession() {
        if (cachedSessionNames != null && cachedSessionNames.size() > 0) {
            processCachedSession(cachedSessionNames.remove(0));
        }
    }

    private void processCachedSession(@NonNull String sessionName) {
        Logger.debug(TAG, String.format("processCachedSession(): would handle sessionName=[%s]", sessionName));
        currentUploader = new SessionUploader(sessionName);
        currentUploader.start();
    }

    public void onSessionUploadResult(boolean success) {
        // A successful result goes on to recordings; otherwise the cached video is dropped and
        // only analytics are sent.
        if (success) {
            currentUploader.uploadRecordings();
        } else {
            currentUploader.deleteCachedRecordings();
            currentUploader.uploadAnalytics();
        }
    }

    public CheckResponse getCheckResponse() {
        if (currentUploader == null) {
            return null;
        }
        return currentUploader.getConfig();
    }

    public void setCheckResponse(@NonNull CheckResponse response) {
        Logger.debug(TAG, "setCheckResponse()");
        if (currentUploader != null) {
            currentUploader.setConfig(response);
        }
    }

    public void setInitResponse(@NonNull InitResponse response, String sessionName) {
        Logger.debug(TAG, "setInitResponse()");
        if (currentUploader != null) {
            currentUploader.addInitResponse(response, sessionName);
        }
    }

    public InitResponse getInitResponse(String sessionName) {
        if (currentUploader == null) {
            return null;
        }
        return currentUploader.getInitResponseByName(sessionName);
    }

    public void onRecordingUploaded(boolean attempted) {
        Logger.debug(TAG, "recordingDataUploaded()");
        if (currentUploader != null) {
            // true means the upload was tried, so the whole session directory is deleted and the
            // next queued name starts; false tries the recording upload again.
            if (attempted) {
                currentUploader.deleteCachedDataAndNotify();
            } else {
                currentUploader.uploadRecordings();
            }
        }
    }

    public void onUploadError() {
        Logger.debug(TAG, "uploadError()");
        processNextCachedSession();
    }

    public void onAnalyticsUploaded() {
        Logger.debug(TAG, "analyticsDataUploaded()");
        if (currentUploader != null) {
            currentUploader.uploadAnalytics();
        }
    }

    public String getSessionName() {
        return currentUploader.getSid();
    }
}
