package com.cyvazo.sdk.smartlook.util;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.List;

import t.g0;
import t.m0.f.f;
import t.v_2;

public final class DebugUtils {

    public static String describe(Object object) {
        return String.valueOf(object);
    }

    public static void logError(String tag, Throwable throwable) {
        Log.e(tag, throwable.toString());
    }

    public static void logException(String tag, Throwable throwable) {
        Log.e(tag, Log.getStackTraceString(throwable));
    }

    public static void logFiles(String tag, List<File> files, String format) {
        Logger.log(tag, format, files);
    }

    /**
     * Logs each request to the server and the answer's status.
     */
    public static final class LoggingInterceptorBuilder implements v_2 {

        @Override
        public g0 intercept(v_2.a chain) throws IOException {
            f realChain = (f) chain;
            g0 response = realChain.a(realChain.f, realChain.b, realChain.c_4, realChain.d);
            Logger.log("LoggingInterceptor", "%s %s -> %d", realChain.f.request.method(), realChain.f.request.url(), response.response.code());
            return response;
        }
    }
}
