// Stand-in for Gson's obfuscated com.google.gson.JsonArray: hands the calls to a real JsonArray.
package c.i.e;

import com.google.gson.JsonArray;

public class m extends p_2 {

    public m(JsonArray array) {
        super(array);
    }

    public int size() {
        return ((JsonArray) element).size();
    }

    public p_2 get(int i) {
        return new p_2(((JsonArray) element).get(i));
    }
}
