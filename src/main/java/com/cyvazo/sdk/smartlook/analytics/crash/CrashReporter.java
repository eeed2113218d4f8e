/*
 * Installs a process-wide uncaught-exception handler that logs the throwable and tracks its stack
 * trace as a crash. It then closes the current session and passes the crash on to whatever handler
 * was installed before. `install` must run before crashes can be captured, and `uninstall` puts
 * the saved handler back. The tracker and session handler are resolved lazily through the two
 * getter functions, so they are looked up only on first use.
 */
package com.cyvazo.sdk.smartlook.analytics.crash;

import android.util.Log;

import com.cyvazo.sdk.smartlook.analytics.events.EventManager;
import com.cyvazo.sdk.smartlook.analytics.SessionManager;
import com.cyvazo.sdk.smartlook.util.DebugUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * Captures uncaught exceptions and reports them as crashes.
 */
public final class CrashReporter {

    /**
     * `LazyKt.lazy` defers the locator lookup until the first crash reaches `getTracker`.
     */
    public final Lazy<Object> trackerDelegate = LazyKt.lazy(TrackerGetter.INSTANCE);
    public final Lazy<Object> sessionHandlerDelegate = LazyKt.lazy(SessionHandlerGetter.INSTANCE);
    public Thread.UncaughtExceptionHandler previousHandler;

    public static final String TAG = CrashReporter.class.getSimpleName();

    public static final Companion Companion;

    /**
     * Holds property references for `tracker` and `sessionHandler`, the two lazily delegated
     * properties.
     */
    public static final KProperty[] delegatedProperties;

    /**
     * Static bridge that the anonymous handler in `install` calls to reach the private
     * `reportCrash`.
     */
    public static final void handleUncaught(CrashReporter crashReporter, Thread thread, Throwable th) {
        crashReporter.reportCrash(thread, th);
    }

    static {
        KProperty[] properties = new KProperty[2];
        PropertyReference1Impl tracker = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CrashReporter.class), "tracker", "getTracker()Lcom/cyvazo/sdk/smartlook/analytics/event/TrackingHandler;");
        Reflection.property1(tracker);
        properties[0] = tracker;
        PropertyReference1Impl sessionHandler = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CrashReporter.class), "sessionHandler", "getSessionHandler()Lcom/cyvazo/sdk/smartlook/analytics/SessionHandler;");
        Reflection.property1(sessionHandler);
        properties[1] = sessionHandler;
        delegatedProperties = properties;
        Companion = new Companion(null);
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Uninstalls crash handler that has been set up for capturing crashes
     */
    public final void uninstall() {
        if (previousHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        }
        // Cleared even when nothing was restored, so a later crash report has no handler to
        // forward to.
        previousHandler = null;
    }

    /**
     * Installs crash handler in order to capture crashes
     */
    public final void install() {
        // Saves the current default handler so crashes can be forwarded to it and `uninstall` can
        // restore it.
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public final void uncaughtException(Thread thread, Throwable th) {
                handleUncaught(CrashReporter.this, thread, th);
            }
        });
    }

    private void reportCrash(Thread thread, Throwable th) {
        DebugUtils.logException(TAG, th);
        EventManager tracker = this.getTracker();
        String stackTraceString = Log.getStackTraceString(th);
        // The crash is tracked before the session is closed, so it is recorded as part of the
        // session being closed.
        tracker.trackCrash(stackTraceString);
        this.getSessionHandler().closeSession(true);
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.previousHandler;
        // Forwarding afterwards lets the handler that was in place before `install` still handle
        // the crash.
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, th);
        }
    }

    private EventManager getTracker() {
        return (EventManager) this.trackerDelegate.getValue();
    }

    private SessionManager getSessionHandler() {
        return (SessionManager) this.sessionHandlerDelegate.getValue();
    }

}
