/*
 * Builds a fresh CrashReporter on every call; ServiceLocator's crash-tracking holder calls it once
 * through invoke and caches the result, so one reporter is shared afterwards.
 */
package com.cyvazo.sdk.smartlook.di;

import com.cyvazo.sdk.smartlook.analytics.crash.CrashReporter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CrashTrackingHandlerFactory extends Lambda<Object> implements Function0<Object> {

    public static final CrashTrackingHandlerFactory INSTANCE = new CrashTrackingHandlerFactory();

    public CrashTrackingHandlerFactory() {
        super(0);
    }

    public final CrashReporter create() {
        return new CrashReporter();
    }

    /**
     * Typed as Object to match Function0; resolveCrashTrackingHandler casts the value back to
     * CrashReporter.
     */
    @Override
    public final Object invoke() {
        return create();
    }
}
