/*
 * Builds an analytics event of type "error" whose value is a crash stack trace; the name is left
 * empty, and a null trace throws.
 */
package com.cyvazo.sdk.smartlook.analytics.event;

import org.json.JSONObject;


public final class ErrorEvent extends Event {

    public ErrorEvent(String crashStackTrace, JSONObject properties) {
        super("", properties);
        if (crashStackTrace == null) {
            throw new NullPointerException("crashStackTrace");
        } else {
            super.setType("error");
            super.setValue(crashStackTrace);
        }
    }
}
