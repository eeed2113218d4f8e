/*
 * Wraps an optional View.OnTouchListener so that each touch reaching a view first goes through the
 * inherited GestureListener processing and then to the wrapped listener. The multitouch hooks
 * inherited from GestureListener are overridden to pass their events straight to the TouchCallback
 * given at construction, which must not be null.
 */
package com.cyvazo.sdk.smartlook.analytics.gesture.touch;

import android.view.MotionEvent;
import android.view.View;

import com.cyvazo.sdk.smartlook.analytics.core.gesture.CallbackInstaller;
import com.cyvazo.sdk.smartlook.analytics.core.gesture.GestureListener;
import com.cyvazo.sdk.smartlook.analytics.model.MultitouchEvent;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TouchInterceptor extends GestureListener implements View.OnTouchListener {
    public static final Companion Companion = new Companion(null);
    public final View.OnTouchListener wrappedListener;
    public final CallbackInstaller.TouchCallback touchCallback;

    /**
     * Holds no members; the marker constructor only chains to the no-argument one.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public TouchInterceptor(View.OnTouchListener onTouchListener, CallbackInstaller.TouchCallback touchCallback) {
        if (touchCallback == null) {
            throw new NullPointerException("touchCallback");
        }
        // A null listener is allowed; onTouch then reports every event as not consumed.
        this.wrappedListener = onTouchListener;
        this.touchCallback = touchCallback;
    }

    @Override
    public final void onMultitouchStart(MultitouchEvent multitouchEvent) {
        if (multitouchEvent == null) {
            throw new NullPointerException("multitouch");
        }
        // Forwards the event unchanged; the move, end and cancel hooks below do the same with
        // their own callback methods.
        this.touchCallback.onMultitouchStart(multitouchEvent);
    }

    @Override
    public final void onMultitouchMove(MultitouchEvent multitouchEvent) {
        if (multitouchEvent == null) {
            throw new NullPointerException("multitouch");
        }
        this.touchCallback.onMultitouchMove(multitouchEvent);
    }

    @Override
    public final void onMultitouchEnd(MultitouchEvent multitouchEvent) {
        if (multitouchEvent == null) {
            throw new NullPointerException("multitouch");
        }
        this.touchCallback.onMultitouchEnd(multitouchEvent);
    }

    @Override
    public final void onMultitouchCancel(MultitouchEvent multitouchEvent) {
        if (multitouchEvent == null) {
            throw new NullPointerException("multitouch");
        }
        this.touchCallback.onMultitouchCancel(multitouchEvent);
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view == null) {
            throw new NullPointerException("v");
        }
        if (motionEvent == null) {
            throw new NullPointerException("event");
        }
        // Processing comes before delegation, so gesture tracking sees the event even when the
        // wrapped listener consumes it or throws.
        super.processMotionEvent(motionEvent);
        View.OnTouchListener onTouchListener = this.wrappedListener;
        // Without a wrapped listener this returns false, so the view's own touch handling still
        // runs; otherwise the wrapped listener's answer decides whether the event is consumed.
        return onTouchListener != null && onTouchListener.onTouch(view, motionEvent);
    }
}
