/*
 * Creates the SmartlookApi object held by ServiceLocator's first holder, so callers reach a single
 * API instance.
 */
package com.cyvazo.sdk.smartlook.di;

import com.cyvazo.sdk.smartlook.SmartlookApi;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SmartlookApiFactory extends Lambda<Object> implements Function0<Object> {

    public static final SmartlookApiFactory INSTANCE = new SmartlookApiFactory();

    public SmartlookApiFactory() {
        super(0);
    }

    public final SmartlookApi create() {
        return new SmartlookApi();
    }

    /**
     * Exposes create through Function0 for LazyKt.lazy.
     */
    @Override
    public final Object invoke() {
        return create();
    }
}
