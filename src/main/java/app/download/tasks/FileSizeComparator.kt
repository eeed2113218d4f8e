/*
 * Orders AppInfo items newest first by lastModified, comparing second against first; other types
 * fail the cast.
 */
package app.download.tasks

import app.media.model.AppInfo
import java.util.Comparator

class FileSizeComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return compareValues((second as AppInfo).lastModified, (first as AppInfo).lastModified)
    }
}
