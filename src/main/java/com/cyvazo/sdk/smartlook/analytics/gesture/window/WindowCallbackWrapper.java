/*
 * Serves as an abstract base for Window.Callback decorators: nearly every callback method hands
 * its arguments to the wrapped callback, which may be null, and returns that callback's result or
 * a neutral default of false or null when there is none. Most reference parameters are checked
 * first, throwing NullPointerException named after the parameter. Touch dispatch is the one path
 * with recovery: if the wrapped callback throws, the event is sent again after a pause. The
 * SearchEvent overload of onSearchRequested and the two-argument onWindowStartingActionMode are
 * not delegated. The class extends GestureListener, though nothing in this class calls into it.
 */
package com.cyvazo.sdk.smartlook.analytics.gesture.window;

import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.cyvazo.sdk.smartlook.analytics.core.gesture.GestureListener;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class WindowCallbackWrapper extends GestureListener implements Window.Callback {
    /**
     * An empty companion holder created once when the class loads; it carries no state used by the
     * wrapper.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * May be null; every delegating method then falls back to its default instead of throwing.
     */
    public final Window.Callback wrappedCallback;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public WindowCallbackWrapper(Window.Callback callback) {
        this.wrappedCallback = callback;
    }

    // Retries the dispatch after a short pause when the wrapped callback failed.
    private final boolean dispatchTouchEventDelayed(MotionEvent motionEvent) {
        // Blocks the thread that dispatched the touch for 150 ms before the single retry; an
        // interrupt during the pause yields false, while an exception thrown by the retry itself
        // is not caught here and reaches the caller.
        try {
            Thread.sleep(150);
            Window.Callback callback = this.wrappedCallback;
            if (callback != null) {
                return callback.dispatchTouchEvent(motionEvent);
            }
            return false;
        } catch (InterruptedException unused) {
            return false;
        }
    }

    /**
     * Generic motion events are forwarded without the retry that dispatchTouchEvent applies.
     */
    public boolean dispatchGenericMotionEvent(MotionEvent motionEvent) {
        if (motionEvent == null) {
            throw new NullPointerException("event");
        }
        Window.Callback callback = this.wrappedCallback;
        if (callback != null) {
            return callback.dispatchGenericMotionEvent(motionEvent);
        }
        return false;
    }

    /**
     * Key events pass through unchanged; the returned boolean tells the window whether the key was
     * consumed.
     */
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (keyEvent == null) {
            throw new NullPointerException("event");
        }
        Window.Callback callback = this.wrappedCallback;
        if (callback != null) {
            return callback.dispatchKeyEvent(keyEvent);
        }
        return false;
    }

    public boolean dispatchKeyShortcutEvent(KeyEvent keyEvent) {
        if (keyEvent == null) {
            throw new NullPointerException("event");
        }
        Window.Callback callback = this.wrappedCallback;
        if (callback != null) {
            return callback.dispatchKeyShortcutEvent(keyEvent);
        }
        return false;
    }

    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        if (accessibilityEvent == null) {
            throw new NullPointerException("event");
        }
        Window.Callback callback = this.wrappedCallback;
        if (callback != null) {
            return callback.dispatchPopulateAccessibilityEvent(accessibilityEvent);
        }
        return false;
    }

    /**
     * Only touch dispatch catches failures coming from the wrapped callback.
     */
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        boolean handled;
        if (motionEvent == null) {
            throw new NullPointerException("event");
        }
        // Any Exception from the wrapped dispatch triggers one delayed retry with the same
        // MotionEvent, while Errors are not caught; for example, a first call throwing
        // IllegalStateException leads to a 150 ms wait and a second dispatchTouchEvent whose
        // result is returned.
        try {
            Window.Callback callback = this.wrappedCallback;
            if (callback != null) {
                handled = callback.dispatchTouchEvent(motionEvent);
            } else {
                handled = false;
            }
            return handled;
        } catch (Exception unused) {
            return dispatchTouchEventDelayed(motionEvent);
        }
    }

    public boolean dispatchTrackballEvent(MotionEvent motionEvent) {
        if (motionEvent == null) {
            throw new NullPointerException("event");
        }
        Window.Callback callback = this.wrappedCallback;
        if (callback != null) {
            return callback.dispatchTrackballEvent(motionEvent);
        }
        return false;
    }

    /**
     * Action-mode notifications require a non-null mode even when nothing is wrapped to receive
     * it.
     */
    public void onActionModeFinished(ActionMode actionMode) {
        if (actionMode == null) {
            throw new NullPointerException("mode");
        }
        Window.Callback callback = this.wrappedCallback;
        if (callback != null) {
            callback.onActionModeFinished(actionMode);
        }
    }

    public void onActionModeStarted(ActionMode actionMode) {
        if (actionMode == null) {
            throw new NullPointerException("mode");
        }
        Window.Callback callback = this.wrappedCallback;
        if (callback != null) {
            callback.onActionModeStarted(actionMode);
        }
    }

    /**
     * Lifecycle notifications have no parameters to check and are simply dropped when nothing is
     * wrapped.
     */
    public void onAttachedToWindow() {
        Window.Callback callback = this.wrappedCallback;
        if (callback != null) {
            callback.onAttachedToWindow();
        }
    }

    public void onContentChanged() {
        Window.Callback callback = this.wrappedCallback;
        if (callback != null) {
            callback.onContentChanged();
        }
    }

    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        if (menu == null) {
            throw new NullPointerException("menu");
        }
        Window.Callback callback = this.wrappedCallback;
        if (callback != null) {
            return callback.onCreatePanelMenu(featureId, menu);
        }
        return false;
    }

    /**
     * Returns null without a wrapped callback, meaning no custom panel view is supplied.
     */
    public View onCreatePanelView(int featureId) {
        Window.Callback callback = this.wrappedCallback;
        if (callback != null) {
            return callback.onCreatePanelView(featureId);
        }
        return null;
    }

    public void onDetachedFromWindow() {
        Window.Callback callback = this.wrappedCallback;
        if (callback != null) {
            callback.onDetachedFromWindow();
        }
    }

    public boolean onMenuItemSelected(int featureId, MenuItem menuItem) {
        if (menuItem == null) {
            throw new NullPointerException("item");
        }
        Window.Callback callback = this.wrappedCallback;
        if (callback != null) {
            return callback.onMenuItemSelected(featureId, menuItem);
        }
        return false;
    }

    /**
     * Unlike the other panel methods, menu is not null-checked here and is passed through as
     * given.
     */
    public boolean onMenuOpened(int featureId, Menu menu) {
        Window.Callback callback = this.wrappedCallback;
        if (callback != null) {
            return callback.onMenuOpened(featureId, menu);
        }
        return false;
    }

    public void onPanelClosed(int featureId, Menu menu) {
        if (menu == null) {
            throw new NullPointerException("menu");
        }
        Window.Callback callback = this.wrappedCallback;
        if (callback != null) {
            callback.onPanelClosed(featureId, menu);
        }
    }

    /**
     * Only menu is checked; view may be null and is forwarded unchanged.
     */
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        if (menu == null) {
            throw new NullPointerException("menu");
        }
        Window.Callback callback = this.wrappedCallback;
        if (callback != null) {
            return callback.onPreparePanel(featureId, view, menu);
        }
        return false;
    }

    /**
     * The no-argument search request is delegated, while the SearchEvent overload below is not.
     */
    public boolean onSearchRequested() {
        Window.Callback callback = this.wrappedCallback;
        if (callback != null) {
            return callback.onSearchRequested();
        }
        return false;
    }

    /**
     * The layout parameters must be non-null even when nothing is wrapped to receive them.
     */
    public void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams) {
        if (layoutParams == null) {
            throw new NullPointerException("attrs");
        }
        Window.Callback callback = this.wrappedCallback;
        if (callback != null) {
            callback.onWindowAttributesChanged(layoutParams);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        Window.Callback callback = this.wrappedCallback;
        if (callback != null) {
            callback.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * The wrapped callback gets a different local name because the parameter already uses the name
     * callback.
     */
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        if (callback == null) {
            throw new NullPointerException("callback");
        }
        Window.Callback wrapped = this.wrappedCallback;
        if (wrapped != null) {
            return wrapped.onWindowStartingActionMode(callback);
        }
        return null;
    }

    /**
     * Validates the event but never consults the wrapped callback, so this overload always reports
     * the search as not handled.
     */
    public boolean onSearchRequested(SearchEvent searchEvent) {
        if (searchEvent == null) {
            throw new NullPointerException("searchEvent");
        }
        return false;
    }

    /**
     * This type-taking overload likewise ignores the wrapped callback and always returns null,
     * whereas the single-argument version above delegates.
     */
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        if (callback == null) {
            throw new NullPointerException("callback");
        }
        return null;
    }
}
