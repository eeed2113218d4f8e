// Stand-in for Gson's obfuscated com.google.gson.JsonElement: hands the calls to a real JsonElement.
package c.i.e;

import com.google.gson.JsonElement;

public class p_2 {

    public final JsonElement element;

    public p_2(JsonElement element) {
        this.element = element;
    }

    /** getAsJsonArray */
    public m f() {
        return new m(element.getAsJsonArray());
    }

    /** getAsJsonObject */
    public r_2 g() {
        return new r_2(element.getAsJsonObject());
    }

    @Override
    public String toString() {
        return element.toString();
    }
}
