package com.cyvazo.sdk.smartlook.analytics.crash;

import com.cyvazo.sdk.smartlook.analytics.events.EventManager;
import com.cyvazo.sdk.smartlook.di.ServiceLocator;

import r.l.c.i;

public final class TrackerGetter extends i implements r.l.b.a {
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
