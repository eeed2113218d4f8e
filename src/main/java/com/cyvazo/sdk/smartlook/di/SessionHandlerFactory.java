package com.cyvazo.sdk.smartlook.di;

import com.cyvazo.sdk.smartlook.analytics.SessionManager;

import r.l.c.i;

public final class SessionHandlerFactory extends i implements r.l.b.a {

    public static final SessionHandlerFactory INSTANCE = new SessionHandlerFactory();

    public SessionHandlerFactory() {
        super(0);
    }

    public final SessionManager create() {
        return new SessionManager();
    }

    @Override
    public final Object invoke() {
        return create();
    }
}
