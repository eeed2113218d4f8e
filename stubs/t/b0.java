// Stand-in for OkHttp 3's obfuscated okhttp3.Request and its Builder (a): hand the work to the real ones.
package t;

import okhttp3.Request;

public class b0 {

    public final Request request;

    public b0(Request request) {
        this.request = request;
    }

    /** newBuilder */
    public a c() {
        return new a(request.newBuilder());
    }

    public static class a {

        public final Request.Builder builder;

        /** headers */
        public final u.a c_4;

        public a(Request.Builder builder) {
            this.builder = builder;
            this.c_4 = new u.a(builder);
        }

        /** build */
        public b0 a() {
            return new b0(builder.build());
        }
    }
}
