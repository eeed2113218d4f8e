// Stands in for Google Analytics' Tracker (obfuscated name): c = set, f = get, a = send.
package c.i.a.c.b;

import com.google.android.gms.analytics.Tracker;

import java.util.Map;

public class h extends Tracker {

    public void c(String key, String value) {
        set(key, value);
    }

    public String f(String key) {
        return get(key);
    }

    public void a(Map<String, String> hit) {
        send(hit);
    }
}
