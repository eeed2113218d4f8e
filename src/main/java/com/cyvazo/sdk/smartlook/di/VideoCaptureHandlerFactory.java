package com.cyvazo.sdk.smartlook.di;

import com.cyvazo.sdk.smartlook.analytics.video.capture.VideoRecorder;

import r.l.c.i;

public final class VideoCaptureHandlerFactory extends i implements r.l.b.a {

    public static final VideoCaptureHandlerFactory INSTANCE = new VideoCaptureHandlerFactory();

    public VideoCaptureHandlerFactory() {
        super(0);
    }

    public final VideoRecorder create() {
        return new VideoRecorder();
    }

    @Override
    public final Object invoke() {
        return create();
    }
}
