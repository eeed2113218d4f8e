// Stands in for Google Analytics' GoogleAnalytics.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    public static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    // newTracker(@XmlRes configuration): the configuration only names the server's property
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
