/*
 * Lets an upload callback's retry run later as a Runnable by passing the callback's stored
 * uploader, name, retry value and record id back to the uploader's response handler.
 */
package com.cyvazo.sdk.smartlook.upload;

public final class RetryRunnable implements Runnable {
    public final UploadCallback uploadCallback;

    public RetryRunnable(UploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    @Override
    public final void run() {
        RecordingUploader.onUploadResponse(uploadCallback.recordingUploader, uploadCallback.name, uploadCallback.retry, uploadCallback.recordId);
    }
}
