package com.cyvazo.sdk.smartlook.di;

import com.cyvazo.sdk.smartlook.analytics.SessionCacheManager;

import r.l.c.i;

public final class CacheHandlerFactory extends i implements r.l.b.a {

    public static final CacheHandlerFactory INSTANCE = new CacheHandlerFactory();

    public CacheHandlerFactory() {
        super(0);
    }

    public final SessionCacheManager create() {
        return new SessionCacheManager();
    }

    @Override
    public final Object invoke() {
        return create();
    }
}
