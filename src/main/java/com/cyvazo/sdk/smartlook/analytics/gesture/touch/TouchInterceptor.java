package com.cyvazo.sdk.smartlook.analytics.gesture.touch;

import android.view.MotionEvent;
import android.view.View;

import com.cyvazo.sdk.smartlook.analytics.core.gesture.CallbackInstaller;
import com.cyvazo.sdk.smartlook.analytics.core.gesture.GestureListener;
import com.cyvazo.sdk.smartlook.analytics.model.MultitouchEvent;

import r.l.c.e;
import r.l.c.h;

public final class TouchInterceptor extends GestureListener implements View.OnTouchListener {
    public static final Companion Companion = new Companion((e) null);
    public final View.OnTouchListener wrappedListener;
    public final CallbackInstaller.TouchCallback touchCallback;

    public static final class Companion {
        public Companion() {
        }

        public Companion(e eVar) {
            this();
        }
    }

    public TouchInterceptor(View.OnTouchListener onTouchListener, CallbackInstaller.TouchCallback touchCallback) {
        if (touchCallback == null) {
            h.a("touchCallback");
            throw null;
        }
        this.wrappedListener = onTouchListener;
        this.touchCallback = touchCallback;
    }

    @Override
    public final void onMultitouchStart(MultitouchEvent multitouchEvent) {
        if (multitouchEvent == null) {
            h.a("multitouch");
            throw null;
        }
        this.touchCallback.onMultitouchStart(multitouchEvent);
    }

    @Override
    public final void onMultitouchMove(MultitouchEvent multitouchEvent) {
        if (multitouchEvent == null) {
            h.a("multitouch");
            throw null;
        }
        this.touchCallback.onMultitouchMove(multitouchEvent);
    }

    @Override
    public final void onMultitouchEnd(MultitouchEvent multitouchEvent) {
        if (multitouchEvent == null) {
            h.a("multitouch");
            throw null;
        }
        this.touchCallback.onMultitouchEnd(multitouchEvent);
    }

    @Override
    public final void onMultitouchCancel(MultitouchEvent multitouchEvent) {
        if (multitouchEvent == null) {
            h.a("multitouch");
            throw null;
        }
        this.touchCallback.onMultitouchCancel(multitouchEvent);
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view == null) {
            h.a("v");
            throw null;
        }
        if (motionEvent == null) {
            h.a("event");
            throw null;
        }
        super.processMotionEvent(motionEvent);
        View.OnTouchListener onTouchListener = this.wrappedListener;
        return onTouchListener != null && onTouchListener.onTouch(view, motionEvent);
    }
}
