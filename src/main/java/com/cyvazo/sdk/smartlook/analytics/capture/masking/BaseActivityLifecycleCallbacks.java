/*
 * Gives every Application.ActivityLifecycleCallbacks method an empty body, so a registered
 * subclass ignores each activity event it does not override.
 */
package com.cyvazo.sdk.smartlook.analytics.capture.masking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

// No-op defaults so subclasses only override the callbacks they need.
public abstract class BaseActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    /**
     * Adds nothing to outState; an override that stores state here can read it back from
     * savedInstanceState in onActivityCreated.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}
