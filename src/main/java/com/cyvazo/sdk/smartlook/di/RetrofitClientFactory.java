package com.cyvazo.sdk.smartlook.di;

import c.i.e.k;

import java.util.List;

import r.l.c.i;

import t.y;

import w.j;
import w.x;
import w.z;

public final class RetrofitClientFactory extends i implements r.l.b.a {

    public static final RetrofitClientFactory INSTANCE = new RetrofitClientFactory();

    public RetrofitClientFactory() {
        super(0);
    }

    public final x create() {
        x.b builder = new x.b();
        builder.a(NetworkModule.apiSettings.getBaseUrl());
        k gson = NetworkModule.instance.getGson();
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        w.a0.a.a converterFactory = new w.a0.a.a(gson);
        List<j.a> converterFactories = builder.d;
        z.a(converterFactory, "factory == null");
        converterFactories.add(converterFactory);
        y client = NetworkModule.instance.getOkHttpClient();
        z.a(client, "client == null");
        z.a(client, "factory == null");
        builder.b = client;
        return builder.a();
    }

    @Override
    public final Object invoke() {
        return create();
    }
}
