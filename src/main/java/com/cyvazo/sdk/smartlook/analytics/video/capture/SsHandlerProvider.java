/*
 * Zero-argument Kotlin function object that fetches the SSHandler from the ServiceLocator
 * singleton each time it is invoked. The lookup is deferred until the caller actually needs the
 * handler.
 */
package com.cyvazo.sdk.smartlook.analytics.video.capture;

import com.cyvazo.sdk.smartlook.analytics.capture.masking.SSHandler;
import com.cyvazo.sdk.smartlook.di.ServiceLocator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SsHandlerProvider extends Lambda<Object> implements Function0<Object> {
    public static final SsHandlerProvider INSTANCE = new SsHandlerProvider();

    public SsHandlerProvider() {
        super(0);
    }

    public final SSHandler create() {
        ServiceLocator serviceLocator = ServiceLocator.instance;
        return serviceLocator.resolveSsHandler();
    }

    @Override
    public final Object invoke() {
        return create();
    }
}
