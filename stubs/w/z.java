// Stand-in for Retrofit 2's obfuscated retrofit2.Utils.
package w;

import java.util.Objects;

public class z {

    /** checkNotNull */
    public static <T> T a(T object, String message) {
        return Objects.requireNonNull(object, message);
    }
}
