/*
 * Builds the Gson instance that NetworkModule caches and that RetrofitClientFactory uses as its
 * JSON converter.
 */
package com.cyvazo.sdk.smartlook.di;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class GsonFactory extends Lambda<Object> implements Function0<Object> {

    public static final GsonFactory INSTANCE = new GsonFactory();

    public GsonFactory() {
        super(0);
    }

    public final Gson create() {
        // The quoted 'T' and 'Z' are literal letters, so a formatted date ends with three
        // millisecond digits followed by the letter Z rather than a zone offset.
        String datePattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        return new GsonBuilder()
                .setDateFormat(datePattern)
                .create();
    }

    @Override
    public final Object invoke() {
        return create();
    }
}
