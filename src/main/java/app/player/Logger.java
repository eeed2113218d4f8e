/*
 * Writes info-level messages to the Android log under one fixed tag.
 */
package app.player;

import android.util.Log;

import androidx.annotation.Nullable;

public final class Logger {

    public static void info(@Nullable String message) {
        // Passes the text "null" in place of a null message, so a null message still produces a
        // log line.
        Log.i(TAG, message != null ? message : "null");
    }

    private static final String TAG = "[myTarget]";
}
