package com.cyvazo.sdk.smartlook.upload;

import com.cyvazo.sdk.smartlook.analytics.capture.render.RendererProvider;
import com.cyvazo.sdk.smartlook.analytics.model.RecordData;
import com.cyvazo.sdk.smartlook.analytics.model.RecordMetadata;
import com.cyvazo.sdk.smartlook.api.ApiCallback;
import com.cyvazo.sdk.smartlook.di.NetworkModule;
import com.cyvazo.sdk.smartlook.model.CheckResponse;
import com.cyvazo.sdk.smartlook.model.EventsRequest;
import com.cyvazo.sdk.smartlook.model.GeneralResponse;
import com.cyvazo.sdk.smartlook.model.InitResponse;
import com.cyvazo.sdk.smartlook.util.FileUtils;
import com.cyvazo.sdk.smartlook.util.InitResponseStore;
import com.cyvazo.sdk.smartlook.util.Logger;
import com.google.gson.Gson;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Sends the rendered records (with their metadata) and the events batches to the writer host the
 * server named, and removes what was sent.
 */
public final class RecordingUploader extends UploadBase {

    public static final String TAG = RecordingUploader.class.getSimpleName();
    public static final MediaType JSON = MediaType.parse("application/json");

    private RestHandler getRestHandler() {
        return NetworkModule.instance.getRestHandler();
    }

    public final void uploadRecording(String sessionName, boolean cached, String recordKey) {
        CheckResponse checkResponse = getSessionByName(cached, sessionName);
        InitResponse initResponse = getRecordingForSession(cached, recordKey, sessionName);
        File recording = FileUtils.getRecordDataFile(false, sessionName, recordKey);
        File recordFile = FileUtils.getRecordFile(false, sessionName, Integer.parseInt(recordKey));
        RecordMetadata metadata = (RecordMetadata) FileUtils.readJson(recordFile, RecordMetadata.class);
        if (checkResponse == null || initResponse == null || metadata == null || !recording.exists()) {
            Logger.log(TAG, "uploadRecording(): record [%s] of session [%s] is not ready", recordKey, sessionName);
            onUploadFailure(this, cached);
            return;
        }
        String writerHost = checkResponse.getRecording().getWriterHost();
        RecordData recordData = new RecordData(recordKey, metadata.getStartTimestamp(), metadata.getStartTimestamp() + metadata.getDuration());
        MultipartBody.Part videoPart = MultipartBody.Part.createFormData("video", recording.getName(),
                RequestBody.create(MediaType.parse(RendererProvider.get(1)), recording));
        UploadHandler.RecordingDataBundle bundle = new UploadHandler.RecordingDataBundle(videoPart,
                RequestBody.create(JSON, FileUtils.readFile(recordFile)), RequestBody.create(JSON, new Gson().toJson(recordData)),
                getRestHandler().buildWriteUrl(writerHost), checkResponse.getOptions().getStoreGroup(),
                initResponse.getRid(), checkResponse.getVid(), writerHost, metadata.getDuration());
        getRestHandler().uploadRecordingData(bundle).enqueue(new UploadCallback(this, sessionName, cached, recordKey));
    }

    /** The record was sent: its files go, and a cached session goes on to its next record */
    public static void onUploadResponse(RecordingUploader uploader, String sessionName, boolean cached, String recordKey) {
        FileUtils.deleteFile(FileUtils.getSessionPath(true, false, sessionName, recordKey));
        if (cached) {
            uploader.getCacheHandler().onRecordingUploaded(false);
        }
    }

    /** A cached session waits for the next start; the next one is taken */
    public static void onUploadFailure(RecordingUploader uploader, boolean cached) {
        if (cached) {
            uploader.getCacheHandler().onUploadError();
        }
    }

    /** Removes the session's folder once nothing of it is left to send */
    public final void removeSessionFiles(String sessionName) {
        if (!FileUtils.hasFiles(FileUtils.getVideoDir(true, false, sessionName)) && !FileUtils.hasFiles(FileUtils.getEventsFolder(true, false, sessionName))) {
            FileUtils.deleteFile(FileUtils.getSessionDir(true, false, sessionName));
        }
    }

    public final void uploadEventsBatch(final File eventsFile, final File[] sentFiles, EventsRequest eventsRequest, final boolean cached, String recordKey) {
        CheckResponse checkResponse = getActiveSession(cached);
        InitResponse initResponse = getOrderedRecording(cached, recordKey);
        if (checkResponse == null || initResponse == null) {
            onUploadFailure(this, cached);
            return;
        }
        RestHandler restHandler = getRestHandler();
        UploadHandler.EventsBatchBundle bundle = new UploadHandler.EventsBatchBundle(eventsRequest.getEvents(),
                restHandler.buildEventsUrl(checkResponse.getAnalytics().getWriterHost()), initResponse.getRid(),
                initResponse.getSid(), checkResponse.getVid(), InitResponseStore.getApiKey(), checkResponse.getOptions().getStoreGroup());
        restHandler.sendEventsBatch(bundle).enqueue(new ApiCallback<>(new ApiCallback.ApiCallbackListener<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse responseBody) {
                if (eventsFile != null) {
                    FileUtils.deleteFile(eventsFile);
                }
                for (File file : sentFiles != null ? sentFiles : new File[0]) {
                    FileUtils.deleteFile(file);
                }
                if (cached) {
                    getCacheHandler().onAnalyticsUploaded();
                }
            }

            @Override
            public void onError() {
                onUploadFailure(RecordingUploader.this, cached);
            }
        }));
    }
}
