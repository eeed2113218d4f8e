package com.cyvazo.sdk.smartlook.util;

import android.util.Log;

public final class Logger {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void log(String tag, String message, Object... args) {
        Log.d(tag, args.length == 0 ? message : String.format(message, args));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
