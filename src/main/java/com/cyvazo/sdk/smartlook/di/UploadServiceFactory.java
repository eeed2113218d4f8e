package com.cyvazo.sdk.smartlook.di;

import com.cyvazo.sdk.smartlook.network.UploadApi;

import r.l.c.i;

public final class UploadServiceFactory extends i implements r.l.b.a {

    public static final UploadServiceFactory INSTANCE = new UploadServiceFactory();

    public UploadServiceFactory() {
        super(0);
    }

    public final UploadApi create() {
        return NetworkModule.instance.getRetrofitClient().a(UploadApi.class);
    }

    @Override
    public final Object invoke() {
        return create();
    }
}
