/*
 * Sorts AppInfo items newest first by lastModified, because rhs is compared before lhs.
 */
package app.ui.categories

import app.media.model.AppInfo
import java.util.Comparator

class DateComparator<T> : Comparator<T> {

    override fun compare(lhs: T, rhs: T): Int {
        return compareValues((rhs as AppInfo).lastModified, (lhs as AppInfo).lastModified)
    }
}
