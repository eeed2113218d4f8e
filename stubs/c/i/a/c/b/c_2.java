// Stands in for Google Analytics' GoogleAnalytics (obfuscated name): a(Context) = getInstance, a(xml) = newTracker.
package c.i.a.c.b;

import android.content.Context;

public class c_2 {
    public static c_2 instance;

    public static synchronized c_2 a(Context context) {
        if (instance == null) {
            instance = new c_2();
        }
        return instance;
    }

    // newTracker(@XmlRes configuration): the configuration only names the server's property
    public h a(int configResId) {
        return new h();
    }
}
