// Stand-in for Retrofit 2's obfuscated retrofit2.Retrofit and its Builder (b): build a real Retrofit, whose
// callbacks run on the main thread as on Android (Retrofit tells Android by the VM name, which the host lacks).
package w;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

public class x {

    public final Retrofit retrofit;

    public x(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    /** create */
    public <T> T a(Class<T> service) {
        return retrofit.create(service);
    }

    public static class b {

        public String baseUrl;

        /** callFactory */
        public t.y b;

        /** converterFactories */
        public final List<j.a> d = new ArrayList<>();

        /** baseUrl */
        public b a(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /** build */
        public x a() {
            Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl)
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post);
            if (b != null) {
                builder.client(b.client);
            }
            for (j.a factory : d) {
                builder.addConverterFactory(factory);
            }
            return new x(builder.build());
        }
    }
}
