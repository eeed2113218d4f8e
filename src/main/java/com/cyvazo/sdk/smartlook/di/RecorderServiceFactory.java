/*
 * Turns the shared Retrofit client into an implementation of the RecordingApi interface for
 * NetworkModule's recorder-service holder.
 */
package com.cyvazo.sdk.smartlook.di;

import com.cyvazo.sdk.smartlook.network.RecordingApi;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RecorderServiceFactory extends Lambda<Object> implements Function0<Object> {

    public static final RecorderServiceFactory INSTANCE = new RecorderServiceFactory();

    public RecorderServiceFactory() {
        super(0);
    }

    public final RecordingApi create() {
        // Calling the getter here forces the Retrofit client, and with it Gson and OkHttpClient,
        // to be built first if needed.
        return NetworkModule.instance.getRetrofitClient().create(RecordingApi.class);
    }

    @Override
    public final Object invoke() {
        return create();
    }
}
