package com.cyvazo.sdk.smartlook.di;

import com.cyvazo.sdk.smartlook.upload.RestHandler;

import r.l.c.i;

public final class RestHandlerFactory extends i implements r.l.b.a {

    public static final RestHandlerFactory INSTANCE = new RestHandlerFactory();

    public RestHandlerFactory() {
        super(0);
    }

    public final RestHandler create() {
        return new RestHandler(NetworkModule.instance.getRecorderService(), NetworkModule.instance.getUploadService());
    }

    @Override
    public final Object invoke() {
        return create();
    }
}
