// Stand-in for an obfuscated holder of Kotlin stdlib top-level functions (kotlin.comparisons.compareValues, LazyKt.lazy, collectionSizeOrDefault): hands the call to the real stdlib.
package c.i.c.r;

import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function0;

public class e {

    /** compareValues */
    public static <T extends Comparable<?>> int a(T first, T second) {
        return ComparisonsKt.compareValues(first, second);
    }

    /** LazyKt.lazy */
    public static r.c_2 a(Function0<Object> initializer) {
        return new r.e(LazyKt.lazy(initializer));
    }

    /** collectionSizeOrDefault */
    public static int a(Iterable<?> iterable, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }
}
