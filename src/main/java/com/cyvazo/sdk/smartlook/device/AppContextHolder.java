/*
 * Resolves the running Application once, when the class is first loaded, by asking
 * ReflectionHelper for ActivityThread's currentApplication, and hands out its application context
 * through getContext.
 */
package com.cyvazo.sdk.smartlook.device;

import android.app.Application;
import android.content.Context;

import com.cyvazo.sdk.smartlook.util.Logger;

public final class AppContextHolder {

    public static final String TAG = AppContextHolder.class.getSimpleName();

    public static final AppContextHolder INSTANCE = new AppContextHolder();

    public static Application application;

    static {
        Application _application;
        try {
            // Obtains the current application through the hidden ActivityThread API
            _application = ReflectionHelper.INSTANCE.getStaticValue(
                    "android.app.ActivityThread",
                    "currentApplication",
                    Application.class
            );

        } catch (Exception e) {
            // Any reflection failure leaves the field null instead of failing class
            // initialization, so the warning below is the only signal.
            _application = null;
        }
        application = _application;

        if (application == null) {
            Logger.warn(TAG, "Cannot obtain application context!");
        } else {
            Logger.debug(TAG, "Application context obtained");
        }
    }

    public static final Context getContext() {
        // Throws NullPointerException if the static lookup produced null.
        return application.getApplicationContext();
    }
}
