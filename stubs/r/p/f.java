// Stand-in for Kotlin's obfuscated kotlin.text.StringsKt: hands the call to the real StringsKt.
package r.p;

import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

public class f {

    /** substring(CharSequence, IntRange) */
    public static String a(CharSequence text, IntRange range) {
        return StringsKt.substring(text, range);
    }
}
