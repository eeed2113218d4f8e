/*
 * Runs session render tasks one at a time, in the order they were added. enqueue appends a task
 * and starts it only if the queue was idle. The running task stays at the head until it reports
 * back through the RenderListener callbacks. On that report the result goes to a session handler,
 * the head is removed and the next task is started on a background thread.
 */
package com.cyvazo.sdk.smartlook.analytics.tracking.render;

import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.cyvazo.sdk.smartlook.di.ServiceLocator;
import com.cyvazo.sdk.smartlook.util.FileUtils;
import com.cyvazo.sdk.smartlook.util.Logger;

import java.util.LinkedList;
import java.util.Queue;

public class RenderQueue implements RenderListener {

    public static final String TAG = "RenderQueue";

    public Queue<RenderTask> queue;

    public RenderQueue() {
        queue = new LinkedList<>();
    }

    public void enqueue(@NonNull String sessionKey, boolean isCachedSession, int recordingId) {
        RenderTask renderTask = new RenderTask(sessionKey, isCachedSession, this, recordingId);
        queue.add(renderTask);
        // The running task stays at the head until it reports back, so a size of one means the
        // queue was idle; with one task rendering, a new task makes the size two and it waits.
        if (queue.size() == 1) { // nothing was running
            startHeadTask();
        }
    }

    private void dequeueAndNext() {
        queue.poll();
        startHeadTask();
    }

    @Override
    public void onRenderSucceeded(@NonNull String sessionKey, boolean isCachedSession, int recordingId) {
        Logger.log(TAG, "Rendering task succeeded " + sessionKey);

        // Only success updates the recording files, with the recording id passed as a string.
        FileUtils.updateRecordingFiles(true, true, sessionKey, String.valueOf(recordingId));

        notifySessionHandlers(sessionKey, isCachedSession, true, recordingId);
        // Handlers are notified before the head is removed and the next task started.
        dequeueAndNext();
    }

    @Override
    public void onRenderFailed(@NonNull String sessionKey, boolean isCachedSession, int recordingId) {
        Logger.log(TAG, "Rendering task failed " + sessionKey);
        notifySessionHandlers(sessionKey, isCachedSession, false, recordingId);
        dequeueAndNext();
    }

    // Only the head task runs; the next one is started after the current one reports back.
    private void startHeadTask() {
        if (!queue.isEmpty())
            AsyncTask.execute(new Runnable() {
                @Override
                public final void run() {
                    queue.peek().start();
                }
            });
    }

    private void notifySessionHandlers(@NonNull String sessionKey, boolean isCachedSession, boolean isRendered, int recordingId) {
        Logger.log(TAG, String.format("notifySessionHandlers(): sessionKey=[%s] handlingCachedSession=[%b] isRendered=[%b] recordingOrder=[%d]", sessionKey, isCachedSession, isRendered, recordingId));

        // Cached sessions report only the outcome; live sessions pass their key and recording id.
        if (isCachedSession) {
            ServiceLocator.getCacheHandler().onSessionUploadResult(isRendered);
        } else {
            ServiceLocator.getVideoCaptureHandler().updateSessionRecording(sessionKey, isRendered, recordingId);
        }
    }
}
