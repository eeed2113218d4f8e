// Stands in for PRDownloader's DownloadRequestQueue (obfuscated name): a = the current requests by id; their downloads run on its threads.
package c.l.n;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class b {
    public static b instance;
    // currentRequestMap
    public final Map<Integer, c.l.o.a> a = new ConcurrentHashMap<>();
    public final ExecutorService executor = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "PRDownloader");
        thread.setDaemon(true);
        return thread;
    });
    // set by PRDownloader.initialize
    public Context context;
    public boolean databaseEnabled;

    // getInstance
    public static synchronized b a() {
        if (instance == null) {
            instance = new b();
        }
        return instance;
    }
}
