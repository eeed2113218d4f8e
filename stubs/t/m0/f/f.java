// Stand-in for OkHttp 3's obfuscated okhttp3.internal.http.RealInterceptorChain: hands proceed to the real chain.
package t.m0.f;

import java.io.IOException;

import okhttp3.Interceptor;
import t.b0;
import t.g0;
import t.v_2;

public class f implements v_2.a {

    public final Interceptor.Chain chain;

    /** request */
    public final b0 f;

    /** streamAllocation, httpCodec, connection: kept by the real chain */
    public Object b, c_4, d;

    public f(Interceptor.Chain chain) {
        this.chain = chain;
        this.f = new b0(chain.request());
    }

    /** proceed(request, streamAllocation, httpCodec, connection) */
    public g0 a(b0 request, Object streamAllocation, Object httpCodec, Object connection) throws IOException {
        return new g0(chain.proceed(request.request));
    }
}
