package com.cyvazo.sdk.smartlook;

import com.cyvazo.sdk.smartlook.device.AppContextHolder;
import com.cyvazo.sdk.smartlook.di.ServiceLocator;
import com.cyvazo.sdk.smartlook.util.InitResponseStore;

public final class SmartlookApi {

    /**
     * Keeps the key and starts what a session needs: screen tracking (with touches, keyboard and
     * frame metrics), crash capture, the session itself and the upload of sessions cached earlier.
     */
    public final void setupAndStartRecording(String apiKey) {
        InitResponseStore.setApiKey(apiKey);
        AppContextHolder.application.registerActivityLifecycleCallbacks(ServiceLocator.getScreenLifecycleHandler());
        ServiceLocator.getCrashTrackingHandler().install();
        ServiceLocator.getSessionHandler().startSession();
        ServiceLocator.getCacheHandler().checkCachedSessions();
    }
}
