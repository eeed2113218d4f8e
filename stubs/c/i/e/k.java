// Stand-in for Gson's obfuscated com.google.gson.Gson: hands the calls to a real Gson that names fields by the stand-in @SerializedName (c.i.e.a0.c_2).
package c.i.e;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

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

    /** toJson */
    public String a(Object src) {
        return gson.toJson(src);
    }
}
