// Stands in for two facades the obfuscator gave one name: Adjust (a(config) = onCreate, a() = getDefaultInstance, a(context, listener) = getGoogleAdId) and PRDownloader (a(context, config) = initialize, a(id) = cancel, b(id) = resume).
package c.b.a;

import android.content.Context;

import c.l.f;
import c.l.n.b;
import c.l.o.a;

public class w_2 {
    public static final e0 instance = new e0();

    // Adjust.onCreate
    public static void a(y config) {
        instance.a(config);
    }

    // Adjust.getDefaultInstance
    public static e0 a() {
        return instance;
    }

    // Adjust.getGoogleAdId: there are no Play services here, so no advertising id is read
    public static void a(Context context, i1 listener) {
        listener.a(null);
    }

    // PRDownloader.initialize
    public static void a(Context context, f config) {
        b queue = b.a();
        queue.context = context.getApplicationContext();
        queue.databaseEnabled = config.databaseEnabled;
    }

    // PRDownloader.cancel: the request is removed; its record and the bytes written stay for a later start
    public static void a(int downloadId) {
        a request = b.a().a.remove(downloadId);
        if (request != null) {
            request.cancel();
        }
    }

    // PRDownloader.resume
    public static void b(int downloadId) {
        a request = b.a().a.get(downloadId);
        if (request != null) {
            request.resume();
        }
    }
}
