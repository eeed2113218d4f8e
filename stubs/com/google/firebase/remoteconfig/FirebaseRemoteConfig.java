// Stands in for Firebase Remote Config: no server is reached, so the values are the defaults the app hands it.
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    public final Map<String, String> defaults = new HashMap<>();

    public String getString(String key) {
        String value = defaults.get(key);
        return value == null ? "" : value;
    }
}
