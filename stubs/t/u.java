// Stand-in for OkHttp 3's obfuscated okhttp3.Headers; its Builder (a) sets the headers of a real Request.Builder.
package t;

import okhttp3.Request;

public class u {

    public static class a {

        public final Request.Builder builder;

        public a(Request.Builder builder) {
            this.builder = builder;
        }

        /** set */
        public a c(String name, String value) {
            builder.header(name, value);
            return this;
        }
    }
}
