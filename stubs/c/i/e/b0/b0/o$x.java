// Stand-in for the factory Gson's obfuscated com.google.gson.internal.bind.TypeAdapters.newFactory(Class, TypeAdapter) makes.
package c.i.e.b0.b0;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;

public class o$x implements c.i.e.z {

    public final TypeAdapterFactory factory;

    public <T> o$x(Class<T> type, TypeAdapter<? super T> typeAdapter) {
        factory = TypeAdapters.newFactory(type, (TypeAdapter<T>) typeAdapter);
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        return factory.create(gson, typeToken);
    }
}
