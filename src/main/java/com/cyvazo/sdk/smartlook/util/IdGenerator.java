package com.cyvazo.sdk.smartlook.util;

import java.util.UUID;

public final class IdGenerator {

    /** A new session name */
    public static String generate() {
        return UUID.randomUUID().toString();
    }

    /** A new event id */
    public static String generateId() {
        return UUID.randomUUID().toString();
    }
}
