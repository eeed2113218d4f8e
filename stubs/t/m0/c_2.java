// Stand-in for OkHttp 3's obfuscated okhttp3.internal.Util.
package t.m0;

import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;

public class c_2 {

    /** checkDuration */
    public static int a(String name, long duration, TimeUnit unit) {
        return Util.checkDuration(name, duration, unit);
    }
}
