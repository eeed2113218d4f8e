// Stand-in for OkHttp 3's obfuscated okhttp3.Response: holds the real response.
package t;

import okhttp3.Response;

public class g0 {

    public final Response response;

    public g0(Response response) {
        this.response = response;
    }
}
