/*
 * Replaces a window's Window.Callback with a TrackingWindowCallback built from the previous
 * callback, the touch and window listeners, and a weak reference to the window. Installing is
 * idempotent: a window whose callback is already a TrackingWindowCallback is left as it is.
 */
package com.cyvazo.sdk.smartlook.analytics.gesture.window;

import android.view.Window;

import com.cyvazo.sdk.smartlook.analytics.core.gesture.CallbackInstaller;

import java.lang.ref.WeakReference;
import java.util.Objects;

public final class WindowCallbackInstaller extends CallbackInstaller {
    public final Window window;

    public WindowCallbackInstaller(Window window) {
        if (window == null) {
            throw new NullPointerException("window");
        }
        this.window = window;
    }

    // Returns 0 when the tracking callback was installed, 1 when it was already present.
    @Override // com.cyvazo.sdk.smartlook.analytics.core.gesture.CallbackInstaller
    public int installCallback(CallbackInstaller.TouchCallback touchCallback, CallbackInstaller.WindowListener windowListener) {
        if (touchCallback == null) {
            throw new NullPointerException("touchCallback");
        }
        if (windowListener == null) {
            throw new NullPointerException("attachmentCallback");
        }
        Window.Callback callback = this.window.getCallback();
        if (callback instanceof TrackingWindowCallback) {
            return 1;
        }
        // A window with no callback makes this throw NullPointerException, and nothing is
        // installed.
        Objects.requireNonNull(callback, "localCallback");
        // The window is held weakly, so the installed callback does not by itself keep it
        // reachable.
        this.window.setCallback(new TrackingWindowCallback(callback, touchCallback, windowListener, new WeakReference(this.window)));
        return 0;
    }
}
