/*
 * Holds the SDK's shared networking objects as lazy singletons: a Gson, an OkHttpClient, a
 * Retrofit client built from both, two service interfaces created from that client, and a
 * RestHandler built from those two services. Each getter asks its Lazy holder, which runs the
 * matching factory on first access and returns the cached value afterwards. The factories call
 * back into this instance's getters, so asking for the RestHandler first builds the services, then
 * Retrofit, then Gson and OkHttpClient. apiSettings is read only when Retrofit is first built, so
 * it must be set before any service is requested.
 */
package com.cyvazo.sdk.smartlook.di;

import com.cyvazo.sdk.smartlook.api.ApiSettings;
import com.cyvazo.sdk.smartlook.network.RecordingApi;
import com.cyvazo.sdk.smartlook.network.UploadApi;
import com.cyvazo.sdk.smartlook.upload.RestHandler;
import com.google.gson.Gson;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class NetworkModule {

    /**
     * Property references for the six lazily backed getters, kept in the same order as the holders
     * declared below, from gson at 0 to restHandler at 5.
     */
    public static final KProperty[] delegatedProperties;

    // Metadata of the lazily delegated properties
    static {
        KProperty[] properties = new KProperty[6];
        PropertyReference1Impl gson = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NetworkModule.class), "gson", "getGson()Lcom/google/gson/Gson;");
        Reflection.property1(gson);
        properties[0] = gson;
        PropertyReference1Impl retrofitClient = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NetworkModule.class), "retrofitClient", "getRetrofitClient()Lretrofit2/Retrofit;");
        Reflection.property1(retrofitClient);
        properties[1] = retrofitClient;
        PropertyReference1Impl okHttpClient = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NetworkModule.class), "okHttpClient", "getOkHttpClient()Lokhttp3/OkHttpClient;");
        Reflection.property1(okHttpClient);
        properties[2] = okHttpClient;
        PropertyReference1Impl recorderService = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NetworkModule.class), "recorderService",
                "getRecorderService()Lcom/cyvazo/sdk/smartlook/api/service/RecorderService;");
        Reflection.property1(recorderService);
        properties[3] = recorderService;
        PropertyReference1Impl uploadService = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NetworkModule.class), "uploadService",
                "getUploadService()Lcom/cyvazo/sdk/smartlook/api/service/UploadService;");
        Reflection.property1(uploadService);
        properties[4] = uploadService;
        PropertyReference1Impl restHandler = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NetworkModule.class), "restHandler",
                "getRestHandler()Lcom/cyvazo/sdk/smartlook/api/handlers/RestHandler;");
        Reflection.property1(restHandler);
        properties[5] = restHandler;
        delegatedProperties = properties;
    }

    /**
     * Singleton through which the factories reach the getters; it keeps no state of its own,
     * because all cached values live in the static holders.
     */
    public static final NetworkModule instance = new NetworkModule();

    /**
     * Mutable, and read by RetrofitClientFactory for the base URL; replacing it after the Retrofit
     * client exists does not change that client.
     */
    public static ApiSettings apiSettings = new ApiSettings(2);

    /**
     * LazyKt.lazy without a mode is synchronized, so concurrent first calls run each factory once;
     * if a factory throws, the holder stays empty and the next access retries it.
     */
    public static final Lazy<Object> gsonHolder = LazyKt.lazy(GsonFactory.INSTANCE);
    public static final Lazy<Object> retrofitClientHolder = LazyKt.lazy(RetrofitClientFactory.INSTANCE);
    public static final Lazy<Object> okHttpClientHolder = LazyKt.lazy(OkHttpClientFactory.INSTANCE);
    public static final Lazy<Object> recorderServiceHolder = LazyKt.lazy(RecorderServiceFactory.INSTANCE);
    public static final Lazy<Object> uploadServiceHolder = LazyKt.lazy(UploadServiceFactory.INSTANCE);
    public static final Lazy<Object> restHandlerHolder = LazyKt.lazy(RestHandlerFactory.INSTANCE);

    public final Gson getGson() {
        return (Gson) gsonHolder.getValue();
    }

    /**
     * The first call also builds Gson and OkHttpClient if they do not exist yet, since
     * RetrofitClientFactory fetches both through this instance.
     */
    public final Retrofit getRetrofitClient() {
        return (Retrofit) retrofitClientHolder.getValue();
    }

    public final OkHttpClient getOkHttpClient() {
        return (OkHttpClient) okHttpClientHolder.getValue();
    }

    /**
     * Created by RecorderServiceFactory from the shared Retrofit client, so the first call here
     * also builds Retrofit and everything it depends on.
     */
    public final RecordingApi getRecorderService() {
        return (RecordingApi) recorderServiceHolder.getValue();
    }

    public final UploadApi getUploadService() {
        return (UploadApi) uploadServiceHolder.getValue();
    }

    /**
     * First access builds both service interfaces before the handler, so a failure anywhere in
     * that chain surfaces here and leaves the handler unset for a retry.
     */
    public final RestHandler getRestHandler() {
        return (RestHandler) restHandlerHolder.getValue();
    }
}
