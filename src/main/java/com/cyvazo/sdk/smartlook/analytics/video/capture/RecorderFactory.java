package com.cyvazo.sdk.smartlook.analytics.video.capture;

import com.cyvazo.sdk.smartlook.analytics.tracking.render.RenderQueue;

import r.l.c.i;

public final class RecorderFactory extends i implements r.l.b.a {
    public static final RecorderFactory INSTANCE = new RecorderFactory();

    public RecorderFactory() {
        super(0);
    }

    public final RenderQueue create() {
        return new RenderQueue();
    }

    @Override // r.l.b.a
    public final Object invoke() {
        return create();
    }
}
