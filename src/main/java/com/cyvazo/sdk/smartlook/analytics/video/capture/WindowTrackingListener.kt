/*
 * Window tracker listener that responds to each tracked window by calling the frame metrics
 * collector's removeListener for it.
 */
package com.cyvazo.sdk.smartlook.analytics.video.capture

import android.view.Window
import com.cyvazo.sdk.smartlook.analytics.tracking.frame.FrameMetricsCollector
import com.cyvazo.sdk.smartlook.analytics.tracking.frame.WindowTracker

class WindowTrackingListener : WindowTracker.Listener() {
    override fun trackWindow(window: Window) {
        // The window handed to trackWindow is passed straight to removeListener on the shared
        // FrameMetricsCollector instance.
        FrameMetricsCollector.INSTANCE.removeListener(window)
    }
}
