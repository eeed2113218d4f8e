// Stands in for Firebase Remote Config's FirebaseRemoteConfig (obfuscated name): fetch completes at once with nothing fetched; values come from the defaults XML.
package c.i.c.s;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import c.i.a.c.m.g;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.xmlpull.v1.XmlPullParser;

public class a extends FirebaseRemoteConfig {
    public static a instance;

    // the settings the app sets (developer mode)
    public final Settings i_2 = new Settings();

    // getInstance
    public static synchronized a c() {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    // setDefaults(xml): <entry><key/><value/></entry>, added to those given before
    public void a(int xmlResId) {
        XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(xmlResId);
        try {
            String tag = null;
            String key = null;
            String value = "";
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        defaults.put(key, value);
                        key = null;
                        value = "";
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            parser.close();
        }
    }

    // fetch
    public g<Void> b() {
        return new g<>(null);
    }

    // activateFetched: nothing was fetched, so nothing changes
    public boolean a() {
        return false;
    }

    // getString
    public String a(String key) {
        return getString(key);
    }

    public static class Settings {
        public boolean developerModeEnabled;

        public void a(boolean developerModeEnabled) {
            this.developerModeEnabled = developerModeEnabled;
        }
    }
}
