package com.cyvazo.sdk.smartlook.util.metadata;

import android.os.Build;

public final class MetadataUtil {

    public static final String SDK_VERSION = "1.0.0";

    public static String userAgent() {
        return System.getProperty("http.agent", "Android " + Build.VERSION.RELEASE);
    }

    public static String sdkVersion() {
        return SDK_VERSION;
    }
}
