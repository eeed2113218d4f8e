package com.cyvazo.sdk.smartlook.upload;

import com.cyvazo.sdk.smartlook.analytics.event.Event;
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

import kotlin.jvm.internal.Intrinsics;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public final class RestHandler {
    public final RecordingApi recorderService;
    public final UploadApi uploadService;

    public RestHandler(RecordingApi recorderService, UploadApi uploadService) {
        if (recorderService == null) {
            Intrinsics.throwParameterIsNullException("recorderService");
            throw null;
        } else if (uploadService != null) {
            this.recorderService = recorderService;
            this.uploadService = uploadService;
        } else {
            Intrinsics.throwParameterIsNullException("uploadService");
            throw null;
        }
    }

    public final String buildWriteUrl(String writerHost) {
        if (writerHost != null) {
            return "https://" + writerHost + "/write";
        }
        Intrinsics.throwParameterIsNullException("writerHost");
        throw null;
    }

    public final String buildEventsUrl(String writerHost) {
        if (writerHost != null) {
            return "https://" + writerHost + "/rec/events/android";
        }
        Intrinsics.throwParameterIsNullException("writerHost");
        throw null;
    }

    public final Call<CheckResponse> check(CheckRequest checkRequest) {
        if (checkRequest != null) {
            return this.recorderService.checkRecording(checkRequest);
        }
        Intrinsics.throwParameterIsNullException("checkRequest");
        throw null;
    }

    public final Call<InitResponse> initWithBundle(RecorderApiHandler.InitRequestBundle initRequestBundle) {
        if (initRequestBundle != null) {
            return initRecording(initRequestBundle.getInitRequest(), initRequestBundle.getLookup(), initRequestBundle.getSid());
        }
        Intrinsics.throwParameterIsNullException("initRequestBundle");
        throw null;
    }

    public final Call<InitResponse> initRecording(InitRequest initRequest, String lookup, String sid) {
        if (initRequest != null) {
            return this.recorderService.initRecording(initRequest, lookup, sid);
        }
        Intrinsics.throwParameterIsNullException("initRequest");
        throw null;
    }

    public final Call<GeneralResponse> identify(IdentifyRequest identifyRequest) {
        if (identifyRequest != null) {
            return this.recorderService.identify(identifyRequest);
        }
        Intrinsics.throwParameterIsNullException("identifyRequest");
        throw null;
    }

    public final Call<GeneralResponse> update(UpdateRequest updateRequest) {
        if (updateRequest != null) {
            return this.recorderService.updateRecording(updateRequest);
        }
        Intrinsics.throwParameterIsNullException("updateRequest");
        throw null;
    }

    public final Call<Void> uploadRecordingData(UploadHandler.RecordingDataBundle recordingDataBundle) {
        if (recordingDataBundle != null) {
            return uploadRecordingPart(recordingDataBundle.getVideoPart(), recordingDataBundle.getDataPart(), recordingDataBundle.getRecordPart(), recordingDataBundle.getUrl(), recordingDataBundle.getGroup(), recordingDataBundle.getRid(), recordingDataBundle.getVid(), recordingDataBundle.getServerHost(), recordingDataBundle.getDuration());
        }
        Intrinsics.throwParameterIsNullException("recordingDataBundle");
        throw null;
    }

    public final Call<Void> uploadRecordingPart(MultipartBody.Part videoPart, RequestBody dataPart, RequestBody recordPart, String url, String group, String rid, String vid, String serverHost, long duration) {
        if (videoPart == null) {
            Intrinsics.throwParameterIsNullException("videoPart");
            throw null;
        } else if (dataPart == null) {
            Intrinsics.throwParameterIsNullException("dataPart");
            throw null;
        } else if (recordPart == null) {
            Intrinsics.throwParameterIsNullException("recordPart");
            throw null;
        } else if (url == null) {
            Intrinsics.throwParameterIsNullException("url");
            throw null;
        } else if (group == null) {
            Intrinsics.throwParameterIsNullException("group");
            throw null;
        } else if (rid == null) {
            Intrinsics.throwParameterIsNullException("rid");
            throw null;
        } else if (vid == null) {
            Intrinsics.throwParameterIsNullException("vid");
            throw null;
        } else if (serverHost != null) {
            return this.uploadService.uploadRecording(videoPart, dataPart, recordPart, url, group, rid, vid, serverHost, duration);
        } else {
            Intrinsics.throwParameterIsNullException("serverHost");
            throw null;
        }
    }

    public final Call<GeneralResponse> sendEventsBatch(UploadHandler.EventsBatchBundle eventsBatchBundle) {
        if (eventsBatchBundle != null) {
            return sendEvents(eventsBatchBundle.getEvents(), eventsBatchBundle.getUrl(), eventsBatchBundle.getRid(), eventsBatchBundle.getSid(), eventsBatchBundle.getVid(), eventsBatchBundle.getApiKey(), eventsBatchBundle.getGroup());
        }
        Intrinsics.throwParameterIsNullException("eventsBatchBundle");
        throw null;
    }

    public final Call<GeneralResponse> sendEvents(ArrayList<Event> events, String url, String rid, String sid, String vid, String apiKey, String group) {
        if (events == null) {
            Intrinsics.throwParameterIsNullException("events");
            throw null;
        } else if (url == null) {
            Intrinsics.throwParameterIsNullException("url");
            throw null;
        } else if (rid == null) {
            Intrinsics.throwParameterIsNullException("rid");
            throw null;
        } else if (sid == null) {
            Intrinsics.throwParameterIsNullException("sid");
            throw null;
        } else if (vid == null) {
            Intrinsics.throwParameterIsNullException("vid");
            throw null;
        } else if (apiKey == null) {
            Intrinsics.throwParameterIsNullException("apiKey");
            throw null;
        } else if (group != null) {
            return this.uploadService.uploadEvents(events, url, rid, sid, vid, apiKey, group);
        } else {
            Intrinsics.throwParameterIsNullException("group");
            throw null;
        }
    }
}
