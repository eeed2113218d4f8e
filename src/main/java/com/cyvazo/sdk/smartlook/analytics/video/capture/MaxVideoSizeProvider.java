/*
 * Supplies the maximum video frame size as a Kotlin zero-argument function, so a lazy holder such
 * as VideoRecorder's maxVideoSize asks ViewMasker for it once, on first access, and then keeps
 * that value.
 */
package com.cyvazo.sdk.smartlook.analytics.video.capture;

import com.cyvazo.sdk.smartlook.analytics.capture.masking.ViewMasker;
import com.cyvazo.sdk.smartlook.analytics.capture.masking.VideoSize;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MaxVideoSizeProvider extends Lambda<Object> implements Function0<Object> {
    public static final MaxVideoSizeProvider INSTANCE = new MaxVideoSizeProvider();

    public MaxVideoSizeProvider() {
        super(0);
    }

    public final VideoSize createMaxVideoSize() {
        return ViewMasker.INSTANCE.computeMaxVideoSize();
    }

    @Override
    public final Object invoke() {
        return createMaxVideoSize();
    }
}
