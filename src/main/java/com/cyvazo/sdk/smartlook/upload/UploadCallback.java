package com.cyvazo.sdk.smartlook.upload;

import android.os.Handler;

import r.l.c.h;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UploadCallback implements Callback<Void> {
    public final RecordingUploader recordingUploader;
    public final String name;
    public final boolean retry;
    public final String recordId;

    public UploadCallback(RecordingUploader recordingUploader, String name, boolean retry, String recordId) {
        this.recordingUploader = recordingUploader;
        this.name = name;
        this.retry = retry;
        this.recordId = recordId;
    }

    @Override
    public final void onFailure(Call<Void> call, Throwable t) {
        if (call == null) {
            h.a("call");
            throw null;
        }

        if (t == null) {
            h.a("t");
            throw null;
        }

        RecordingUploader.onUploadFailure(recordingUploader, retry);
    }

    @Override
    public final void onResponse(Call<Void> call, Response<Void> response) {
        if (call == null) {
            h.a("call");
            throw null;
        }

        if (response == null) {
            h.a("response");
            throw null;
        }

        Handler handler = new Handler();
        handler.post(new RetryRunnable(this));
    }
}
