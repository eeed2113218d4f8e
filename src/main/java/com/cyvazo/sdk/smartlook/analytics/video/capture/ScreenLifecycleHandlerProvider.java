/*
 * Zero-argument Kotlin function object that asks the ServiceLocator singleton for the screen
 * lifecycle handler on each invoke. Callers therefore get the handler the locator holds at call
 * time, not one captured earlier.
 */
package com.cyvazo.sdk.smartlook.analytics.video.capture;

import com.cyvazo.sdk.smartlook.di.ServiceLocator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ScreenLifecycleHandlerProvider extends Lambda<Object> implements Function0<Object> {
    public static final ScreenLifecycleHandlerProvider INSTANCE = new ScreenLifecycleHandlerProvider();

    public ScreenLifecycleHandlerProvider() {
        super(0);
    }

    public final ScreenLifecycleHandler create() {
        ServiceLocator serviceLocator = ServiceLocator.instance;
        return serviceLocator.resolveScreenLifecycleHandler();
    }

    @Override
    public final Object invoke() {
        return create();
    }
}
