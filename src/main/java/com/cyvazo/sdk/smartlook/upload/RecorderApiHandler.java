/*
 * Drives the recording handshake with the server. A check call fetches recording settings, and an
 * init call obtains recording and session ids. Identify and update calls push user data. Each flow
 * takes a fromCache flag that sends results either to the live session handler or to the cache
 * handler from UploadBase. InitResponseStore holds the shared global state: api key, visitor id,
 * consent and identification flags. A check that returns a visitor id leads to identify and then
 * init with record order "0". Failed live calls schedule a delayed fallback, while failed cached
 * calls report an upload error.
 */
package com.cyvazo.sdk.smartlook.upload;

import android.os.Handler;

import com.cyvazo.sdk.smartlook.analytics.SessionInstance;
import com.cyvazo.sdk.smartlook.api.ApiCallback;
import com.cyvazo.sdk.smartlook.model.CheckRequest;
import com.cyvazo.sdk.smartlook.model.CheckResponse;
import com.cyvazo.sdk.smartlook.model.GeneralResponse;
import com.cyvazo.sdk.smartlook.model.IdentifyRequest;
import com.cyvazo.sdk.smartlook.model.InitRequest;
import com.cyvazo.sdk.smartlook.model.InitResponse;
import com.cyvazo.sdk.smartlook.model.UpdateRequest;
import com.cyvazo.sdk.smartlook.di.NetworkModule;
import com.cyvazo.sdk.smartlook.util.InitResponseStore;
import com.cyvazo.sdk.smartlook.util.Logger;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class RecorderApiHandler extends UploadBase {

    public static final KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RecorderApiHandler.class), "restHandler", "getRestHandler()Lcom/cyvazo/sdk/smartlook/api/handlers/RestHandler;"))};
    public static final Companion Companion = new Companion(null);
    /**
     * Delay before a runnable posted by scheduleTask runs: 4 seconds, which is 4000 ms.
     */
    public static final long FALLBACK_DELAY_MILLIS;
    public static final String TAG = RecorderApiHandler.class.getSimpleName();
    /**
     * The rest handler is resolved from NetworkModule on the first getRestHandler call, not at
     * construction. The network module must be ready by the first request, not when this object is
     * built.
     */
    public final Lazy restHandlerDelegate = LazyKt.lazy(RestHandlerProvider.INSTANCE);

    static {
        FALLBACK_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(4L);
    }

    /**
     * Supplier for restHandlerDelegate. The lazy wrapper invokes it at most once per
     * RecorderApiHandler instance.
     */
    public static final class RestHandlerProvider extends Lambda implements Function0 {
        public static final RestHandlerProvider INSTANCE = new RestHandlerProvider();

        public RestHandlerProvider() {
            super(0);
        }

        @Override
        public final RestHandler invoke() {
            return NetworkModule.instance.getRestHandler();
        }
    }

    /**
     * Carries the init call's arguments: the request body, a lookup mode, and the session id to
     * continue. The sid may be null when no earlier session id is known.
     */
    public static final class InitRequestBundle {
        public final InitRequest initRequest;
        public final String lookup;
        public final String sid;

        public InitRequestBundle(InitRequest initRequest, String lookup, String sid) {
            if (initRequest == null) {
                throw new NullPointerException("initRequest");
            } else if (lookup != null) {
                this.initRequest = initRequest;
                this.lookup = lookup;
                this.sid = sid;
            } else {
                throw new NullPointerException("lookup");
            }
        }

        /**
         * Fills unset arguments from the receiver by bit mask: bit 1 keeps initRequest, bit 2
         * keeps lookup, and bit 4 keeps sid. For example, mask 6 uses the new initRequest and
         * keeps the old lookup and sid.
         */
        public static InitRequestBundle copy$default(InitRequestBundle initRequestBundle, InitRequest initRequest, String lookup, String sid, int mask, Object obj) {
            if ((mask & 1) != 0) {
                initRequest = initRequestBundle.initRequest;
            }
            if ((mask & 2) != 0) {
                lookup = initRequestBundle.lookup;
            }
            if ((mask & 4) != 0) {
                sid = initRequestBundle.sid;
            }
            return initRequestBundle.copy(initRequest, lookup, sid);
        }

        public final InitRequest component1() {
            return this.initRequest;
        }

        public final String component2() {
            return this.lookup;
        }

        public final String component3() {
            return this.sid;
        }

        public final InitRequestBundle copy(InitRequest initRequest, String lookup, String sid) {
            if (initRequest == null) {
                throw new NullPointerException("initRequest");
            } else if (lookup != null) {
                return new InitRequestBundle(initRequest, lookup, sid);
            } else {
                throw new NullPointerException("lookup");
            }
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof InitRequestBundle) {
                    InitRequestBundle initRequestBundle = (InitRequestBundle) obj;
                    // Objects.equals lets a null sid on both sides compare equal.
                    if (!Objects.equals(this.initRequest, initRequestBundle.initRequest) || !Objects.equals(this.lookup, initRequestBundle.lookup) || !Objects.equals(this.sid, initRequestBundle.sid)) {
                        return false;
                    }
                    return true;
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            InitRequest initRequest = this.initRequest;
            // Folds the three field hashes with factor 31, counting null as 0. For example, hashes
            // 1, 2 and 3 give (1*31+2)*31+3 = 1026.
            int result = (initRequest != null ? initRequest.hashCode() : 0) * 31;
            String lookup = this.lookup;
            result = (result + (lookup != null ? lookup.hashCode() : 0)) * 31;
            String sid = this.sid;
            return result + (sid != null ? sid.hashCode() : 0);
        }

        @Override
        public final String toString() {
            StringBuilder builder = new StringBuilder("InitRequestBundle(initRequest=");
            builder.append(this.initRequest);
            builder.append(", lookup=");
            builder.append(this.lookup);
            builder.append(", sid=");
            builder.append(this.sid);
            builder.append(")");
            return builder.toString();
        }

        public final InitRequest getInitRequest() {
            return this.initRequest;
        }

        public final String getLookup() {
            return this.lookup;
        }

        public final String getSid() {
            return this.sid;
        }
    }

    /**
     * On success, marks the user as identified, which makes shouldSkipIdentify return true for
     * later identify calls. An error leaves the flags unchanged, so a later identify call can try
     * again.
     */
    public static final class IdentifyResponseListener implements ApiCallback.ApiCallbackListener<GeneralResponse> {
        @Override
        public final void onSuccess(GeneralResponse responseBody) {
            if (responseBody != null) {
                InitResponseStore.setUserIdentified(true);
                InitResponseStore.setUserPropertiesSent(true);
                return;
            }
            throw new NullPointerException("responseBody");
        }

        @Override
        public final void onError() {
        }
    }

    /**
     * Clearing the update-needed flag makes isSessionInvalid return true, so sendUpdate sends
     * nothing more until the flag is set again. On error the flag stays set.
     */
    public static final class UpdateResponseListener implements ApiCallback.ApiCallbackListener<GeneralResponse> {

        @Override
        public final void onSuccess(GeneralResponse responseBody) {
            if (responseBody != null) {
                InitResponseStore.setUpdateNeeded(false);
            } else {
                throw new NullPointerException("responseBody");
            }
        }

        @Override
        public final void onError() {
        }
    }

    /**
     * A cached flow reports the error to the cache handler at once. A live flow gets a delayed
     * fallback only when a session exists and none is pending; otherwise nothing happens.
     */
    private final void onCheckFailed(boolean fromCache) {
        Logger.log(TAG, "Check rest call failed and trying to fallback!");
        if (fromCache) {
            getCacheHandler().onUploadError();
        } else if (getSessionHandler().getSession() != null && !getSessionHandler().hasPendingSessions()) {
            scheduleTask(createDefaultFallback());
        }
    }

    /**
     * Returns null, so no init call is made, when the chosen source has no check response or no
     * api key is stored. The session id comes from the cache's session name, or from the live
     * server session id with the last stored init response's sid as backup. The writer host is
     * null when the check response has no recording settings.
     */
    private final InitRequestBundle buildInitRequest(boolean fromCache) {
        CheckResponse activeSession = getActiveSession(fromCache);
        if (activeSession == null) {
            return null;
        }
        String sessionName;
        if (fromCache) {
            sessionName = getCacheHandler().getSessionName();
        } else {
            sessionName = getSessionHandler().getServerSessionId();
            if (sessionName == null) {
                InitResponse lastInitResponse = InitResponseStore.getInitResponse();
                sessionName = lastInitResponse != null ? lastInitResponse.getSid() : null;
            }
        }
        String visitorId = InitResponseStore.getVisitorId();
        String apiKey = InitResponseStore.getApiKey();
        if (apiKey == null) {
            return null;
        }
        CheckResponse.RecordingSettings recording = activeSession.getRecording();
        InitRequest initRequest = new InitRequest(apiKey, visitorId, recording != null ? recording.getWriterHost() : null);
        return new InitRequestBundle(initRequest, "find", sessionName);
    }

    /**
     * The session condition is tested again when the runnable runs four seconds later, because by
     * then the session may be gone or another may be pending. This fallback always uses record
     * order "0".
     */
    private final Runnable createDefaultFallback() {
        return new Runnable() {
            @Override
            public final void run() {
                if (RecorderApiHandler.this.getSessionHandler().getSession() != null && !RecorderApiHandler.this.getSessionHandler().hasPendingSessions()) {
                    RecorderApiHandler.this.getSessionHandler().onInitFallback("0");
                }
            }
        };
    }

    // Returns true when the identify call must not be sent
    private final boolean shouldSkipIdentify() {
        // Sending requires four things: a non-empty api key, a non-empty user identifier, a user
        // not yet marked identified, and a consent whose api flag is true. A missing consent
        // counts as no consent.
        CharSequence apiKey = InitResponseStore.getApiKey();
        if (!(apiKey == null || apiKey.length() == 0)) {
            CharSequence userIdentifier = InitResponseStore.getUserIdentifier();
            if (!(userIdentifier == null || userIdentifier.length() == 0) && !InitResponseStore.isUserIdentified()) {
                CheckResponse.Consent consent = InitResponseStore.getConsent();
                if (consent != null ? consent.getApi() : false) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A sid that differs from the one sent is logged but still accepted. Live results go to
     * InitResponseStore and to the session handler under recordOrder. Cached results go only to
     * the cache handler and leave the global store untouched.
     */
    private final void handleInitResponse(boolean fromCache, String recordOrder, InitResponse initResponse, String lastSid) {
        if (!Objects.equals(lastSid, initResponse.getSid())) {
            Logger.log(TAG, "Server returned different SID: lastSid=[" + lastSid + "] newSid=[" + initResponse.getSid() + ']');
        }
        if (!fromCache) {
            InitResponseStore.storeInitResponse(initResponse);
            getSessionHandler().addInitResponse(initResponse, recordOrder);
            return;
        }
        getCacheHandler().setInitResponse(initResponse, recordOrder);
    }

    /**
     * Works like createDefaultFallback but passes the order of the failed init. The session
     * handler can then fall back for that specific recording.
     */
    private final Runnable createFallback(final String recordOrder) {
        return new Runnable() {
            @Override
            public final void run() {
                if (RecorderApiHandler.this.getSessionHandler().getSession() != null && !RecorderApiHandler.this.getSessionHandler().hasPendingSessions()) {
                    RecorderApiHandler.this.getSessionHandler().onInitFallback(recordOrder);
                }
            }
        };
    }

    /**
     * True means no update is sent: no update is pending, there is no session, or the session has
     * no recording config. buildUpdateRequest relies on the last check to read the config without
     * a null test.
     */
    private final boolean isSessionInvalid(SessionInstance sessionInstance) {
        return !InitResponseStore.isUpdateNeeded() || sessionInstance == null || sessionInstance.getRecordingConfig() == null;
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper. The caller's thread must
     * therefore have one, and the runnable later runs on that same thread.
     */
    private final void scheduleTask(Runnable runnable) {
        new Handler().postDelayed(runnable, FALLBACK_DELAY_MILLIS);
    }

    private final RestHandler getRestHandler() {
        return (RestHandler) this.restHandlerDelegate.getValue();
    }

    public final void checkRecording(final boolean fromCache) {
        // The request carries the stored api key, visitor id, user identifier and user properties,
        // any of which may be null at this point.
        CheckRequest checkRequest = new CheckRequest(InitResponseStore.getApiKey(), InitResponseStore.getVisitorId(), InitResponseStore.getUserIdentifier(), InitResponseStore.getUserProperties());
        getRestHandler().check(checkRequest).enqueue(new ApiCallback<>(new ApiCallback.ApiCallbackListener<CheckResponse>() {
            @Override
            public final void onSuccess(CheckResponse responseBody) {
                if (responseBody == null) {
                    throw new NullPointerException("responseBody");
                }
                // There are three outcomes. With no visitor id and recording disallowed, only the
                // config is stored. With no visitor id but recording allowed, the result is
                // treated as a failed check. With a visitor id, the config is stored, then
                // identify and init run.
                if (responseBody.getVid() == null && !responseBody.isRecordingAllowed()) {
                    storeSession(responseBody, fromCache);
                    return;
                }
                if (responseBody.getVid() == null) {
                    onCheckFailed(fromCache);
                    return;
                }
                storeSessionAndStart(fromCache, responseBody);
            }

            @Override
            public final void onError() {
                onCheckFailed(fromCache);
            }
        }));
    }

    /**
     * A recording started here always uses record order "0", the same order the default fallback
     * uses.
     */
    public final void startRecording(boolean fromCache) {
        initRecording(fromCache, "0");
    }

    /**
     * Returns early, with no server call and no fallback, when buildInitRequest has nothing to
     * send. A response counts as a success only when it carries both rid and sid; otherwise it
     * takes the same path as a network error.
     */
    public final void initRecording(final boolean fromCache, final String recordOrder) {
        if (recordOrder == null) {
            throw new NullPointerException("recordOrder");
        }
        final InitRequestBundle initRequestBundle = buildInitRequest(fromCache);
        if (initRequestBundle == null) {
            return;
        }
        getRestHandler().initWithBundle(initRequestBundle).enqueue(new ApiCallback<>(new ApiCallback.ApiCallbackListener<InitResponse>() {
            @Override
            public final void onSuccess(InitResponse responseBody) {
                if (responseBody == null) {
                    throw new NullPointerException("responseBody");
                }
                if (responseBody.getRid() != null && responseBody.getSid() != null) {
                    // The sid sent in the request, possibly null, is passed on so that a changed
                    // sid can be logged.
                    handleInitResponse(fromCache, recordOrder, responseBody, initRequestBundle.getSid());
                    return;
                }
                onInitFailed(fromCache, recordOrder);
            }

            @Override
            public final void onError() {
                onInitFailed(fromCache, recordOrder);
            }
        }));
    }

    /**
     * Mirrors onCheckFailed but keeps recordOrder, so the fallback targets the recording whose
     * init failed.
     */
    private final void onInitFailed(boolean fromCache, String recordOrder) {
        Logger.log(TAG, "Init rest call failed and trying to fallback!");
        if (fromCache) {
            getCacheHandler().onUploadError();
        } else if (getSessionHandler().getSession() != null && !getSessionHandler().hasPendingSessions()) {
            scheduleTask(createFallback(recordOrder));
        }
    }

    /**
     * The api key is read only to require one. The identify request itself carries the visitor id,
     * user identifier and properties.
     */
    public final void identify() {
        if (!shouldSkipIdentify()) {
            RestHandler restHandler = getRestHandler();
            String apiKey = InitResponseStore.getApiKey();
            if (apiKey != null) {
                restHandler.identify(new IdentifyRequest(InitResponseStore.getVisitorId(), InitResponseStore.getUserIdentifier(), InitResponseStore.getUserProperties())).enqueue(new ApiCallback<>(new IdentifyResponseListener()));
            } else {
                throw new NullPointerException();
            }
        }
    }

    /**
     * Needs a non-empty session id and a non-empty visitor id from the session's recording config;
     * otherwise it returns null and sendUpdate makes no call. The identifier and properties come
     * from the update values in InitResponseStore.
     */
    private final UpdateRequest buildUpdateRequest(SessionInstance sessionInstance) {
        String sessionId = sessionInstance.getSessionId();
        String vid = sessionInstance.getRecordingConfig().getVid();
        boolean vidMissing = false;
        if (!(sessionId.length() == 0)) {
            if (vid == null || vid.length() == 0) {
                vidMissing = true;
            }
            if (!vidMissing) {
                return new UpdateRequest(vid, sessionId, InitResponseStore.getUpdateIdentifier(), InitResponseStore.getUpdateProperties());
            }
        }
        return null;
    }

    /**
     * The config must be set before startRecording. buildInitRequest reads it back through
     * getActiveSession and returns null without it, so init would silently not run.
     */
    private final void storeSessionAndStart(boolean fromCache, CheckResponse checkResponse) {
        InitResponseStore.storeCheckResponse(checkResponse);
        identify();
        if (!fromCache) {
            getSessionHandler().setSessionConfig(checkResponse);
        } else {
            getCacheHandler().setCheckResponse(checkResponse);
        }
        startRecording(fromCache);
    }

    /**
     * Stores the config the same way as storeSessionAndStart but sends neither identify nor init;
     * this path is used when recording is not allowed.
     */
    private final void storeSession(CheckResponse checkResponse, boolean fromCache) {
        InitResponseStore.storeCheckResponse(checkResponse);
        if (!fromCache) {
            getSessionHandler().setSessionConfig(checkResponse);
        } else {
            getCacheHandler().setCheckResponse(checkResponse);
        }
    }

    /**
     * Works only for the current live session. There is no cache variant and no fallback when the
     * call fails.
     */
    public final void sendUpdate() {
        SessionInstance session = getSessionHandler().getSession();
        if (!isSessionInvalid(session)) {
            UpdateRequest updateRequest = buildUpdateRequest(session);
            if (updateRequest != null) {
                getRestHandler().update(updateRequest).enqueue(new ApiCallback<>(new UpdateResponseListener()));
            }
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
