// Stands in for Google Analytics' HitBuilders.EventBuilder (obfuscated name): a(int, v) = setCustomDimension, a(k, v) = set, a() = build.
package c.i.a.c.b;

import com.google.android.gms.analytics.HitBuilders;

import java.util.Map;

public class d extends HitBuilders.EventBuilder {

    public d a(int index, String dimension) {
        setCustomDimension(index, dimension);
        return this;
    }

    public d a(String paramName, String paramValue) {
        set(paramName, paramValue);
        return this;
    }

    public Map<String, String> a() {
        return build();
    }
}
