package com.cyvazo.sdk.smartlook.upload;

import android.os.Handler;

import r.l.c.h;

import w.b;
import w.d;
import w.w_2;

public final class UploadCallback implements d<Void> {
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
    public final void onFailure(b<Void> call, Throwable t) {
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
    public final void onResponse(b<Void> call, w_2<Void> response) {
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
