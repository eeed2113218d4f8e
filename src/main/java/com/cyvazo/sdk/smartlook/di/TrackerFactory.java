package com.cyvazo.sdk.smartlook.di;

import com.cyvazo.sdk.smartlook.analytics.events.EventManager;

import r.l.c.i;

public final class TrackerFactory extends i implements r.l.b.a {

    public static final TrackerFactory INSTANCE = new TrackerFactory();

    public TrackerFactory() {
        super(0);
    }

    public final EventManager create() {
        return new EventManager();
    }

    @Override
    public final Object invoke() {
        return create();
    }
}
