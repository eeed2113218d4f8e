package com.cyvazo.sdk.smartlook.util;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;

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
    public static final class LoggingInterceptor implements Interceptor {

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            Logger.log("LoggingInterceptor", "%s %s -> %d", chain.request().method(), chain.request().url(), response.code());
            return response;
        }
    }
}
