/*
 * Detects whether the soft keyboard is showing by comparing the root view's height with the
 * window's visible display frame on every layout pass. When the verdict differs from the shared
 * flag in KeyboardVisibilityTracker, it updates the flag and passes the state label and keyboard
 * frame to the listener.
 */
package com.cyvazo.sdk.smartlook.analytics.keyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;


public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View view;
    public final KeyboardVisibilityTracker.KeyboardListener listener;
    /**
     * Allocated once and overwritten in place by getWindowVisibleDisplayFrame on each layout pass.
     */
    public final Rect visibleFrame;

    public GlobalLayoutListener(View view, KeyboardVisibilityTracker.KeyboardListener keyboardListener) {
        this.view = view;
        this.listener = keyboardListener;
        this.visibleFrame = new Rect();
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        this.view.getWindowVisibleDisplayFrame(this.visibleFrame);
        View rootView = this.view.getRootView();
        int height = rootView.getHeight();
        double rootHeight = (double) height;
        Double.isNaN(rootHeight);
        // The keyboard counts as shown once it covers more than 15% of the root view.
        boolean visible = ((double) (height - this.visibleFrame.height())) > rootHeight * 0.15d;
        // Example: a root height of 2000 and a visible frame 1200 tall leave 800, which is more
        // than 300, so the keyboard counts as visible. Comparing with the stored flag reports only
        // changes, not every layout pass.
        if (visible != KeyboardVisibilityTracker.isKeyboardVisible(KeyboardVisibilityTracker.INSTANCE)) {
            KeyboardVisibilityTracker.setKeyboardVisible(KeyboardVisibilityTracker.INSTANCE, visible);
            this.listener.onKeyboardChanged(KeyboardVisibilityTracker.stateName(KeyboardVisibilityTracker.INSTANCE, visible), KeyboardVisibilityTracker.computeFrame(KeyboardVisibilityTracker.INSTANCE, height, this.visibleFrame, visible));
        }
    }
}
