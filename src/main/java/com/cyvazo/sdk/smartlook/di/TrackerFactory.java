/*
 * Produces the EventManager behind ServiceLocator's tracker holder, one per invocation, with the
 * holder caching the first.
 */
package com.cyvazo.sdk.smartlook.di;

import com.cyvazo.sdk.smartlook.analytics.events.EventManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TrackerFactory extends Lambda<Object> implements Function0<Object> {

    public static final TrackerFactory INSTANCE = new TrackerFactory();

    public TrackerFactory() {
        super(0);
    }

    public final EventManager create() {
        return new EventManager();
    }

    /**
     * Function0 entry point used by LazyKt.lazy.
     */
    @Override
    public final Object invoke() {
        return create();
    }
}
