package com.cyvazo.sdk.smartlook.analytics.gesture.window;

import android.view.Window;

import com.cyvazo.sdk.smartlook.analytics.core.gesture.CallbackInstaller;

import java.lang.ref.WeakReference;

import r.l.c.h;

public final class WindowCallbackInstaller extends CallbackInstaller {
    public final Window window;

    public WindowCallbackInstaller(Window window2) {
        if (window2 == null) {
            h.a("window");
            throw null;
        }
        this.window = window2;
    }

    // Returns 0 when the tracking callback was installed, 1 when it was already present.
    @Override // com.cyvazo.sdk.smartlook.analytics.core.gesture.CallbackInstaller
    public int installCallback(CallbackInstaller.TouchCallback touchCallback, CallbackInstaller.WindowListener windowListener) {
        if (touchCallback == null) {
            h.a("touchCallback");
            throw null;
        }
        if (windowListener == null) {
            h.a("attachmentCallback");
            throw null;
        }
        Window.Callback callback = this.window.getCallback();
        if (callback instanceof TrackingWindowCallback) {
            return 1;
        }
        Window window2 = this.window;
        h.a(callback, "localCallback");
        this.window.setCallback(new TrackingWindowCallback(callback, touchCallback, windowListener, new WeakReference(window2)));
        return 0;
    }
}
