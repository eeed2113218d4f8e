/*
 * Creates the Retrofit implementation of UploadApi for NetworkModule's upload-service holder,
 * sharing its client with the recorder service.
 */
package com.cyvazo.sdk.smartlook.di;

import com.cyvazo.sdk.smartlook.network.UploadApi;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UploadServiceFactory extends Lambda<Object> implements Function0<Object> {

    public static final UploadServiceFactory INSTANCE = new UploadServiceFactory();

    public UploadServiceFactory() {
        super(0);
    }

    public final UploadApi create() {
        // Causes the Retrofit client, and its Gson and OkHttpClient, to be built if no service has
        // asked for them yet.
        return NetworkModule.instance.getRetrofitClient().create(UploadApi.class);
    }

    @Override
    public final Object invoke() {
        return create();
    }
}
