package com.cyvazo.sdk.smartlook.di;

import com.cyvazo.sdk.smartlook.analytics.crash.CrashReporter;

import r.l.c.i;

public final class CrashTrackingHandlerFactory extends i implements r.l.b.a {

    public static final CrashTrackingHandlerFactory INSTANCE = new CrashTrackingHandlerFactory();

    public CrashTrackingHandlerFactory() {
        super(0);
    }

    public final CrashReporter create() {
        return new CrashReporter();
    }

    @Override
    public final Object invoke() {
        return create();
    }
}
