// Stands in for the Intercom messenger: no server; keeps the keys, the user state and whether the messenger was opened.
package io.intercom.android.sdk;

import android.app.Application;

public class Intercom {
    public static Intercom client;
    public final String apiKey;
    public final String appId;
    public int bottomPadding;
    public boolean userRegistered;
    public int messengerOpenCount;

    public Intercom(String apiKey, String appId) {
        this.apiKey = apiKey;
        this.appId = appId;
    }

    public static void initialize(Application application, String apiKey, String appId) {
        client = new Intercom(apiKey, appId);
    }

    public static Intercom client() {
        return client;
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    public void registerUnidentifiedUser() {
        userRegistered = true;
    }

    public void logout() {
        userRegistered = false;
    }

    public void displayMessenger() {
        messengerOpenCount++;
    }
}
