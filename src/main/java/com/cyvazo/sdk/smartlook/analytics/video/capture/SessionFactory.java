package com.cyvazo.sdk.smartlook.analytics.video.capture;

import com.cyvazo.sdk.smartlook.analytics.SessionManager;
import com.cyvazo.sdk.smartlook.di.ServiceLocator;

import r.l.c.i;

public final class SessionFactory extends i implements r.l.b.a {
    public static final SessionFactory INSTANCE = new SessionFactory();

    public SessionFactory() {
        super(0);
    }

    public final SessionManager create() {
        ServiceLocator serviceLocator = ServiceLocator.instance;
        return serviceLocator.resolveSessionHandler();
    }

    @Override // r.l.b.a
    public final Object invoke() {
        return create();
    }
}
