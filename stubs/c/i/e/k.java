// Stand-in for Gson's obfuscated com.google.gson.Gson: hands the calls to a real Gson that names fields by the stand-in @SerializedName (c.i.e.a0.c_2).
package c.i.e;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSerializer;

import java.util.List;
import java.util.Map;

public class k {

    /** A field's JSON name: its c_2 value, else the field's own name */
    public static final FieldNamingStrategy SERIALIZED_NAMES = field -> {
        c.i.e.a0.c_2 serializedName = field.getAnnotation(c.i.e.a0.c_2.class);
        return serializedName != null ? serializedName.value() : field.getName();
    };

    public final Gson gson;

    public k() {
        gson = new GsonBuilder().setFieldNamingStrategy(SERIALIZED_NAMES).create();
    }

    /** The package-private constructor GsonBuilder.create() calls, through the public builder; the stand-in
     *  JSON elements (p_2) are written as the real elements they hold */
    public k(c.i.e.b0.o excluder, d fieldNamingPolicy, Map instanceCreators, boolean serializeNulls,
             boolean complexMapKeySerialization, boolean generateNonExecutableGson, boolean escapeHtmlChars,
             boolean prettyPrinting, boolean serializeSpecialFloatingPointValues, boolean lenient,
             w_2 longSerializationPolicy, String datePattern, int dateStyle, int timeStyle,
             List<z> builderFactories, List<z> builderHierarchyFactories, List<z> factories) {
        GsonBuilder builder = new GsonBuilder()
                .setFieldNamingStrategy(field -> {
                    c.i.e.a0.c_2 serializedName = field.getAnnotation(c.i.e.a0.c_2.class);
                    return serializedName != null ? serializedName.value() : fieldNamingPolicy.policy.translateName(field);
                })
                .setLongSerializationPolicy(longSerializationPolicy.policy)
                .registerTypeHierarchyAdapter(p_2.class, (JsonSerializer<p_2>) (src, type, context) -> src.element);
        if (serializeNulls) builder.serializeNulls();
        if (complexMapKeySerialization) builder.enableComplexMapKeySerialization();
        if (generateNonExecutableGson) builder.generateNonExecutableJson();
        if (!escapeHtmlChars) builder.disableHtmlEscaping();
        if (prettyPrinting) builder.setPrettyPrinting();
        if (serializeSpecialFloatingPointValues) builder.serializeSpecialFloatingPointValues();
        if (lenient) builder.setLenient();
        for (z factory : factories) {
            builder.registerTypeAdapterFactory(factory);
        }
        gson = builder.create();
    }

    /** toJson */
    public String a(Object src) {
        return gson.toJson(src);
    }
}
