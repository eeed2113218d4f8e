package com.cyvazo.sdk.smartlook.di;

import java.io.IOException;

import t.b0;
import t.g0;
import t.m0.f.f;
import t.v_2;

public final class LoggingInterceptorHolder implements v_2 {

    public static final LoggingInterceptorHolder INSTANCE = new LoggingInterceptorHolder();

    public LoggingInterceptorHolder() {
    }

    @Override
    public final g0 intercept(v_2.a chain) throws IOException {
        b0.a requestBuilder = ((f) chain).f.c();
        requestBuilder.c_4.c("X-Requested-With", "com.android.browser");
        requestBuilder.c_4.c("Accept", "*/*");
        requestBuilder.c_4.c("Accept-Encoding", "gzip, deflate, sdch");
        requestBuilder.c_4.c("Accept-Language", "en-US,en;q=0.8,cs;q=0.6");
        requestBuilder.c_4.c("Connection", "keep-alive");
        requestBuilder.c_4.c("Pragma", "no-cache");
        b0 request = requestBuilder.a();
        f realChain = (f) chain;
        return realChain.a(request, realChain.b, realChain.c_4, realChain.d);
    }
}
