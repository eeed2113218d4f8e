// Stands in for Adjust's ActivityHandler trackEvent task: the event is kept by the handler.
package com.adjust.sdk;

public class TrackEventTask implements Runnable {
    public final ActivityHandler handler;
    public final AdjustEvent event;

    public TrackEventTask(ActivityHandler handler, AdjustEvent event) {
        this.handler = handler;
        this.event = event;
    }

    @Override
    public void run() {
        handler.events.add(event);
    }
}
