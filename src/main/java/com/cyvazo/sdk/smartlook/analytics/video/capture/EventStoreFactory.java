package com.cyvazo.sdk.smartlook.analytics.video.capture;

import com.cyvazo.sdk.smartlook.di.ServiceLocator;

import r.l.c.i;

public final class EventStoreFactory extends i implements r.l.b.a {
    public static final EventStoreFactory INSTANCE = new EventStoreFactory();

    public EventStoreFactory() {
        super(0);
    }

    public final ScreenLifecycleHandler create() {
        ServiceLocator serviceLocator = ServiceLocator.instance;
        return serviceLocator.resolveScreenLifecycleHandler();
    }

    @Override // r.l.b.a
    public final Object invoke() {
        return create();
    }
}
