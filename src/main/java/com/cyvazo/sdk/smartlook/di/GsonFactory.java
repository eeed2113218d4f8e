package com.cyvazo.sdk.smartlook.di;

import c.i.e.b0.b0.o$x;
import c.i.e.b0.o;
import c.i.e.d;
import c.i.e.k;
import c.i.e.w_2;
import c.i.e.z;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import r.l.c.i;

public final class GsonFactory extends i implements r.l.b.a {

    public static final GsonFactory INSTANCE = new GsonFactory();

    public GsonFactory() {
        super(0);
    }

    public final k create() {
        o excluder = o.j;
        w_2 longSerializationPolicy = w_2.DEFAULT;
        d fieldNamingPolicy = d.IDENTITY;

        HashMap instanceCreators = new HashMap<>();
        List<z> builderFactories = new ArrayList<z>();
        List<z> builderHierarchyFactories = new ArrayList<z>();

        List<z> factories = new ArrayList<z>(
                builderFactories.size() + builderHierarchyFactories.size() + 3);

        factories.addAll(builderFactories);
        Collections.reverse(factories);

        List<z> hierarchyFactories = new ArrayList<z>(builderHierarchyFactories);
        Collections.reverse(hierarchyFactories);
        factories.addAll(hierarchyFactories);

        boolean serializeSpecialFloatingPointValues = false;
        boolean lenient = false;

        boolean escapeHtmlChars = true;
        boolean complexMapKeySerialization = false;
        boolean generateNonExecutableGson = false;
        boolean prettyPrinting = false;
        boolean serializeNulls = false;

        String datePattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        int dateStyle = DateFormat.DEFAULT;
        int timeStyle = DateFormat.DEFAULT;

        // Actually create a formatter.

        if (!"".equals(datePattern.trim())) {
            c.i.e.a dateTypeAdapter = new c.i.e.a(Date.class, datePattern);
            c.i.e.a timestampTypeAdapter = new c.i.e.a(Timestamp.class, datePattern);
            c.i.e.a sqlDateTypeAdapter = new c.i.e.a(java.sql.Date.class, datePattern);

            factories.add(c.i.e.b0.b0.o.a(Date.class, dateTypeAdapter));
            factories.add(new o$x(Timestamp.class, timestampTypeAdapter));
            factories.add(new o$x(java.sql.Date.class, sqlDateTypeAdapter));
        }

        return new k(excluder, fieldNamingPolicy, instanceCreators,
                serializeNulls, complexMapKeySerialization,
                generateNonExecutableGson, escapeHtmlChars, prettyPrinting,
                serializeSpecialFloatingPointValues, lenient,
                longSerializationPolicy, datePattern, dateStyle, timeStyle,
                builderFactories, builderHierarchyFactories, factories);
    }

    @Override
    public final Object invoke() {
        return create();
    }
}
