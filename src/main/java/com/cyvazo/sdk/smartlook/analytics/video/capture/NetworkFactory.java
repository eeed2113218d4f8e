package com.cyvazo.sdk.smartlook.analytics.video.capture;

import com.cyvazo.sdk.smartlook.analytics.events.EventManager;
import com.cyvazo.sdk.smartlook.di.ServiceLocator;

import r.l.c.i;

public final class NetworkFactory extends i implements r.l.b.a {
    public static final NetworkFactory INSTANCE = new NetworkFactory();

    public NetworkFactory() {
        super(0);
    }

    public final EventManager create() {
        ServiceLocator serviceLocator = ServiceLocator.instance;
        return serviceLocator.resolveTracker();
    }

    @Override // r.l.b.a
    public final Object invoke() {
        return create();
    }
}
