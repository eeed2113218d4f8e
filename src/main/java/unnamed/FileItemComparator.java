/*
 * Compares AppInfo items by one of three keys chosen by id. Ids 0 to 2 sort by lastModified, size
 * and name ascending; ids 3 to 5 sort by the same keys descending by swapping the arguments.
 * Kotlin's compareValues ranks null below any value, so a null item comes first in ascending order
 * and last in descending order.
 */
package unnamed;

import app.media.model.AppInfo;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class FileItemComparator<T> implements Comparator<T> {
    public final int id;

    public FileItemComparator(int id) {
        this.id = id;
    }

    @Override
    public final int compare(T first, T second) {
        switch (this.id) {
            case 0:
                return ComparisonsKt.compareValues(first != null ? Long.valueOf(((AppInfo) first).lastModified) : null, second != null ? Long.valueOf(((AppInfo) second).lastModified) : null);
            case 1:
                return ComparisonsKt.compareValues(first != null ? Long.valueOf(((AppInfo) first).size) : null, second != null ? Long.valueOf(((AppInfo) second).size) : null);
            case 2:
                // Names compare with String.compareTo, which is case-sensitive: "Zip" sorts before
                // "apple" because uppercase letters have lower char codes.
                return ComparisonsKt.compareValues(first != null ? ((AppInfo) first).name : null, second != null ? ((AppInfo) second).name : null);
            case 3:
                return ComparisonsKt.compareValues(second != null ? Long.valueOf(((AppInfo) second).lastModified) : null, first != null ? Long.valueOf(((AppInfo) first).lastModified) : null);
            case 4:
                return ComparisonsKt.compareValues(second != null ? Long.valueOf(((AppInfo) second).size) : null, first != null ? Long.valueOf(((AppInfo) first).size) : null);
            case 5:
                return ComparisonsKt.compareValues(second != null ? ((AppInfo) second).name : null, first != null ? ((AppInfo) first).name : null);
            default:
                throw new NullPointerException();
        }
    }
}
