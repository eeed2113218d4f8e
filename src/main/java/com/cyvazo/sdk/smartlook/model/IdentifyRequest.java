/*
 * Request body holding a required visitor id, a user id and session properties parsed from a JSON
 * string.
 */
package com.cyvazo.sdk.smartlook.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class IdentifyRequest {
    public final String uid;
    public final String vid;
    public JsonObject sessionProps = null;

    public IdentifyRequest(String vid, String uid, String props) {
        if (vid == null) {
            throw new NullPointerException("vid");
        }

        this.vid = vid;
        this.uid = uid;
        try {
            JsonElement propsJson = JsonParser.parseString(props);
            // getAsJsonObject throws for arrays and primitives, so props that are valid JSON but
            // not an object also end up in the catch.
            sessionProps = propsJson.getAsJsonObject();
        } catch (Exception e) {
            // props that cannot be read as a JSON object leave sessionProps empty
        }
    }
}
