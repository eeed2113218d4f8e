package com.cyvazo.sdk.smartlook.analytics.video.capture;

import android.app.Activity;
import android.graphics.Point;

import com.cyvazo.sdk.smartlook.analytics.SessionManager;
import com.cyvazo.sdk.smartlook.analytics.capture.masking.ActivityNames;
import com.cyvazo.sdk.smartlook.analytics.capture.masking.BaseActivityLifecycleCallbacks;
import com.cyvazo.sdk.smartlook.analytics.core.gesture.CallbackInstaller;
import com.cyvazo.sdk.smartlook.analytics.gesture.window.WindowCallbackInstaller;
import com.cyvazo.sdk.smartlook.analytics.keyboard.KeyboardVisibilityTracker;
import com.cyvazo.sdk.smartlook.analytics.model.KeyboardEvent;
import com.cyvazo.sdk.smartlook.analytics.model.MultitouchEvent;
import com.cyvazo.sdk.smartlook.analytics.model.ViewFrame;
import com.cyvazo.sdk.smartlook.analytics.tracking.frame.FrameMetricsCollector;
import com.cyvazo.sdk.smartlook.di.ServiceLocator;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Follows the activities: each screen entered and left goes to the session, its window's touches,
 * keyboard and frame metrics are tracked while it is resumed, and its frames are recorded.
 */
public final class ScreenLifecycleHandler extends BaseActivityLifecycleCallbacks implements CallbackInstaller.TouchCallback, KeyboardVisibilityTracker.KeyboardListener {

    /** Set between an activity's pause and the next resume */
    public final AtomicBoolean activityTransition = new AtomicBoolean(false);

    public Point screenSize;

    public AtomicBoolean getActivityTransition() {
        return activityTransition;
    }

    public Point getScreenSize() {
        return screenSize;
    }

    private SessionManager getSessionHandler() {
        return ServiceLocator.getSessionHandler();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        getSessionHandler().onActivityStart(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(screenSize);
        getSessionHandler().updateOrientation(activity);
        new WindowCallbackInstaller(activity.getWindow()).installCallback(this, new WindowTrackingListener());
        KeyboardVisibilityTracker.register(activity, this);
        FrameMetricsCollector.INSTANCE.startTracking(activity);
        activityTransition.set(false);
        VideoRecorder videoRecorder = ServiceLocator.getVideoCaptureHandler();
        videoRecorder.setPendingScreenName(ActivityNames.getName(activity));
        videoRecorder.startNewRecording(false);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        activityTransition.set(true);
        KeyboardVisibilityTracker.INSTANCE.unregister(activity);
        FrameMetricsCollector.INSTANCE.stopTracking(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        getSessionHandler().onActivityStop(activity);
    }

    @Override
    public void onMultitouchStart(MultitouchEvent multitouch) {
        getSessionHandler().addMultitouchEvent(multitouch);
    }

    @Override
    public void onMultitouchMove(MultitouchEvent multitouch) {
        getSessionHandler().addMultitouchEvent(multitouch);
    }

    @Override
    public void onMultitouchEnd(MultitouchEvent multitouch) {
        getSessionHandler().addMultitouchEvent(multitouch);
    }

    @Override
    public void onMultitouchCancel(MultitouchEvent multitouch) {
        getSessionHandler().addMultitouchEvent(multitouch);
    }

    @Override
    public void onKeyboardChanged(String state, ViewFrame viewFrame) {
        getSessionHandler().addKeyboardEvent(new KeyboardEvent(state, viewFrame));
    }
}
