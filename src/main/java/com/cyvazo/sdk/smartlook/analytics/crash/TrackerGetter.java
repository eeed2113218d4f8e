/*
 * Function with no arguments that returns the tracker from the service locator; `CrashReporter`
 * hands it to `LazyKt.lazy` so the tracker is fetched only when a crash needs it.
 */
package com.cyvazo.sdk.smartlook.analytics.crash;

import com.cyvazo.sdk.smartlook.analytics.events.EventManager;
import com.cyvazo.sdk.smartlook.di.ServiceLocator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TrackerGetter extends Lambda<Object> implements Function0<Object> {
    public static final TrackerGetter INSTANCE = new TrackerGetter();

    public TrackerGetter() {
        super(0);
    }

    public final EventManager getTracker() {
        return ServiceLocator.instance.getTracker();
    }

    @Override
    public final Object invoke() {
        return getTracker();
    }
}
