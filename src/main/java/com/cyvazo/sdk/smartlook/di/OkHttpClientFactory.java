package com.cyvazo.sdk.smartlook.di;

import com.cyvazo.sdk.smartlook.util.DebugUtils;

import java.util.concurrent.TimeUnit;

import r.l.c.i;

import t.m0.c_2;
import t.v_2;
import t.y;

public final class OkHttpClientFactory extends i implements r.l.b.a {

    public static final OkHttpClientFactory INSTANCE = new OkHttpClientFactory();

    public OkHttpClientFactory() {
        super(0);
    }

    public final y create() {
        y.b builder = new y.b();

        builder.y_2 = c_2.a("timeout", 30L, TimeUnit.SECONDS);
        builder.z = c_2.a("timeout", 30L, TimeUnit.SECONDS);
        builder.A = c_2.a("timeout", 30L, TimeUnit.SECONDS);

        v_2 headersInterceptor = LoggingInterceptorHolder.INSTANCE;

        if (headersInterceptor == null) {
            throw new IllegalArgumentException("interceptor == null");
        } else {
            builder.f.add(headersInterceptor);

            builder.f.add(new DebugUtils.LoggingInterceptorBuilder());

            return new y(builder);
        }
    }

    @Override
    public final Object invoke() {
        return create();
    }
}
