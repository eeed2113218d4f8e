package com.cyvazo.sdk.smartlook.di;

import c.i.c.r.e;

import com.cyvazo.sdk.smartlook.SmartlookApi;
import com.cyvazo.sdk.smartlook.analytics.SessionCacheManager;
import com.cyvazo.sdk.smartlook.analytics.SessionManager;
import com.cyvazo.sdk.smartlook.analytics.crash.CrashReporter;
import com.cyvazo.sdk.smartlook.analytics.events.EventManager;
import com.cyvazo.sdk.smartlook.analytics.video.capture.ScreenLifecycleHandler;
import com.cyvazo.sdk.smartlook.analytics.video.capture.VideoRecorder;
import com.cyvazo.sdk.smartlook.analytics.capture.masking.SSHandler;
import com.cyvazo.sdk.smartlook.upload.RecorderApiHandler;
import com.cyvazo.sdk.smartlook.upload.RecordingUploader;

import r.c_2;
import r.l.c.k;
import r.l.c.m;
import r.n.f;

public final class ServiceLocator {

    public static final f[] delegatedProperties;

    // Metadata of the lazily delegated properties
    static {
        f[] properties = new f[10];
        k smartlookApi = new k(m.a(ServiceLocator.class), "smartlookApi", "getSmartlookApi()Lcom/cyvazo/sdk/smartlook/SmartlookApi;");
        m.a.a(smartlookApi);
        properties[0] = smartlookApi;
        k recorderApiHandler = new k(m.a(ServiceLocator.class), "recorderApiHandler",
                "getRecorderApiHandler()Lcom/cyvazo/sdk/smartlook/api/handlers/RecorderApiHandler;");
        m.a.a(recorderApiHandler);
        properties[1] = recorderApiHandler;
        k uploadApiHandler = new k(m.a(ServiceLocator.class), "uploadApiHandler",
                "getUploadApiHandler()Lcom/cyvazo/sdk/smartlook/api/handlers/UploadApiHandler;");
        m.a.a(uploadApiHandler);
        properties[2] = uploadApiHandler;
        k crashTrackingHandler = new k(m.a(ServiceLocator.class), "crashTrackingHandler",
                "getCrashTrackingHandler()Lcom/cyvazo/sdk/smartlook/analytics/error/CrashTrackingHandler;");
        m.a.a(crashTrackingHandler);
        properties[3] = crashTrackingHandler;
        k tracker = new k(m.a(ServiceLocator.class), "tracker",
                "getTracker()Lcom/cyvazo/sdk/smartlook/analytics/event/TrackingHandler;");
        m.a.a(tracker);
        properties[4] = tracker;
        k screenLifecycleHandler = new k(m.a(ServiceLocator.class), "screenLifecycleHandler",
                "getScreenLifecycleHandler()Lcom/cyvazo/sdk/smartlook/analytics/video/handlers/ScreenLifecycleHandler;");
        m.a.a(screenLifecycleHandler);
        properties[5] = screenLifecycleHandler;
        k videoCaptureHandler = new k(m.a(ServiceLocator.class), "videoCaptureHandler",
                "getVideoCaptureHandler()Lcom/cyvazo/sdk/smartlook/analytics/video/handlers/VideoCaptureHandler;");
        m.a.a(videoCaptureHandler);
        properties[6] = videoCaptureHandler;
        k ssHandler = new k(m.a(ServiceLocator.class), "ssHandler",
                "getSsHandler()Lcom/cyvazo/sdk/smartlook/analytics/video/util/SSHandler;");
        m.a.a(ssHandler);
        properties[7] = ssHandler;
        k sessionHandler = new k(m.a(ServiceLocator.class), "sessionHandler",
                "getSessionHandler()Lcom/cyvazo/sdk/smartlook/analytics/SessionHandler;");
        m.a.a(sessionHandler);
        properties[8] = sessionHandler;
        k cacheHandler = new k(m.a(ServiceLocator.class), "cacheHandler",
                "getCacheHandler()Lcom/cyvazo/sdk/smartlook/analytics/CacheHandler;");
        m.a.a(cacheHandler);
        properties[9] = cacheHandler;
        delegatedProperties = properties;
    }

    /*
        Singleton
     */

    public static final ServiceLocator instance = new ServiceLocator();

    public static final c_2 smartlookApiHolder = e.a(SmartlookApiFactory.INSTANCE);
    public static final c_2 recorderApiHandlerHolder = e.a(RecorderApiHandlerFactory.INSTANCE);
    public static final c_2 uploadApiHandlerHolder = e.a(UploadApiHandlerFactory.INSTANCE);
    public static final c_2 crashTrackingHandlerHolder = e.a(CrashTrackingHandlerFactory.INSTANCE);
    public static final c_2 trackerHolder = e.a(TrackerFactory.INSTANCE);
    public static final c_2 screenLifecycleHandlerHolder = e.a(ScreenLifecycleHandlerFactory.INSTANCE);
    public static final c_2 videoCaptureHandlerHolder = e.a(VideoCaptureHandlerFactory.INSTANCE);
    public static final c_2 ssHandlerHolder = e.a(SsHandlerFactory.INSTANCE);
    public static final c_2 sessionHandlerHolder = e.a(SessionHandlerFactory.INSTANCE);
    public static final c_2 cacheHandlerHolder = e.a(CacheHandlerFactory.INSTANCE);

    /*
        Property holders
     */

    public final SmartlookApi resolveSmartlookApi() {
        return (SmartlookApi) ((r.e) smartlookApiHolder).a();
    }

    public final RecorderApiHandler resolveRecorderApiHandler() {
        return (RecorderApiHandler) ((r.e) recorderApiHandlerHolder).a();
    }

    public final RecordingUploader resolveUploadApiHandler() {
        return (RecordingUploader) ((r.e) uploadApiHandlerHolder).a();
    }

    public final CrashReporter resolveCrashTrackingHandler() {
        return (CrashReporter) ((r.e) crashTrackingHandlerHolder).a();
    }

    public final EventManager resolveTracker() {
        return (EventManager) ((r.e) trackerHolder).a();
    }

    public final ScreenLifecycleHandler resolveScreenLifecycleHandler() {
        return (ScreenLifecycleHandler) ((r.e) screenLifecycleHandlerHolder).a();
    }

    public final VideoRecorder resolveVideoCaptureHandler() {
        return (VideoRecorder) ((r.e) videoCaptureHandlerHolder).a();
    }

    public final SSHandler resolveSsHandler() {
        return (SSHandler) ((r.e) ssHandlerHolder).a();
    }

    public final SessionManager resolveSessionHandler() {
        return (SessionManager) ((r.e) sessionHandlerHolder).a();
    }

    public final SessionCacheManager resolveCacheHandler() {
        return (SessionCacheManager) ((r.e) cacheHandlerHolder).a();
    }

    public static final SmartlookApi getSmartlookApi() {
        return instance.resolveSmartlookApi();
    }

    public static final RecorderApiHandler getRecorderApiHandler() {
        return instance.resolveRecorderApiHandler();
    }

    public static final RecordingUploader getUploadApiHandler() {
        return instance.resolveUploadApiHandler();
    }

    public static final CrashReporter getCrashTrackingHandler() {
        return instance.resolveCrashTrackingHandler();
    }

    public static final EventManager getTracker() {
        return instance.resolveTracker();
    }

    public static final ScreenLifecycleHandler getScreenLifecycleHandler() {
        return instance.resolveScreenLifecycleHandler();
    }

    public static final VideoRecorder getVideoCaptureHandler() {
        return instance.resolveVideoCaptureHandler();
    }

    public static final SSHandler getSsHandler() {
        return instance.resolveSsHandler();
    }

    public static final SessionManager getSessionHandler() {
        return instance.resolveSessionHandler();
    }

    public static final SessionCacheManager getCacheHandler() {
        return instance.resolveCacheHandler();
    }
}
