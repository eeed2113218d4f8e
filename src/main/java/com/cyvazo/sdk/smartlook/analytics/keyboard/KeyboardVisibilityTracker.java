/*
 * Holds process-wide keyboard state that every GlobalLayoutListener shares: the visible flag, the
 * last keyboard frame and a weak reference to the installed layout listener. register attaches a
 * new listener to the activity's root view observer and records it. unregister detaches the
 * recorded listener and clears the reference. Listeners call the static helpers to read and update
 * the flag and to build the state label and frame.
 */
package com.cyvazo.sdk.smartlook.analytics.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.cyvazo.sdk.smartlook.analytics.capture.masking.ActivityNames;
import com.cyvazo.sdk.smartlook.analytics.model.ViewFrame;

import java.lang.ref.WeakReference;


public final class KeyboardVisibilityTracker {
    public static final KeyboardVisibilityTracker INSTANCE = new KeyboardVisibilityTracker();
    /**
     * Weak, so only the view tree observer keeps the listener alive; unregister reads it back to
     * remove the listener.
     */
    public static WeakReference<ViewTreeObserver.OnGlobalLayoutListener> listenerRef;
    public static boolean keyboardVisible;
    /**
     * Frame from the most recent shown state; a later hide reports it again.
     */
    public static ViewFrame lastFrame;

    public interface KeyboardListener {
        void onKeyboardChanged(String state, ViewFrame viewFrame);
    }

    /**
     * These static helpers take the singleton as a parameter. The getter and setter ignore it and
     * work on the static fields.
     */
    public static final ViewFrame computeFrame(KeyboardVisibilityTracker keyboardVisibilityTracker, int rootHeight, Rect visibleFrame, boolean visible) {
        return keyboardVisibilityTracker.computeFrameInternal(rootHeight, visibleFrame, visible);
    }

    public static final String stateName(KeyboardVisibilityTracker keyboardVisibilityTracker, boolean visible) {
        return keyboardVisibilityTracker.stateLabel(visible);
    }

    public static final void setKeyboardVisible(KeyboardVisibilityTracker keyboardVisibilityTracker, boolean visible) {
        keyboardVisible = visible;
    }

    public static final boolean isKeyboardVisible(KeyboardVisibilityTracker keyboardVisibilityTracker) {
        return keyboardVisible;
    }

    // Returns 0 on success, 1 without an activity, 2 without a root view.
    public static final int register(Activity activity, KeyboardListener keyboardListener) {
        // The null check on the listener comes first, so a null listener throws even when the
        // activity is also null.
        if (keyboardListener == null) {
            throw new NullPointerException("listener");
        }
        if (activity == null) {
            return 1;
        }
        View rootView = ActivityNames.getRootView(activity);
        if (rootView == null) {
            return 2;
        }
        ViewTreeObserver.OnGlobalLayoutListener listener = INSTANCE.createListener(keyboardListener, rootView);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        // Overwrites any earlier reference, so unregister detaches only the listener from the
        // latest successful register.
        listenerRef = new WeakReference<>(listener);
        return 0;
    }

    public final void unregister(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("activity");
        }
        WeakReference<ViewTreeObserver.OnGlobalLayoutListener> weakReference = listenerRef;
        // Nothing happens when register never succeeded or unregister already ran.
        if (weakReference != null) {
            ViewTreeObserver.OnGlobalLayoutListener listener = weakReference != null ? weakReference.get() : null;
            View rootView = ActivityNames.getRootView(activity);
            if (rootView != null) {
                ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
                if (viewTreeObserver != null) {
                    viewTreeObserver.removeOnGlobalLayoutListener(listener);
                }
            }
            // The reference is cleared and nulled even when no root view was found, so a repeated
            // unregister does nothing.
            WeakReference<ViewTreeObserver.OnGlobalLayoutListener> currentRef = listenerRef;
            if (currentRef != null) {
                currentRef.clear();
                listenerRef = null;
            } else {
                throw new NullPointerException();
            }
        }
    }

    private final ViewTreeObserver.OnGlobalLayoutListener createListener(KeyboardListener keyboardListener, View view) {
        return new GlobalLayoutListener(view, keyboardListener);
    }

    private final ViewFrame computeFrameInternal(int rootHeight, Rect visibleFrame, boolean visible) {
        if (visible) {
            int left = visibleFrame.left;
            int bottom = visibleFrame.bottom;
            // Built from the visible frame's left and bottom edges, its width and the height below
            // it. Example: left 0, right 1080, bottom 1200 and rootHeight 2000 give arguments 0,
            // 1200, 1080 and 800.
            lastFrame = new ViewFrame(left, bottom, visibleFrame.right - left, rootHeight - bottom);
            ViewFrame viewFrame = lastFrame;
            if (viewFrame != null) {
                return new ViewFrame(viewFrame);
            }
            throw new NullPointerException();
        }
        ViewFrame lastVisibleFrame = lastFrame;
        // On hide, returns the stored lastFrame object itself, or an empty ViewFrame if no show
        // was ever computed.
        return lastVisibleFrame != null ? lastVisibleFrame : new ViewFrame();
    }

    private final String stateLabel(boolean visible) {
        return visible ? "show" : "hide";
    }
}
