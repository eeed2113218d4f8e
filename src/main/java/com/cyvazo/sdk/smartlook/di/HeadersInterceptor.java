package com.cyvazo.sdk.smartlook.di;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class HeadersInterceptor implements Interceptor {

    public static final HeadersInterceptor INSTANCE = new HeadersInterceptor();

    public HeadersInterceptor() {
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();
        requestBuilder.header("X-Requested-With", "com.android.browser");
        requestBuilder.header("Accept", "*/*");
        requestBuilder.header("Accept-Encoding", "gzip, deflate, sdch");
        requestBuilder.header("Accept-Language", "en-US,en;q=0.8,cs;q=0.6");
        requestBuilder.header("Connection", "keep-alive");
        requestBuilder.header("Pragma", "no-cache");
        Request request = requestBuilder.build();
        return chain.proceed(request);
    }
}
