/*
 * Supplies a zero-argument function that builds a new SessionCacheManager on each call;
 * ServiceLocator wraps the shared INSTANCE in a lazy holder.
 */
package com.cyvazo.sdk.smartlook.di;

import com.cyvazo.sdk.smartlook.analytics.SessionCacheManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CacheHandlerFactory extends Lambda<Object> implements Function0<Object> {

    public static final CacheHandlerFactory INSTANCE = new CacheHandlerFactory();

    /**
     * Arity 0 matches Function0, so invoke takes no arguments.
     */
    public CacheHandlerFactory() {
        super(0);
    }

    public final SessionCacheManager create() {
        return new SessionCacheManager();
    }

    /**
     * Returns Object to fit Function0; resolveCacheHandler casts it back.
     */
    @Override
    public final Object invoke() {
        return create();
    }
}
