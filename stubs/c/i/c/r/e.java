// Stand-in for an obfuscated holder of Kotlin stdlib top-level functions (kotlin.comparisons.compareValues): hands the call to the real stdlib.
package c.i.c.r;

import kotlin.comparisons.ComparisonsKt;

public class e {

    /** compareValues */
    public static <T extends Comparable<?>> int a(T first, T second) {
        return ComparisonsKt.compareValues(first, second);
    }
}
