package com.cyvazo.sdk.smartlook.analytics.crash;

import android.util.Log;

import c.i.c.r.e;

import com.cyvazo.sdk.smartlook.analytics.events.EventManager;
import com.cyvazo.sdk.smartlook.analytics.SessionManager;
import com.cyvazo.sdk.smartlook.util.DebugUtils;

import r.c_2;
import r.l.c.k;
import r.l.c.m;
import r.n.f;

/**
 * Captures uncaught exceptions and reports them as crashes.
 */
public final class CrashReporter {

    public final c_2 trackerDelegate = e.a(TrackerGetter.INSTANCE);
    public final c_2 sessionHandlerDelegate = e.a(SessionHandlerGetter.INSTANCE);
    public Thread.UncaughtExceptionHandler previousHandler;

    public static final String TAG = Companion.class.getSimpleName();

    public static final Companion Companion;

    public static final f[] delegatedProperties;

    public static final void handleUncaught(CrashReporter crashReporter, Thread thread, Throwable th) {
        crashReporter.reportCrash(thread, th);
    }

    static {
        f[] fVarArr = new f[2];
        k kVar = new k(m.a(CrashReporter.class), "tracker", "getTracker()Lcom/cyvazo/sdk/smartlook/analytics/event/TrackingHandler;");
        m.a.a(kVar);
        fVarArr[0] = kVar;
        k kVar2 = new k(m.a(CrashReporter.class), "sessionHandler", "getSessionHandler()Lcom/cyvazo/sdk/smartlook/analytics/SessionHandler;");
        m.a.a(kVar2);
        fVarArr[1] = kVar2;
        delegatedProperties = fVarArr;
        Companion = new Companion(null);
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(r.l.c.e marker) {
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
        previousHandler = null;
    }

    /**
     * Installs crash handler in order to capture crashes
     */
    public final void install() {
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public final void uncaughtException(Thread thread, Throwable th) {
                CrashReporter crashReporter = CrashReporter.this;

                handleUncaught(crashReporter, thread, th);
            }
        });
    }

    private void reportCrash(Thread thread, Throwable th) {
        DebugUtils.logException(TAG, th);
        EventManager tracker = this.getTracker2();
        String stackTraceString = Log.getStackTraceString(th);
        tracker.trackCrash(stackTraceString);
        this.getSessionHandler2().closeSession(true);
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.previousHandler;
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, th);
        }
    }

    private EventManager getTracker2() {
        return (EventManager) ((r.e) this.trackerDelegate).a();
    }

    private SessionManager getSessionHandler2() {
        return (SessionManager) ((r.e) this.sessionHandlerDelegate).a();
    }

}
