package app.common.utils.json;

import android.graphics.Color;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public final class JsonColors {

    /**
     * The colour written as "#RRGGBB" (or "#AARRGGBB") under the key, or the fallback.
     */
    public static int optColor(@NonNull JSONObject json, @NonNull String key, int fallback) {
        try {
            return Color.parseColor(json.optString(key));
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
            return fallback;
        }
    }
}
