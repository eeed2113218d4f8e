// Stand-in for OkHttp 3's obfuscated okhttp3.Interceptor and its Chain (a).
package t;

import java.io.IOException;

public interface v_2 {

    g0 intercept(a chain) throws IOException;

    interface a {
    }
}
