/*
 * Zero-argument Kotlin function object that returns the ServiceLocator's tracker, typed as
 * EventManager, on each invoke. The tracker is resolved at call time, not captured up front.
 */
package com.cyvazo.sdk.smartlook.analytics.video.capture;

import com.cyvazo.sdk.smartlook.analytics.events.EventManager;
import com.cyvazo.sdk.smartlook.di.ServiceLocator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TrackerProvider extends Lambda<Object> implements Function0<Object> {
    public static final TrackerProvider INSTANCE = new TrackerProvider();

    public TrackerProvider() {
        super(0);
    }

    public final EventManager create() {
        ServiceLocator serviceLocator = ServiceLocator.instance;
        return serviceLocator.resolveTracker();
    }

    @Override
    public final Object invoke() {
        return create();
    }
}
