/*
 * Zero-argument Kotlin function object that builds a new RenderQueue on each invoke. The shared
 * INSTANCE lets callers pass it without allocating their own.
 */
package com.cyvazo.sdk.smartlook.analytics.video.capture;

import com.cyvazo.sdk.smartlook.analytics.tracking.render.RenderQueue;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RenderQueueFactory extends Lambda<Object> implements Function0<Object> {
    public static final RenderQueueFactory INSTANCE = new RenderQueueFactory();

    public RenderQueueFactory() {
        super(0);
    }

    public final RenderQueue create() {
        return new RenderQueue();
    }

    @Override
    public final Object invoke() {
        return create();
    }
}
