/*
 * Keeps a string-to-string parameter map whose access methods all lock on the instance, so
 * putParam can delegate to removeParam while holding the lock.
 */
package app.player;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a synchronized map of string parameters.
 */
public abstract class BaseTracker {
    @NonNull
    public final Map<String, String> params = new HashMap<>();

    @NonNull
    public synchronized Map<String, String> getParams() {
        // Returns the live map itself, not a copy, so callers see later changes.
        return params;
    }

    public synchronized void clearParams() {
        params.clear();
    }

    public synchronized boolean putParam(@NonNull String key, @Nullable String value) {
        // A null or empty key stores nothing and returns false.
        if (!TextUtils.isEmpty(key)) {
            if (value == null) {
                // A null value deletes the key instead, returning whether it was present.
                return removeParam(key);
            } else {
                params.put(key, value);
                return true;
            }
        } else {
            return false;
        }
    }

    public synchronized boolean removeParam(@NonNull String key) {
        if (params.containsKey(key)) {
            params.remove(key);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Copies all params into the given map.
     */
    public synchronized void copyParamsInto(@NonNull Map<String, String> target) {
        // Overwrites matching keys in target but leaves its other entries.
        target.putAll(params);
    }
}
