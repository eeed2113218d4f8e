// Stands in for Firebase Cloud Messaging's RemoteMessage (obfuscated name): the message's extras; g() = getNotification.
package c.i.c.q;

import android.net.Uri;
import android.os.Bundle;

import java.util.Map;

public class b {
    // the message as delivered
    public Bundle a;
    // getData(), filled from a by its reader
    public Map<String, String> b;

    public b(Bundle bundle) {
        this.a = bundle;
    }

    public Notification g() {
        if (a.getString("gcm.n.title") == null && a.getString("gcm.n.body") == null) {
            return null;
        }
        return new Notification(a.getString("gcm.n.title"), a.getString("gcm.n.body"), a.getString("gcm.n.image"));
    }

    public static class Notification {
        public final String title;
        public final String body;
        public final String imageUrl;

        public Notification(String title, String body, String imageUrl) {
            this.title = title;
            this.body = body;
            this.imageUrl = imageUrl;
        }

        // getBody
        public String a() {
            return body;
        }

        // getImageUrl
        public Uri b() {
            return imageUrl == null ? null : Uri.parse(imageUrl);
        }

        // getTitle
        public String c() {
            return title;
        }
    }
}
