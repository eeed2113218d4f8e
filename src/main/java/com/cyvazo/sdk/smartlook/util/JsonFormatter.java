package com.cyvazo.sdk.smartlook.util;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

public final class JsonFormatter {

    /** The JSON text indented, or as it is when it is no JSON object */
    public static String format(String json) {
        try {
            return new JSONObject(json).toString(2);
        } catch (JSONException e) {
            return json;
        }
    }

    /** The properties of all objects; where a key repeats, the earlier object's value stays unless override is set */
    public static JSONObject mergeAll(List<JSONObject> objects, Boolean override) {
        JSONObject result = null;
        for (JSONObject object : objects) {
            result = object == null ? result : merge(result, object, override);
        }
        return result;
    }

    public static JSONObject merge(JSONObject base, JSONObject update, Boolean override) {
        JSONObject result = base == null ? new JSONObject() : copy(base);
        if (update != null) {
            Iterator<String> keys = update.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (override || !result.has(key)) {
                    try {
                        result.put(key, update.get(key));
                    } catch (JSONException ignored) {
                    }
                }
            }
        }
        return result;
    }

    public static JSONObject copy(JSONObject object) {
        try {
            return new JSONObject(object.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static JSONObject toJsonObject(Bundle bundle) {
        JSONObject object = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                object.put(key, JSONObject.wrap(bundle.get(key)));
            } catch (JSONException ignored) {
            }
        }
        return object;
    }
}
