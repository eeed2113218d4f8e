// Stand-in for Gson's obfuscated com.google.gson.internal.bind.TypeAdapters.
package c.i.e.b0.b0;

import com.google.gson.TypeAdapter;

public class o {

    /** newFactory */
    public static <T> c.i.e.z a(Class<T> type, TypeAdapter<? super T> typeAdapter) {
        return new o$x(type, typeAdapter);
    }
}
