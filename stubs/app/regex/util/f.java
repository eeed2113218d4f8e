// Stand-in for Kotlin's obfuscated kotlin.text.StringsKt: hands the call to the real StringsKt.
package app.regex.util;

import java.util.List;

import kotlin.text.StringsKt;

public class f {

    /** split$default: the bits of mask leave ignoreCase (2) and limit (4) at their defaults */
    public static List<String> a(CharSequence text, String[] delimiters, boolean ignoreCase, int limit, int mask) {
        return StringsKt.split(text, delimiters, (mask & 2) == 0 && ignoreCase, (mask & 4) != 0 ? 0 : limit);
    }
}
