// Stand-in for Gson's obfuscated com.google.gson.JsonObject: hands the calls to a real JsonObject.
package c.i.e;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class r_2 extends p_2 {

    public r_2(JsonObject object) {
        super(object);
    }

    /** get */
    public p_2 a(String memberName) {
        JsonElement member = ((JsonObject) element).get(memberName);
        return member != null ? new p_2(member) : null;
    }
}
