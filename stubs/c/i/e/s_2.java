// Stand-in for Gson's obfuscated com.google.gson.JsonParser: hands the call to the real JsonParser.
package c.i.e;

import com.google.gson.JsonParser;

public class s_2 {

    /** parse */
    public p_2 a(String json) {
        return new p_2(JsonParser.parseString(json));
    }
}
