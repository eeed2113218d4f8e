/*
 * Single shared callback that forwards each window's frame report to
 * FrameMetricsCollector.INSTANCE, first adding the frame to the totals and then stamping that
 * window's time.
 */
package com.cyvazo.sdk.smartlook.analytics.tracking.frame;

import android.view.FrameMetrics;
import android.view.Window;

import java.util.Objects;

public final class FrameMetricsListener implements Window.OnFrameMetricsAvailableListener {

    public static final FrameMetricsListener INSTANCE = new FrameMetricsListener();

    @Override
    public final void onFrameMetricsAvailable(Window window, FrameMetrics metrics, int dropCount) {
        // Copies the metrics because the platform may reuse the object it passes in; dropCount is
        // ignored.
        FrameMetricsCollector.accumulateMetrics(FrameMetricsCollector.INSTANCE, new FrameMetrics(metrics));
        FrameMetricsCollector collector = FrameMetricsCollector.INSTANCE;
        Objects.requireNonNull(window, "window");
        FrameMetricsCollector.updateStartTime(collector, window);
    }
}
