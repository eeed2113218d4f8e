/*
 * Zero-argument Kotlin function object that returns the ServiceLocator's session handler as a
 * SessionManager on each invoke. The lookup happens at call time, not when the function object is
 * created.
 */
package com.cyvazo.sdk.smartlook.analytics.video.capture;

import com.cyvazo.sdk.smartlook.analytics.SessionManager;
import com.cyvazo.sdk.smartlook.di.ServiceLocator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SessionHandlerProvider extends Lambda<Object> implements Function0<Object> {
    public static final SessionHandlerProvider INSTANCE = new SessionHandlerProvider();

    public SessionHandlerProvider() {
        super(0);
    }

    public final SessionManager create() {
        ServiceLocator serviceLocator = ServiceLocator.instance;
        return serviceLocator.resolveSessionHandler();
    }

    @Override
    public final Object invoke() {
        return create();
    }
}
