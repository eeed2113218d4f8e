package com.cyvazo.sdk.smartlook.di;

import com.cyvazo.sdk.smartlook.analytics.video.capture.ScreenLifecycleHandler;

import r.l.c.i;

public final class ScreenLifecycleHandlerFactory extends i implements r.l.b.a {

    public static final ScreenLifecycleHandlerFactory INSTANCE = new ScreenLifecycleHandlerFactory();

    public ScreenLifecycleHandlerFactory() {
        super(0);
    }

    public final ScreenLifecycleHandler create() {
        return new ScreenLifecycleHandler();
    }

    @Override
    public final Object invoke() {
        return create();
    }
}
