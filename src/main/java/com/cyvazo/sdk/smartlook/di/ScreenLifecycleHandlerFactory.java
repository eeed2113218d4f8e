/*
 * Supplies ServiceLocator's screen-lifecycle holder with a newly constructed
 * ScreenLifecycleHandler; the holder keeps the first one, so it is shared.
 */
package com.cyvazo.sdk.smartlook.di;

import com.cyvazo.sdk.smartlook.analytics.video.capture.ScreenLifecycleHandler;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ScreenLifecycleHandlerFactory extends Lambda<Object> implements Function0<Object> {

    public static final ScreenLifecycleHandlerFactory INSTANCE = new ScreenLifecycleHandlerFactory();

    public ScreenLifecycleHandlerFactory() {
        super(0);
    }

    public final ScreenLifecycleHandler create() {
        return new ScreenLifecycleHandler();
    }

    /**
     * Erased to Object for Function0; resolveScreenLifecycleHandler casts it back.
     */
    @Override
    public final Object invoke() {
        return create();
    }
}
