// Stand-in for Gson's obfuscated com.google.gson.TypeAdapterFactory.
package c.i.e;

import com.google.gson.TypeAdapterFactory;

public interface z extends TypeAdapterFactory {
}
