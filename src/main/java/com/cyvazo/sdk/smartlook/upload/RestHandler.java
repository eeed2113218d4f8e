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

import kotlin.jvm.internal.Intrinsics;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public final class RestHandler {
    public final RecordingApi recorderService;
    public final UploadApi uploadService;

    public RestHandler(RecordingApi recorderService, UploadApi uploadService) {
        if (recorderService == null) {
            Intrinsics.checkNotNullParameter(null, "recorderService");
            throw null;
        } else if (uploadService != null) {
            this.recorderService = recorderService;
            this.uploadService = uploadService;
        } else {
            Intrinsics.checkNotNullParameter(null, "uploadService");
            throw null;
        }
    }

    public final String buildWriteUrl(String writerHost) {
        if (writerHost != null) {
            return NetworkModule.apiSettings.getScheme() + "://" + writerHost + "/write";
        }
        Intrinsics.checkNotNullParameter(null, "writerHost");
        throw null;
    }

    public final String buildEventsUrl(String writerHost) {
        if (writerHost != null) {
            return NetworkModule.apiSettings.getScheme() + "://" + writerHost + "/rec/events/android";
        }
        Intrinsics.checkNotNullParameter(null, "writerHost");
        throw null;
    }

    public final Call<CheckResponse> check(CheckRequest checkRequest) {
        if (checkRequest != null) {
            return this.recorderService.checkRecording(checkRequest);
        }
        Intrinsics.checkNotNullParameter(null, "checkRequest");
        throw null;
    }

    public final Call<InitResponse> initWithBundle(RecorderApiHandler.InitRequestBundle initRequestBundle) {
        if (initRequestBundle != null) {
            return initRecording(initRequestBundle.getInitRequest(), initRequestBundle.getLookup(), initRequestBundle.getSid());
        }
        Intrinsics.checkNotNullParameter(null, "initRequestBundle");
        throw null;
    }

    public final Call<InitResponse> initRecording(InitRequest initRequest, String lookup, String sid) {
        if (initRequest != null) {
            return this.recorderService.initRecording(initRequest, lookup, sid);
        }
        Intrinsics.checkNotNullParameter(null, "initRequest");
        throw null;
    }

    public final Call<GeneralResponse> identify(IdentifyRequest identifyRequest) {
        if (identifyRequest != null) {
            return this.recorderService.identify(identifyRequest);
        }
        Intrinsics.checkNotNullParameter(null, "identifyRequest");
        throw null;
    }

    public final Call<GeneralResponse> update(UpdateRequest updateRequest) {
        if (updateRequest != null) {
            return this.recorderService.updateRecording(updateRequest);
        }
        Intrinsics.checkNotNullParameter(null, "updateRequest");
        throw null;
    }

    public final Call<Void> uploadRecordingData(UploadHandler.RecordingDataBundle recordingDataBundle) {
        if (recordingDataBundle != null) {
            return uploadRecordingPart(recordingDataBundle.getVideoPart(), recordingDataBundle.getDataPart(), recordingDataBundle.getRecordPart(), recordingDataBundle.getUrl(), recordingDataBundle.getGroup(), recordingDataBundle.getRid(), recordingDataBundle.getVid(), recordingDataBundle.getServerHost(), recordingDataBundle.getDuration());
        }
        Intrinsics.checkNotNullParameter(null, "recordingDataBundle");
        throw null;
    }

    public final Call<Void> uploadRecordingPart(MultipartBody.Part videoPart, RequestBody dataPart, RequestBody recordPart, String url, String group, String rid, String vid, String serverHost, long duration) {
        if (videoPart == null) {
            Intrinsics.checkNotNullParameter(null, "videoPart");
            throw null;
        } else if (dataPart == null) {
            Intrinsics.checkNotNullParameter(null, "dataPart");
            throw null;
        } else if (recordPart == null) {
            Intrinsics.checkNotNullParameter(null, "recordPart");
            throw null;
        } else if (url == null) {
            Intrinsics.checkNotNullParameter(null, "url");
            throw null;
        } else if (group == null) {
            Intrinsics.checkNotNullParameter(null, "group");
            throw null;
        } else if (rid == null) {
            Intrinsics.checkNotNullParameter(null, "rid");
            throw null;
        } else if (vid == null) {
            Intrinsics.checkNotNullParameter(null, "vid");
            throw null;
        } else if (serverHost != null) {
            return this.uploadService.uploadRecording(videoPart, dataPart, recordPart, url, group, rid, vid, serverHost, duration);
        } else {
            Intrinsics.checkNotNullParameter(null, "serverHost");
            throw null;
        }
    }

    public final Call<GeneralResponse> sendEventsBatch(UploadHandler.EventsBatchBundle eventsBatchBundle) {
        if (eventsBatchBundle != null) {
            return sendEvents(eventsBatchBundle.getEvents(), eventsBatchBundle.getUrl(), eventsBatchBundle.getRid(), eventsBatchBundle.getSid(), eventsBatchBundle.getVid(), eventsBatchBundle.getApiKey(), eventsBatchBundle.getGroup());
        }
        Intrinsics.checkNotNullParameter(null, "eventsBatchBundle");
        throw null;
    }

    public final Call<GeneralResponse> sendEvents(ArrayList<Event> events, String url, String rid, String sid, String vid, String apiKey, String group) {
        if (events == null) {
            Intrinsics.checkNotNullParameter(null, "events");
            throw null;
        } else if (url == null) {
            Intrinsics.checkNotNullParameter(null, "url");
            throw null;
        } else if (rid == null) {
            Intrinsics.checkNotNullParameter(null, "rid");
            throw null;
        } else if (sid == null) {
            Intrinsics.checkNotNullParameter(null, "sid");
            throw null;
        } else if (vid == null) {
            Intrinsics.checkNotNullParameter(null, "vid");
            throw null;
        } else if (apiKey == null) {
            Intrinsics.checkNotNullParameter(null, "apiKey");
            throw null;
        } else if (group != null) {
            return this.uploadService.uploadEvents(events, url, rid, sid, vid, apiKey, group);
        } else {
            Intrinsics.checkNotNullParameter(null, "group");
            throw null;
        }
    }
}
