// Stands in for Firebase Dynamic Links' FirebaseDynamicLinks (obfuscated name): no link server; the link is the one the intent carries, if any.
package c.i.c.k;

import android.content.Intent;
import android.net.Uri;

import c.i.a.c.m.g;

public class a {
    public static a instance;

    // getInstance
    public static synchronized a a() {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    // getDynamicLink(intent)
    public g<Uri> a(Intent intent) {
        return new g<>(intent.getData());
    }
}
