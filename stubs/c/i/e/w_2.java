// Stand-in for Gson's obfuscated com.google.gson.LongSerializationPolicy.
package c.i.e;

import com.google.gson.LongSerializationPolicy;

public enum w_2 {
    DEFAULT(LongSerializationPolicy.DEFAULT);

    public final LongSerializationPolicy policy;

    w_2(LongSerializationPolicy policy) {
        this.policy = policy;
    }
}
