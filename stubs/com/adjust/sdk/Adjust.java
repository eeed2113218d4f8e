// Stands in for Adjust's Adjust facade.
package com.adjust.sdk;

import android.content.Context;

public class Adjust {
    public static final AdjustInstance defaultInstance = new AdjustInstance();

    public static void onCreate(AdjustConfig config) {
        defaultInstance.onCreate(config);
    }

    public static AdjustInstance getDefaultInstance() {
        return defaultInstance;
    }

    // getGoogleAdId: there are no Play services here, so no advertising id is read
    public static void getGoogleAdId(Context context, OnDeviceIdsRead listener) {
        listener.onGoogleAdIdRead(null);
    }
}
