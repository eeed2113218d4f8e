/*
 * Builds the Retrofit client that both service interfaces are created from, combining the
 * configured base URL, the shared Gson and the shared OkHttpClient.
 */
package com.cyvazo.sdk.smartlook.di;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitClientFactory extends Lambda<Object> implements Function0<Object> {

    public static final RetrofitClientFactory INSTANCE = new RetrofitClientFactory();

    public RetrofitClientFactory() {
        super(0);
    }

    public final Retrofit create() {
        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit's baseUrl throws IllegalArgumentException for a URL it cannot parse or whose
        // path does not end in a slash, so a bad setting fails here on first use.
        builder.baseUrl(NetworkModule.apiSettings.getBaseUrl());
        Gson gson = NetworkModule.instance.getGson();
        GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
        builder.addConverterFactory(converterFactory);
        OkHttpClient client = NetworkModule.instance.getOkHttpClient();
        builder.client(client);
        // Handler.post is adapted to an Executor, so asynchronous callbacks from the services are
        // delivered on the Android main thread.
        builder.callbackExecutor(new Handler(Looper.getMainLooper())::post);
        return builder.build();
    }

    @Override
    public final Object invoke() {
        return create();
    }
}
