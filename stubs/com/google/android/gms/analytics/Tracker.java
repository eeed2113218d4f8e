// Stands in for Google Analytics' Tracker: no server; keeps the values set and the hits sent.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    public final Map<String, String> values = new HashMap<>();
    public final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<>());

    public void set(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }

    public void send(Map<String, String> hit) {
        hits.add(hit);
    }
}
