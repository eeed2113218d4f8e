/*
 * Builds a new SSHandler on each call; ServiceLocator's ssHandler holder runs it once and shares
 * the result.
 */
package com.cyvazo.sdk.smartlook.di;

import com.cyvazo.sdk.smartlook.analytics.capture.masking.SSHandler;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SsHandlerFactory extends Lambda<Object> implements Function0<Object> {

    public static final SsHandlerFactory INSTANCE = new SsHandlerFactory();

    public SsHandlerFactory() {
        super(0);
    }

    public final SSHandler create() {
        return new SSHandler();
    }

    /**
     * Returned as Object; resolveSsHandler casts it back to SSHandler.
     */
    @Override
    public final Object invoke() {
        return create();
    }
}
