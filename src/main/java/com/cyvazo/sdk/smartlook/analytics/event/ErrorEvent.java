package com.cyvazo.sdk.smartlook.analytics.event;

import org.json.JSONObject;

import r.l.c.h;

public final class ErrorEvent extends Event {

    public ErrorEvent(String crashStackTrace, JSONObject properties) {
        super("", properties);
        if (crashStackTrace == null) {
            h.a("crashStackTrace");
            throw null;
        } else {
            super.setType("error");
            super.setValue(crashStackTrace);
        }
    }
}
