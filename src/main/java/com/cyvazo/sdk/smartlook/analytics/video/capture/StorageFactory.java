package com.cyvazo.sdk.smartlook.analytics.video.capture;

import com.cyvazo.sdk.smartlook.di.ServiceLocator;
import com.cyvazo.sdk.smartlook.upload.RecordingUploader;

import r.l.c.i;

public final class StorageFactory extends i implements r.l.b.a {
    public static final StorageFactory INSTANCE = new StorageFactory();

    public StorageFactory() {
        super(0);
    }

    public final RecordingUploader create() {
        ServiceLocator serviceLocator = ServiceLocator.instance;
        return serviceLocator.resolveUploadApiHandler();
    }

    @Override // r.l.b.a
    public final Object invoke() {
        return create();
    }
}
