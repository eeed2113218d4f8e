/*
 * Retrofit callback for one recording upload: a failed call reports to
 * RecordingUploader.onUploadFailure with the retry flag, and any HTTP response posts a
 * RetryRunnable for this callback.
 */
package com.cyvazo.sdk.smartlook.upload;

import android.os.Handler;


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
            throw new NullPointerException("call");
        }

        if (t == null) {
            throw new NullPointerException("t");
        }

        RecordingUploader.onUploadFailure(recordingUploader, retry);
    }

    @Override
    public final void onResponse(Call<Void> call, Response<Void> response) {
        if (call == null) {
            throw new NullPointerException("call");
        }

        if (response == null) {
            throw new NullPointerException("response");
        }

        // Retrofit calls onResponse for error statuses too, so the status is not checked here; new
        // Handler() binds to the calling thread's Looper and throws if that thread has none.
        Handler handler = new Handler();
        handler.post(new RetryRunnable(this));
    }
}
