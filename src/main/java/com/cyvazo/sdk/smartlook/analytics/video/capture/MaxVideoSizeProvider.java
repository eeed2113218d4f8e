package com.cyvazo.sdk.smartlook.analytics.video.capture;

import com.cyvazo.sdk.smartlook.analytics.capture.masking.ViewMasker;
import com.cyvazo.sdk.smartlook.analytics.capture.masking.VideoSize;

import r.l.c.i;

public final class MaxVideoSizeProvider extends i implements r.l.b.a {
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
