/*
 * Creates a new RecorderApiHandler per call; ServiceLocator invokes it once through its lazy
 * holder and then hands out that one instance.
 */
package com.cyvazo.sdk.smartlook.di;

import com.cyvazo.sdk.smartlook.upload.RecorderApiHandler;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RecorderApiHandlerFactory extends Lambda<Object> implements Function0<Object> {

    public static final RecorderApiHandlerFactory INSTANCE = new RecorderApiHandlerFactory();

    public RecorderApiHandlerFactory() {
        super(0);
    }

    public final RecorderApiHandler create() {
        return new RecorderApiHandler();
    }

    /**
     * Returns Object to fit Function0; the locator casts it back to RecorderApiHandler.
     */
    @Override
    public final Object invoke() {
        return create();
    }
}
