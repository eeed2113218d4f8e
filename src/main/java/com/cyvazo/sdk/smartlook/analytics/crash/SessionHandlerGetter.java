/*
 * Function with no arguments that returns the session handler from the service locator;
 * `CrashReporter` passes it to `LazyKt.lazy` so the lookup waits until first use.
 */
package com.cyvazo.sdk.smartlook.analytics.crash;

import com.cyvazo.sdk.smartlook.analytics.SessionManager;
import com.cyvazo.sdk.smartlook.di.ServiceLocator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SessionHandlerGetter extends Lambda<Object> implements Function0<Object> {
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
