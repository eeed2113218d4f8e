/*
 * Gives the rest of the SDK one instance of each of ten components: the API object, session,
 * cache, event, crash, screen and video handling, and the recorder and upload handlers. Each
 * component sits in a Lazy holder backed by a matching factory, so nothing is constructed until it
 * is first asked for, and every later call returns the same object. Callers use the static
 * getters, which forward to the instance resolvers, which read and cast the holder value. Unlike
 * NetworkModule's factories, these factories call plain no-argument constructors and read no other
 * holder.
 */
package com.cyvazo.sdk.smartlook.di;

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

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class ServiceLocator {

    /**
     * References for the ten lazily backed properties, indexed in the same order as the holders
     * below, from smartlookApi at 0 to cacheHandler at 9.
     */
    public static final KProperty[] delegatedProperties;

    // Metadata of the lazily delegated properties
    static {
        // Each reference is built from this class, a property name and its getter signature,
        // passed through Reflection.property1, then stored in its fixed slot.
        KProperty[] properties = new KProperty[10];
        PropertyReference1Impl smartlookApi = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ServiceLocator.class), "smartlookApi", "getSmartlookApi()Lcom/cyvazo/sdk/smartlook/SmartlookApi;");
        Reflection.property1(smartlookApi);
        properties[0] = smartlookApi;
        PropertyReference1Impl recorderApiHandler = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ServiceLocator.class), "recorderApiHandler",
                "getRecorderApiHandler()Lcom/cyvazo/sdk/smartlook/api/handlers/RecorderApiHandler;");
        Reflection.property1(recorderApiHandler);
        properties[1] = recorderApiHandler;
        PropertyReference1Impl uploadApiHandler = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ServiceLocator.class), "uploadApiHandler",
                "getUploadApiHandler()Lcom/cyvazo/sdk/smartlook/api/handlers/UploadApiHandler;");
        Reflection.property1(uploadApiHandler);
        properties[2] = uploadApiHandler;
        PropertyReference1Impl crashTrackingHandler = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ServiceLocator.class), "crashTrackingHandler",
                "getCrashTrackingHandler()Lcom/cyvazo/sdk/smartlook/analytics/error/CrashTrackingHandler;");
        Reflection.property1(crashTrackingHandler);
        properties[3] = crashTrackingHandler;
        PropertyReference1Impl tracker = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ServiceLocator.class), "tracker",
                "getTracker()Lcom/cyvazo/sdk/smartlook/analytics/event/TrackingHandler;");
        Reflection.property1(tracker);
        properties[4] = tracker;
        PropertyReference1Impl screenLifecycleHandler = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ServiceLocator.class), "screenLifecycleHandler",
                "getScreenLifecycleHandler()Lcom/cyvazo/sdk/smartlook/analytics/video/handlers/ScreenLifecycleHandler;");
        Reflection.property1(screenLifecycleHandler);
        properties[5] = screenLifecycleHandler;
        PropertyReference1Impl videoCaptureHandler = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ServiceLocator.class), "videoCaptureHandler",
                "getVideoCaptureHandler()Lcom/cyvazo/sdk/smartlook/analytics/video/handlers/VideoCaptureHandler;");
        Reflection.property1(videoCaptureHandler);
        properties[6] = videoCaptureHandler;
        PropertyReference1Impl ssHandler = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ServiceLocator.class), "ssHandler",
                "getSsHandler()Lcom/cyvazo/sdk/smartlook/analytics/video/util/SSHandler;");
        Reflection.property1(ssHandler);
        properties[7] = ssHandler;
        PropertyReference1Impl sessionHandler = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ServiceLocator.class), "sessionHandler",
                "getSessionHandler()Lcom/cyvazo/sdk/smartlook/analytics/SessionHandler;");
        Reflection.property1(sessionHandler);
        properties[8] = sessionHandler;
        PropertyReference1Impl cacheHandler = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ServiceLocator.class), "cacheHandler",
                "getCacheHandler()Lcom/cyvazo/sdk/smartlook/analytics/CacheHandler;");
        Reflection.property1(cacheHandler);
        properties[9] = cacheHandler;
        delegatedProperties = properties;
    }

    /*
        Singleton
     */

    public static final ServiceLocator instance = new ServiceLocator();

    /**
     * Synchronized lazy holders: the first getValue runs the factory under the holder's lock,
     * concurrent callers wait for that result, and a factory exception leaves the holder empty so
     * the next call tries again.
     */
    public static final Lazy<Object> smartlookApiHolder = LazyKt.lazy(SmartlookApiFactory.INSTANCE);
    public static final Lazy<Object> recorderApiHandlerHolder = LazyKt.lazy(RecorderApiHandlerFactory.INSTANCE);
    public static final Lazy<Object> uploadApiHandlerHolder = LazyKt.lazy(UploadApiHandlerFactory.INSTANCE);
    public static final Lazy<Object> crashTrackingHandlerHolder = LazyKt.lazy(CrashTrackingHandlerFactory.INSTANCE);
    public static final Lazy<Object> trackerHolder = LazyKt.lazy(TrackerFactory.INSTANCE);
    public static final Lazy<Object> screenLifecycleHandlerHolder = LazyKt.lazy(ScreenLifecycleHandlerFactory.INSTANCE);
    public static final Lazy<Object> videoCaptureHandlerHolder = LazyKt.lazy(VideoCaptureHandlerFactory.INSTANCE);
    public static final Lazy<Object> ssHandlerHolder = LazyKt.lazy(SsHandlerFactory.INSTANCE);
    public static final Lazy<Object> sessionHandlerHolder = LazyKt.lazy(SessionHandlerFactory.INSTANCE);
    public static final Lazy<Object> cacheHandlerHolder = LazyKt.lazy(CacheHandlerFactory.INSTANCE);

    /*
        Property holders
     */

    public final SmartlookApi resolveSmartlookApi() {
        // The cast holds because smartlookApiHolder is created from SmartlookApiFactory, whose
        // invoke returns a SmartlookApi; pairing a holder with a different factory would make this
        // throw ClassCastException.
        return (SmartlookApi) smartlookApiHolder.getValue();
    }

    public final RecorderApiHandler resolveRecorderApiHandler() {
        return (RecorderApiHandler) recorderApiHandlerHolder.getValue();
    }

    public final RecordingUploader resolveUploadApiHandler() {
        // The upload handler is a RecordingUploader built by UploadApiHandlerFactory, separate
        // from NetworkModule's upload service interface.
        return (RecordingUploader) uploadApiHandlerHolder.getValue();
    }

    public final CrashReporter resolveCrashTrackingHandler() {
        return (CrashReporter) crashTrackingHandlerHolder.getValue();
    }

    public final EventManager resolveTracker() {
        // EventManager is created on the first call of either this resolver or getTracker, and the
        // same object is returned to both.
        return (EventManager) trackerHolder.getValue();
    }

    public final ScreenLifecycleHandler resolveScreenLifecycleHandler() {
        return (ScreenLifecycleHandler) screenLifecycleHandlerHolder.getValue();
    }

    public final VideoRecorder resolveVideoCaptureHandler() {
        // Backed by VideoCaptureHandlerFactory, which constructs a VideoRecorder with no
        // arguments.
        return (VideoRecorder) videoCaptureHandlerHolder.getValue();
    }

    public final SSHandler resolveSsHandler() {
        return (SSHandler) ssHandlerHolder.getValue();
    }

    public final SessionManager resolveSessionHandler() {
        // One SessionManager serves the whole process; this class offers no way to reset or
        // replace it once built.
        return (SessionManager) sessionHandlerHolder.getValue();
    }

    public final SessionCacheManager resolveCacheHandler() {
        // Returns the SessionCacheManager from CacheHandlerFactory, built on first request.
        return (SessionCacheManager) cacheHandlerHolder.getValue();
    }

    /**
     * Static entry point for callers that do not hold the instance; every static getter below
     * delegates to the matching resolver, so both paths share one cached value.
     */
    public static final SmartlookApi getSmartlookApi() {
        return instance.resolveSmartlookApi();
    }

    public static final RecorderApiHandler getRecorderApiHandler() {
        return instance.resolveRecorderApiHandler();
    }

    public static final RecordingUploader getUploadApiHandler() {
        return instance.resolveUploadApiHandler();
    }

    /**
     * A failure while constructing CrashReporter reaches the caller here and is retried on the
     * next call rather than cached.
     */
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

    /**
     * Last of the ten accessors; each component has a factory, holder, resolver, static getter and
     * property slot, and these five stay in step.
     */
    public static final SessionCacheManager getCacheHandler() {
        return instance.resolveCacheHandler();
    }
}
