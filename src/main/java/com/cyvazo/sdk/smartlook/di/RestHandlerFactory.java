/*
 * Assembles the RestHandler from the recorder and upload service interfaces that NetworkModule
 * holds.
 */
package com.cyvazo.sdk.smartlook.di;

import com.cyvazo.sdk.smartlook.upload.RestHandler;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RestHandlerFactory extends Lambda<Object> implements Function0<Object> {

    public static final RestHandlerFactory INSTANCE = new RestHandlerFactory();

    public RestHandlerFactory() {
        super(0);
    }

    public final RestHandler create() {
        // Both services come from the same cached Retrofit client; the recorder service is
        // fetched, and so built, before the upload service.
        return new RestHandler(NetworkModule.instance.getRecorderService(), NetworkModule.instance.getUploadService());
    }

    @Override
    public final Object invoke() {
        return create();
    }
}
