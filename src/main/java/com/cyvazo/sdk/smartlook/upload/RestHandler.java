/*
 * Thin wrapper over two Retrofit service interfaces. Recording-control calls (check, init,
 * identify and update) go to recorderService, and bulk uploads of recording data and events go to
 * uploadService. Each method rejects a null required argument with a NullPointerException naming
 * that argument, then returns the Call without running it. Callers such as RecorderApiHandler
 * enqueue that Call themselves. The bundle overloads unpack a value object into the long parameter
 * lists.
 */
package com.cyvazo.sdk.smartlook.upload;

import com.cyvazo.sdk.smartlook.analytics.event.Event;
import com.cyvazo.sdk.smartlook.di.NetworkModule;
import com.cyvazo.sdk.smartlook.model.CheckRequest;
import com.cyvazo.sdk.smartlook.model.CheckResponse;
import com.cyvazo.sdk.smartlook.model.GeneralResponse;
import com.cyvazo.sdk.smartlook.model.IdentifyRequest;
import com.cyvazo.sdk.smartlook.model.InitRequest;
import com.cyvazo.sdk.smartlook.model.InitResponse;
import com.cyvazo.sdk.smartlook.model.UpdateRequest;
import com.cyvazo.sdk.smartlook.network.RecordingApi;
import com.cyvazo.sdk.smartlook.network.UploadApi;

import java.util.ArrayList;


import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public final class RestHandler {
    public final RecordingApi recorderService;
    public final UploadApi uploadService;

    public RestHandler(RecordingApi recorderService, UploadApi uploadService) {
        if (recorderService == null) {
            throw new NullPointerException("recorderService");
        } else if (uploadService != null) {
            this.recorderService = recorderService;
            this.uploadService = uploadService;
        } else {
            throw new NullPointerException("uploadService");
        }
    }

    /**
     * Joins the configured scheme, "://", the writer host and the fixed path "/write". The host is
     * used as given, so it must not carry its own scheme or a trailing slash.
     */
    public final String buildWriteUrl(String writerHost) {
        if (writerHost != null) {
            return NetworkModule.apiSettings.getScheme() + "://" + writerHost + "/write";
        }
        throw new NullPointerException("writerHost");
    }

    /**
     * Same scheme and host composition as buildWriteUrl, but with the Android events path.
     */
    public final String buildEventsUrl(String writerHost) {
        if (writerHost != null) {
            return NetworkModule.apiSettings.getScheme() + "://" + writerHost + "/rec/events/android";
        }
        throw new NullPointerException("writerHost");
    }

    public final Call<CheckResponse> check(CheckRequest checkRequest) {
        if (checkRequest != null) {
            return this.recorderService.checkRecording(checkRequest);
        }
        throw new NullPointerException("checkRequest");
    }

    /**
     * Unpacks the bundle. Lookup is not checked again because the bundle constructor already
     * rejects null, and sid may be null and passes through.
     */
    public final Call<InitResponse> initWithBundle(RecorderApiHandler.InitRequestBundle initRequestBundle) {
        if (initRequestBundle != null) {
            return initRecording(initRequestBundle.getInitRequest(), initRequestBundle.getLookup(), initRequestBundle.getSid());
        }
        throw new NullPointerException("initRequestBundle");
    }

    /**
     * Only initRequest is checked. Lookup and sid reach the service as given, so a direct caller
     * may pass null for either.
     */
    public final Call<InitResponse> initRecording(InitRequest initRequest, String lookup, String sid) {
        if (initRequest != null) {
            return this.recorderService.initRecording(initRequest, lookup, sid);
        }
        throw new NullPointerException("initRequest");
    }

    public final Call<GeneralResponse> identify(IdentifyRequest identifyRequest) {
        if (identifyRequest != null) {
            return this.recorderService.identify(identifyRequest);
        }
        throw new NullPointerException("identifyRequest");
    }

    public final Call<GeneralResponse> update(UpdateRequest updateRequest) {
        if (updateRequest != null) {
            return this.recorderService.updateRecording(updateRequest);
        }
        throw new NullPointerException("updateRequest");
    }

    public final Call<Void> uploadRecordingData(UploadHandler.RecordingDataBundle recordingDataBundle) {
        if (recordingDataBundle != null) {
            // Forwards every bundle field to uploadRecordingPart, which does the null checks.
            return uploadRecordingPart(recordingDataBundle.getVideoPart(), recordingDataBundle.getDataPart(), recordingDataBundle.getRecordPart(), recordingDataBundle.getUrl(), recordingDataBundle.getGroup(), recordingDataBundle.getRid(), recordingDataBundle.getVid(), recordingDataBundle.getServerHost(), recordingDataBundle.getDuration());
        }
        throw new NullPointerException("recordingDataBundle");
    }

    /**
     * Checks the reference arguments in declaration order, so the exception names the first null
     * one. duration is a primitive and is passed on without any range check.
     */
    public final Call<Void> uploadRecordingPart(MultipartBody.Part videoPart, RequestBody dataPart, RequestBody recordPart, String url, String group, String rid, String vid, String serverHost, long duration) {
        if (videoPart == null) {
            throw new NullPointerException("videoPart");
        } else if (dataPart == null) {
            throw new NullPointerException("dataPart");
        } else if (recordPart == null) {
            throw new NullPointerException("recordPart");
        } else if (url == null) {
            throw new NullPointerException("url");
        } else if (group == null) {
            throw new NullPointerException("group");
        } else if (rid == null) {
            throw new NullPointerException("rid");
        } else if (vid == null) {
            throw new NullPointerException("vid");
        } else if (serverHost != null) {
            return this.uploadService.uploadRecording(videoPart, dataPart, recordPart, url, group, rid, vid, serverHost, duration);
        } else {
            throw new NullPointerException("serverHost");
        }
    }

    public final Call<GeneralResponse> sendEventsBatch(UploadHandler.EventsBatchBundle eventsBatchBundle) {
        if (eventsBatchBundle != null) {
            // Forwards each bundle field to sendEvents, whose null checks apply.
            return sendEvents(eventsBatchBundle.getEvents(), eventsBatchBundle.getUrl(), eventsBatchBundle.getRid(), eventsBatchBundle.getSid(), eventsBatchBundle.getVid(), eventsBatchBundle.getApiKey(), eventsBatchBundle.getGroup());
        }
        throw new NullPointerException("eventsBatchBundle");
    }

    /**
     * An empty events list is accepted; only null is rejected. All six strings must be non-null
     * before uploadEvents is called.
     */
    public final Call<GeneralResponse> sendEvents(ArrayList<Event> events, String url, String rid, String sid, String vid, String apiKey, String group) {
        if (events == null) {
            throw new NullPointerException("events");
        } else if (url == null) {
            throw new NullPointerException("url");
        } else if (rid == null) {
            throw new NullPointerException("rid");
        } else if (sid == null) {
            throw new NullPointerException("sid");
        } else if (vid == null) {
            throw new NullPointerException("vid");
        } else if (apiKey == null) {
            throw new NullPointerException("apiKey");
        } else if (group != null) {
            return this.uploadService.uploadEvents(events, url, rid, sid, vid, apiKey, group);
        } else {
            throw new NullPointerException("group");
        }
    }
}
