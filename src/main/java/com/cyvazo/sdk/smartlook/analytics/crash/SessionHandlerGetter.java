package com.cyvazo.sdk.smartlook.analytics.crash;

import com.cyvazo.sdk.smartlook.analytics.SessionManager;
import com.cyvazo.sdk.smartlook.di.ServiceLocator;

import r.l.c.i;

public final class SessionHandlerGetter extends i implements r.l.b.a {
    public static final SessionHandlerGetter INSTANCE = new SessionHandlerGetter();

    public SessionHandlerGetter() {
        super(0);
    }

    public final SessionManager getSessionHandler() {
        return ServiceLocator.instance.getSessionHandler();
    }

    @Override
    public final Object invoke() {
        return getSessionHandler();
    }
}
