/*
 * Zero-argument Kotlin function object that resolves the upload API handler, typed as
 * RecordingUploader, from the ServiceLocator singleton on each invoke. Callers get the locator's
 * current instance.
 */
package com.cyvazo.sdk.smartlook.analytics.video.capture;

import com.cyvazo.sdk.smartlook.di.ServiceLocator;
import com.cyvazo.sdk.smartlook.upload.RecordingUploader;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UploadApiHandlerProvider extends Lambda<Object> implements Function0<Object> {
    public static final UploadApiHandlerProvider INSTANCE = new UploadApiHandlerProvider();

    public UploadApiHandlerProvider() {
        super(0);
    }

    public final RecordingUploader create() {
        ServiceLocator serviceLocator = ServiceLocator.instance;
        return serviceLocator.resolveUploadApiHandler();
    }

    @Override
    public final Object invoke() {
        return create();
    }
}
