package com.cyvazo.sdk.smartlook.model;

import c.i.e.p_2;
import c.i.e.r_2;
import c.i.e.s_2;

import r.l.c.h;

public final class IdentifyRequest {
    public final String uid;
    public final String vid;
    public r_2 sessionProps = null;

    public IdentifyRequest(String vid, String uid, String props) {
        if (vid == null) {
            h.a("vid");
            throw null;
        }

        this.vid = vid;
        this.uid = uid;
        try {
            p_2 parse = new s_2().a(props);
            h.a(parse, "JsonParser().parse(props)");
            sessionProps = parse.g();
        } catch (Exception e) {
            // props that cannot be read as a JSON object leave sessionProps empty
        }
    }
}
