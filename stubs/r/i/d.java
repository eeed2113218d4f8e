// Stand-in for Kotlin's obfuscated kotlin.collections.CollectionsKt: hands each call to the real CollectionsKt.
package r.i;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public class d {

    /** sortedWith */
    public static <T> List<T> a(Iterable<? extends T> iterable, Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(iterable, comparator);
    }

    /** firstOrNull */
    public static <T> T b(List<? extends T> list) {
        return CollectionsKt.firstOrNull(list);
    }

    /** toBooleanArray */
    public static boolean[] a(Collection<Boolean> collection) {
        return CollectionsKt.toBooleanArray(collection);
    }

    /** last */
    public static <T> T c(List<? extends T> list) {
        return CollectionsKt.last(list);
    }
}
