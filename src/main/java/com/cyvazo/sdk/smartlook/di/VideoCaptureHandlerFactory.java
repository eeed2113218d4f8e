/*
 * Builds a new VideoRecorder on each call for ServiceLocator's video-capture holder, which runs it
 * once and shares the recorder.
 */
package com.cyvazo.sdk.smartlook.di;

import com.cyvazo.sdk.smartlook.analytics.video.capture.VideoRecorder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class VideoCaptureHandlerFactory extends Lambda<Object> implements Function0<Object> {

    public static final VideoCaptureHandlerFactory INSTANCE = new VideoCaptureHandlerFactory();

    public VideoCaptureHandlerFactory() {
        super(0);
    }

    public final VideoRecorder create() {
        return new VideoRecorder();
    }

    /**
     * The Object return fits Function0; resolveVideoCaptureHandler casts it back to VideoRecorder.
     */
    @Override
    public final Object invoke() {
        return create();
    }
}
