package com.cyvazo.sdk.smartlook.di;

import com.cyvazo.sdk.smartlook.upload.RecordingUploader;

import r.l.c.i;

public final class UploadApiHandlerFactory extends i implements r.l.b.a {

    public static final UploadApiHandlerFactory INSTANCE = new UploadApiHandlerFactory();

    public UploadApiHandlerFactory() {
        super(0);
    }

    public final RecordingUploader create() {
        return new RecordingUploader();
    }

    @Override
    public final Object invoke() {
        return create();
    }
}
