// Stand-in for Gson's obfuscated com.google.gson.FieldNamingPolicy.
package c.i.e;

import com.google.gson.FieldNamingPolicy;

public enum d {
    IDENTITY(FieldNamingPolicy.IDENTITY);

    public final FieldNamingPolicy policy;

    d(FieldNamingPolicy policy) {
        this.policy = policy;
    }
}
