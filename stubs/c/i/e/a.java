// Stand-in for Gson's obfuscated com.google.gson.DefaultDateTypeAdapter (package-private in Gson 2.8.9):
// the same adapter taken through GsonBuilder.setDateFormat.
package c.i.e;

import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;

public class a extends TypeAdapter<Date> {

    public final TypeAdapter<Date> adapter;

    public a(Class<? extends Date> dateType, String datePattern) {
        adapter = (TypeAdapter<Date>) new GsonBuilder().setDateFormat(datePattern).create().getAdapter(dateType);
    }

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        adapter.write(out, value);
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        return adapter.read(in);
    }
}
