package com.cyvazo.sdk.smartlook.analytics.tracking.frame;

import com.cyvazo.sdk.smartlook.analytics.core.gesture.CallbackInstaller;

public final class WindowTracker {

    /** What to do when a tracked window goes away */
    public abstract static class Listener implements CallbackInstaller.WindowListener {
    }
}
