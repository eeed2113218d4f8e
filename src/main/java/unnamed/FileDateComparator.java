/*
 * Compares AppInfo items by lastModified in descending order, so newer files come first; ids 0 and
 * 1 give the same order, and any other id throws.
 */
package unnamed;

import app.media.model.AppInfo;

import java.util.Comparator;

public final class FileDateComparator<T> implements Comparator<T> {
    public final int id;

    public FileDateComparator(int id) {
        this.id = id;
    }

    @Override
    public final int compare(T first, T second) {
        switch (this.id) {
            case 0:
                // The arguments are swapped in Long.compare: first 100 and second 200 give 1,
                // which places the item with 200 ahead.
                return Long.compare(((AppInfo) second).lastModified, ((AppInfo) first).lastModified);
            case 1:
                return Long.compare(((AppInfo) second).lastModified, ((AppInfo) first).lastModified);
            default:
                throw new NullPointerException();
        }
    }
}
