package com.cyvazo.sdk.smartlook.di;

import com.cyvazo.sdk.smartlook.upload.RecorderApiHandler;

import r.l.c.i;

public final class RecorderApiHandlerFactory extends i implements r.l.b.a {

    public static final RecorderApiHandlerFactory INSTANCE = new RecorderApiHandlerFactory();

    public RecorderApiHandlerFactory() {
        super(0);
    }

    public final RecorderApiHandler create() {
        return new RecorderApiHandler();
    }

    @Override
    public final Object invoke() {
        return create();
    }
}
