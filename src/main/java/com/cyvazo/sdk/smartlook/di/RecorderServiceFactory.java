package com.cyvazo.sdk.smartlook.di;

import com.cyvazo.sdk.smartlook.network.RecordingApi;

import r.l.c.i;

public final class RecorderServiceFactory extends i implements r.l.b.a {

    public static final RecorderServiceFactory INSTANCE = new RecorderServiceFactory();

    public RecorderServiceFactory() {
        super(0);
    }

    public final RecordingApi create() {
        return NetworkModule.instance.getRetrofitClient().a(RecordingApi.class);
    }

    @Override
    public final Object invoke() {
        return create();
    }
}
