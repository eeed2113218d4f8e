/*
 * Uploads one cached session directory, named by sessionName. The constructor reads the saved
 * check response and the init responses stored per key, and start asks for a config when none was
 * saved. Once a config exists, checkRecordSetting makes sure every video and events file has an
 * init response. After that, uploadRecordings sends videos one at a time and then uploadAnalytics
 * sends events files one at a time. Each step issues a single request and returns,
 * SessionCacheManager callbacks drive the next step, and deleteCachedDataAndNotify removes the
 * directory and starts the next queued session.
 */
package com.cyvazo.sdk.smartlook.analytics;

import android.os.Build;

import com.cyvazo.sdk.smartlook.analytics.event.Event;
import com.cyvazo.sdk.smartlook.model.CheckResponse;
import com.cyvazo.sdk.smartlook.model.EventsRequest;
import com.cyvazo.sdk.smartlook.model.InitResponse;
import com.cyvazo.sdk.smartlook.di.ServiceLocator;
import com.cyvazo.sdk.smartlook.util.FileUtils;
import com.cyvazo.sdk.smartlook.util.Logger;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class SessionUploader {
    public static final String TAG = "SessionUploader";

    public CheckResponse config;
    public String sid = null;

    public HashMap<String, InitResponse> initResponses = new HashMap<>();
    public String sessionName;
    /**
     * Names of the video and events files found for this session; it is a Set, so a name used by
     * both a video and an events file counts once.
     */
    public Set<String> pendingKeys = new HashSet<>();
    public SessionCacheManager cacheManager;

    public SessionUploader(String sessionName) {
        cacheManager = ServiceLocator.getCacheHandler();
        this.sessionName = sessionName;
        loadConfigFiles();
    }

    private void loadConfigFiles() {
        Logger.debug(TAG, "loadConfigFiles()");

        config = (CheckResponse) FileUtils.readJson(FileUtils.getConfigFile(false, sessionName), CheckResponse.class);

        InitResponse init;
        File[] files = FileUtils.getInitResponsesDir(true, true, sessionName).listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return !pathname.getName().endsWith("txt");
            }
        });
        // listFiles returns null when the directory cannot be read, and that is treated as no
        // files.
        int len = files == null ? 0 : files.length;
        for (int i = 0; i < len; i++) {
            init = (InitResponse) FileUtils.readJson(FileUtils.getInitResponseFile(false, sessionName, files[i].getName()), InitResponse.class);
            Logger.debug(TAG, String.format("Adding initResponses to hash: name=[%s] path=[%s]", files[i].getName(), files[i].getPath()));
            // When readJson gives null, the key gets no entry, and checkRecordSetting will request
            // it again.
            if (init != null) {
                initResponses.put(files[i].getName(), init);
            }
        }
    }

    public void start() {
        if (config == null) {
            // Without a saved config a check is requested and nothing else happens here; the
            // response reaches setConfig through SessionCacheManager.setCheckResponse.
            ServiceLocator.getRecorderApiHandler().checkRecording(true);
            return;
        }

        checkRecordSetting();
    }

    private void checkRecordSetting() {
        boolean uploadVideo = true;
        if (FileUtils.hasFiles(FileUtils.getVideoDir(true, false, sessionName))) {
            File[] files = FileUtils.getVideoDir(false, true, sessionName).listFiles();
            int len = files == null ? 0 : files.length;
            for (int i = 0; i < len; i++) {
                Logger.debug(TAG, String.format("Adding video to hash: name=[%s] path=[%s]", files[i].getName(), files[i].getPath()));
                pendingKeys.add(files[i].getName());
            }
        }
        if (FileUtils.hasFiles(FileUtils.getEventsFolder(true, false, sessionName))) {
            File[] files = FileUtils.getEventsFolder(true, true, sessionName).listFiles();
            int len = files == null ? 0 : files.length;
            for (int i = 0; i < len; i++) {
                Logger.debug(TAG, String.format("Adding analytics to hash: name=[%s] path=[%s]", files[i].getName(), files[i].getPath()));
                pendingKeys.add(files[i].getName());
            }
        }
        String key;
        Iterator<String> it = pendingKeys.iterator();
        // Stops at the first key with no init response and requests one for it; addInitResponse
        // runs this method again, so keys are filled one request at a time. Example: keys 3 and 4
        // with a response for 3 only request 4, and the rerun after 4 arrives goes on to
        // uploadRecordings.
        while (it.hasNext()) {
            key = it.next();
            Logger.debug(TAG, String.format("checkRecordSetting(): checking key=[%s]", key));
            if (!initResponses.containsKey(key)) {
                Logger.debug(TAG, String.format("checkRecordSetting(): there is no recording setting for key=[%s] ", key));
                ServiceLocator.getRecorderApiHandler().initRecording(true, key);
                uploadVideo = false;
                break;
            }
        }
        if (uploadVideo) {
            uploadRecordings();
        }
    }

    public void uploadRecordings() {
        if (canRecord() && FileUtils.hasFiles(FileUtils.getVideoDir(true, false, sessionName))) {
            File[] files = FileUtils.getVideoDir(true, true, sessionName).listFiles();
            int len = files == null ? 0 : files.length;

            boolean hasUnprepared = false;
            String recordID = "";

            // recordings without record data are handed to the capture handler first
            for (int i = 0; i < len; i++) {
                String name = files[i].getName();
                if (!FileUtils.hasContent(FileUtils.getRecordDataFile(false, sessionName, name))) {
                    hasUnprepared = true;
                    recordID = name;
                    break;
                }
            }
            if (hasUnprepared) {
                // The file name is parsed as an int, so a recording name that is not a number
                // throws NumberFormatException here.
                ServiceLocator.getVideoCaptureHandler().handleSessionUpdate(sessionName, true, Integer.parseInt(recordID));
            } else {
                for (int i = 0; i < len; i++) {
                    String name = files[i].getName();
                    if (FileUtils.hasContent(FileUtils.getRecordDataFile(false, sessionName, name))) {
                        // Uploads only the first prepared recording and returns; the next one is
                        // sent when onRecordingUploaded(false) calls this method again.
                        ServiceLocator.getUploadApiHandler().uploadRecording(sessionName, true, name);
                        return;
                    }
                }
            }
        } else {
            // When recording is not allowed or no videos are left, the video directory is removed
            // and the flow moves on to analytics.
            deleteCachedRecordings();
            uploadAnalytics();
        }
    }

    private boolean canRecord() {
        // A missing config counts as permission, here and in canAnalyze.
        if (config == null || config.isRecordingAllowed()) {
            int sdkVersion = Build.VERSION.SDK_INT;
            return true;
        }
        return false;
    }

    public void uploadAnalytics() {
        if (!canAnalyze() || !FileUtils.hasFiles(FileUtils.getEventsFolder(true, false, sessionName)))
            deleteCachedDataAndNotify();
        else {
            boolean dataFound = false;
            File[] files = FileUtils.getEventsFolder(true, true, sessionName).listFiles();
            int len = files == null ? 0 : files.length;

            for (int i = 0; i < len; i++) {
                File eventsFile = FileUtils.getEventsFolder(true, true, sessionName, files[i].getName());
                ArrayList<Event> events = FileUtils.readEvents(eventsFile);
                // Empty events files are passed over; the first file with events is sent as one
                // batch, and later files wait for onAnalyticsUploaded.
                if (events.size() > 0) {
                    ServiceLocator.getUploadApiHandler().uploadEventsBatch(eventsFile, null, new EventsRequest(events), true, files[i].getName());
                    dataFound = true;
                    break;
                }
            }
            if (!dataFound) deleteCachedDataAndNotify();
        }
    }

    public void deleteCachedRecordings() {
        FileUtils.deleteFile(FileUtils.getVideoDir(true, false, sessionName));
    }

    public void deleteCachedDataAndNotify() {
        Logger.debug(TAG, "deleteCachedDataAndNotify()");
        // Removes the whole session directory, with its videos, events and saved responses, then
        // advances the cache queue.
        FileUtils.deleteFile(FileUtils.getSessionDir(true, false, sessionName));
        cacheManager.processNextCachedSession();
    }

    private boolean canAnalyze() {
        return (config == null || config.isAnalyticsAllowed());
    }


    public CheckResponse getConfig() {
        return config;
    }

    public String getSid() {
        return sid;
    }

    public void setConfig(CheckResponse config) {
        // Keeps the config in memory and writes it as JSON to the session's config file, where the
        // constructor of a later uploader can load it.
        this.config = config;
        File file = FileUtils.getConfigFile(true, sessionName);
        String json = new Gson().toJson(config);
        FileUtils.writeFile(json, file);
    }

    public void addInitResponse(InitResponse response, String sesionName) {
        // sesionName here is the recording or events key, not the session directory. The response
        // is stored in memory and on disk under that key, its sid is kept for getSid, and
        // checkRecordSetting runs again.
        initResponses.put(sesionName, response);
        sid = response.getSid();
        File f = FileUtils.getInitResponseFile(true, sessionName, sesionName);
        String json = new Gson().toJson(response);
        FileUtils.writeFile(json, f);
        checkRecordSetting();
    }

    public InitResponse getInitResponseByName(String name) {
        return initResponses.get(name);
    }
}
