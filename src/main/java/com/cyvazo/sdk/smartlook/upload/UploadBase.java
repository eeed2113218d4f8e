/*
 * Gives upload classes shared access to the live session handler and the cache handler. Both are
 * resolved from ServiceLocator on first use through lazy delegates. The lookup helpers take a
 * cacheConfig flag: true reads from the cache handler and false from the session handler. This
 * lets subclasses run one flow against either source.
 */
package com.cyvazo.sdk.smartlook.upload;

import com.cyvazo.sdk.smartlook.analytics.SessionCacheManager;
import com.cyvazo.sdk.smartlook.analytics.SessionManager;
import com.cyvazo.sdk.smartlook.model.CheckResponse;
import com.cyvazo.sdk.smartlook.model.InitResponse;
import com.cyvazo.sdk.smartlook.di.ServiceLocator;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public abstract class UploadBase {

    public static final KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UploadBase.class), "sessionHandler", "getSessionHandler()Lcom/cyvazo/sdk/smartlook/analytics/SessionHandler;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UploadBase.class), "cacheHandler", "getCacheHandler()Lcom/cyvazo/sdk/smartlook/analytics/CacheHandler;"))};
    /**
     * Kotlin's lazy is synchronized by default, so even concurrent first accesses resolve each
     * handler only once per instance.
     */
    public final Lazy sessionHandlerDelegate = LazyKt.lazy(SessionHandlerProvider.INSTANCE);
    public final Lazy cacheHandlerDelegate = LazyKt.lazy(CacheHandlerProvider.INSTANCE);

    public static final class SessionHandlerProvider extends Lambda implements Function0 {

        public static final SessionHandlerProvider INSTANCE = new SessionHandlerProvider();

        public SessionHandlerProvider() {
            super(0);
        }

        @Override
        public final SessionManager invoke() {
            return ServiceLocator.instance.resolveSessionHandler();
        }
    }

    public static final class CacheHandlerProvider extends Lambda implements Function0 {

        public static final CacheHandlerProvider INSTANCE = new CacheHandlerProvider();

        public CacheHandlerProvider() {
            super(0);
        }

        @Override
        public final SessionCacheManager invoke() {
            return ServiceLocator.instance.resolveCacheHandler();
        }
    }

    /**
     * The result may be null when the chosen source holds no check response; buildInitRequest
     * treats that as nothing to send.
     */
    public final CheckResponse getActiveSession(boolean cacheConfig) {
        return cacheConfig ? getCacheHandler().getCheckResponse() : getSessionHandler().getSessionConfig();
    }

    public final InitResponse getOrderedRecording(boolean cacheConfig, String recordingOrder) {
        if (recordingOrder != null) {
            return cacheConfig ? getCacheHandler().getInitResponse(recordingOrder) : getSessionHandler().getInitResponse(recordingOrder);
        }
        throw new NullPointerException("recordingOrder");
    }

    /**
     * With cacheConfig true, the name only passes the null check and the cache's single check
     * response is returned. Otherwise, the named session's recording config is read from the
     * session handler.
     */
    public final CheckResponse getSessionByName(boolean cacheConfig, String sessionName) {
        if (sessionName != null) {
            return cacheConfig ? getCacheHandler().getCheckResponse() : getSessionHandler().getSessionByName(sessionName).getRecordingConfig();
        } else {
            throw new NullPointerException("sessionName");
        }
    }

    /**
     * Same split as getSessionByName. The cache finds init responses by record order alone, while
     * the live path first finds the session by name and then the recording by order.
     */
    public final InitResponse getRecordingForSession(boolean cacheConfig, String recordingOrder, String sessionName) {
        if (recordingOrder == null) {
            throw new NullPointerException("recordingOrder");
        } else if (sessionName != null) {
            return cacheConfig ? getCacheHandler().getInitResponse(recordingOrder) : getSessionHandler().getSessionByName(sessionName).getInitResponse(recordingOrder);
        } else {
            throw new NullPointerException("sessionName");
        }
    }

    /**
     * The first call triggers ServiceLocator resolution, and later calls return the same instance.
     * This holds for both getters.
     */
    public final SessionManager getSessionHandler() {
        return (SessionManager) this.sessionHandlerDelegate.getValue();
    }

    public final SessionCacheManager getCacheHandler() {
        return (SessionCacheManager) this.cacheHandlerDelegate.getValue();
    }
}
