// Stand-in for OkHttp 3's obfuscated okhttp3.OkHttpClient and its Builder (b): build a real client.
package t;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import t.m0.f.f;

public class y {

    public final OkHttpClient client;

    public y(b builder) {
        OkHttpClient.Builder real = new OkHttpClient.Builder()
                .connectTimeout(builder.y_2, TimeUnit.MILLISECONDS)
                .readTimeout(builder.z, TimeUnit.MILLISECONDS)
                .writeTimeout(builder.A, TimeUnit.MILLISECONDS);
        for (v_2 interceptor : builder.f) {
            real.addNetworkInterceptor(chain -> interceptor.intercept(new f(chain)).response);
        }
        client = real.build();
    }

    public static class b {

        /** connectTimeout, readTimeout, writeTimeout (ms) */
        public int y_2 = 10_000, z = 10_000, A = 10_000;

        /** networkInterceptors */
        public final List<v_2> f = new ArrayList<>();
    }
}
