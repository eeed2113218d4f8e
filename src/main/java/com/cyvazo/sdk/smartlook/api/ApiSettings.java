package com.cyvazo.sdk.smartlook.api;

import okhttp3.HttpUrl;

/**
 * Where the recording server is: its base URL is the setting smartlook.api.url (a system
 * property), which runs and tests point at the recording server on this machine.
 */
public final class ApiSettings {

    public final int environment;

    public ApiSettings(int environment) {
        this.environment = environment;
    }

    public final String getBaseUrl() {
        return System.getProperty("smartlook.api.url");
    }

    /** The scheme the writer hosts the server names are reached with */
    public final String getScheme() {
        return HttpUrl.get(getBaseUrl()).scheme();
    }
}
