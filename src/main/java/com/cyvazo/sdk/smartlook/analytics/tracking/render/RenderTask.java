package com.cyvazo.sdk.smartlook.analytics.tracking.render;

import com.cyvazo.sdk.smartlook.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Renders a record's frames into its recording file. There is no video encoder here: the frames
 * and their config (file names and durations) are packed into one file.
 */
public class RenderTask {
    public final String sessionKey;
    public final boolean isCachedSession;
    public final RenderListener listener;
    public final int recordingId;

    public RenderTask(String sessionKey, boolean isCachedSession, RenderListener listener, int recordingId) {
        this.sessionKey = sessionKey;
        this.isCachedSession = isCachedSession;
        this.listener = listener;
        this.recordingId = recordingId;
    }

    public void start() {
        File config = FileUtils.getVideoConfigFile(false, sessionKey, recordingId);
        File[] frames = config.getParentFile().listFiles((dir, name) -> name.endsWith(".jpg"));
        if (!config.exists() || frames == null || frames.length == 0) {
            listener.onRenderFailed(sessionKey, isCachedSession, recordingId);
            return;
        }
        File[] files = Arrays.copyOf(frames, frames.length + 1);
        files[frames.length] = config;
        try (ZipOutputStream recording = new ZipOutputStream(new FileOutputStream(FileUtils.getRecordDataFile(true, sessionKey, String.valueOf(recordingId))))) {
            for (File file : files) {
                recording.putNextEntry(new ZipEntry(file.getName()));
                recording.write(Files.readAllBytes(file.toPath()));
            }
        } catch (IOException e) {
            listener.onRenderFailed(sessionKey, isCachedSession, recordingId);
            return;
        }
        listener.onRenderSucceeded(sessionKey, isCachedSession, recordingId);
    }
}
