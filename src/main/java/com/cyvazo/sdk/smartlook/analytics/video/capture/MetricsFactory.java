package com.cyvazo.sdk.smartlook.analytics.video.capture;

import com.cyvazo.sdk.smartlook.analytics.capture.masking.SSHandler;
import com.cyvazo.sdk.smartlook.di.ServiceLocator;

import r.l.c.i;

public final class MetricsFactory extends i implements r.l.b.a {
    public static final MetricsFactory INSTANCE = new MetricsFactory();

    public MetricsFactory() {
        super(0);
    }

    public final SSHandler create() {
        ServiceLocator serviceLocator = ServiceLocator.instance;
        return serviceLocator.resolveSsHandler();
    }

    @Override // r.l.b.a
    public final Object invoke() {
        return create();
    }
}
