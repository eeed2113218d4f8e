package com.cyvazo.sdk.smartlook.di;

import com.cyvazo.sdk.smartlook.analytics.capture.masking.SSHandler;

import r.l.c.i;

public final class SsHandlerFactory extends i implements r.l.b.a {

    public static final SsHandlerFactory INSTANCE = new SsHandlerFactory();

    public SsHandlerFactory() {
        super(0);
    }

    public final SSHandler create() {
        return new SSHandler();
    }

    @Override
    public final Object invoke() {
        return create();
    }
}
