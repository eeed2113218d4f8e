package com.cyvazo.sdk.smartlook.di;

import com.cyvazo.sdk.smartlook.SmartlookApi;

import r.l.c.i;

public final class SmartlookApiFactory extends i implements r.l.b.a {

    public static final SmartlookApiFactory INSTANCE = new SmartlookApiFactory();

    public SmartlookApiFactory() {
        super(0);
    }

    public final SmartlookApi create() {
        return new SmartlookApi();
    }

    @Override
    public final Object invoke() {
        return create();
    }
}
