/*
 * Builds the single OkHttpClient that NetworkModule caches and that the Retrofit client sends all
 * its calls through.
 */
package com.cyvazo.sdk.smartlook.di;

import com.cyvazo.sdk.smartlook.util.DebugUtils;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class OkHttpClientFactory extends Lambda<Object> implements Function0<Object> {

    public static final OkHttpClientFactory INSTANCE = new OkHttpClientFactory();

    public OkHttpClientFactory() {
        super(0);
    }

    public final OkHttpClient create() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Connect, read and write each get their own 30-second limit; for example, a response that
        // stalls longer than 30 seconds between reads fails the call with a timeout.
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        builder.readTimeout(30L, TimeUnit.SECONDS);
        builder.writeTimeout(30L, TimeUnit.SECONDS);

        // Network interceptors run in the order added, so each request passes through
        // HeadersInterceptor before the logging interceptor sees it.
        builder.addNetworkInterceptor(HeadersInterceptor.INSTANCE);

        builder.addNetworkInterceptor(new DebugUtils.LoggingInterceptor());

        return builder.build();
    }

    @Override
    public final Object invoke() {
        return create();
    }
}
