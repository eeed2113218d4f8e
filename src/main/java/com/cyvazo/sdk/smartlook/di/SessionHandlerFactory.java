/*
 * Constructs the SessionManager that ServiceLocator caches in its session holder; it is invoked
 * once per successful lazy initialization.
 */
package com.cyvazo.sdk.smartlook.di;

import com.cyvazo.sdk.smartlook.analytics.SessionManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SessionHandlerFactory extends Lambda<Object> implements Function0<Object> {

    public static final SessionHandlerFactory INSTANCE = new SessionHandlerFactory();

    public SessionHandlerFactory() {
        super(0);
    }

    public final SessionManager create() {
        return new SessionManager();
    }

    /**
     * The Object return type fits Function0; resolveSessionHandler casts it back.
     */
    @Override
    public final Object invoke() {
        return create();
    }
}
