package com.cyvazo.sdk.smartlook.analytics.gesture.window;

import android.view.MotionEvent;
import android.view.Window;

import com.cyvazo.sdk.smartlook.analytics.core.gesture.CallbackInstaller;
import com.cyvazo.sdk.smartlook.analytics.model.MultitouchEvent;

import java.lang.ref.WeakReference;

/**
 * The window's callback with the touches on the window handed to the touch callback.
 */
public final class TrackingWindowCallback extends WindowCallbackWrapper {
    public final CallbackInstaller.TouchCallback touchCallback;
    public final CallbackInstaller.WindowListener windowListener;
    public final WeakReference<Window> window;

    public TrackingWindowCallback(Window.Callback callback, CallbackInstaller.TouchCallback touchCallback, CallbackInstaller.WindowListener windowListener, WeakReference<Window> window) {
        super(callback);
        this.touchCallback = touchCallback;
        this.windowListener = windowListener;
        this.window = window;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        processMotionEvent(motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Window detached = window.get();
        if (detached != null) {
            windowListener.trackWindow(detached);
        }
    }

    @Override
    public void onMultitouchStart(MultitouchEvent multitouch) {
        touchCallback.onMultitouchStart(multitouch);
    }

    @Override
    public void onMultitouchMove(MultitouchEvent multitouch) {
        touchCallback.onMultitouchMove(multitouch);
    }

    @Override
    public void onMultitouchEnd(MultitouchEvent multitouch) {
        touchCallback.onMultitouchEnd(multitouch);
    }

    @Override
    public void onMultitouchCancel(MultitouchEvent multitouch) {
        touchCallback.onMultitouchCancel(multitouch);
    }
}
