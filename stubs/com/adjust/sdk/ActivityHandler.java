// Stands in for Adjust's ActivityHandler: no server; keeps its state, the sessions resumed and paused and the events tracked.
package com.adjust.sdk;

import com.adjust.sdk.scheduler.SingleThreadCachedScheduler;
import com.adjust.sdk.scheduler.ThreadExecutor;

import java.util.ArrayList;
import java.util.List;

public class ActivityHandler {
    public final AdjustConfig config;
    public final InternalState internalState = new InternalState();
    public final ThreadExecutor executor = new SingleThreadCachedScheduler();
    public int resumeCount;
    public int pauseCount;
    public final List<AdjustEvent> events = new ArrayList<>();

    public ActivityHandler(AdjustConfig config) {
        this.config = config;
    }

    public static class InternalState {
        public boolean background;
    }
}
