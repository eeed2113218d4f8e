/*
 * Creates the RecordingUploader that ServiceLocator returns as its upload handler; the lazy holder
 * keeps the first instance.
 */
package com.cyvazo.sdk.smartlook.di;

import com.cyvazo.sdk.smartlook.upload.RecordingUploader;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UploadApiHandlerFactory extends Lambda<Object> implements Function0<Object> {

    public static final UploadApiHandlerFactory INSTANCE = new UploadApiHandlerFactory();

    public UploadApiHandlerFactory() {
        super(0);
    }

    public final RecordingUploader create() {
        return new RecordingUploader();
    }

    /**
     * Returned as Object for Function0; resolveUploadApiHandler restores the RecordingUploader
     * type.
     */
    @Override
    public final Object invoke() {
        return create();
    }
}
