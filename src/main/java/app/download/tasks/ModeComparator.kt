/*
 * Sorts AppInfo items by lastModified, size or name, with the key and direction picked by the mode
 * fixed at construction.
 */
package app.download.tasks

import app.media.model.AppInfo
import java.util.Comparator

// Modes 0-2 sort ascending and modes 3-5 descending by the same three keys.
class ModeComparator<T>(val mode: Int) : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        // A mode outside 0 to 5 throws only on the first comparison, not in the constructor.
        return when (mode) {
            0 -> compareValues((first as AppInfo).lastModified, (second as AppInfo).lastModified)
            1 -> compareValues((first as AppInfo).size, (second as AppInfo).size)
            2 -> compareValues((first as AppInfo).name, (second as AppInfo).name)
            3 -> compareValues((second as AppInfo).lastModified, (first as AppInfo).lastModified)
            // For example, sizes 10 and 20 give a positive result, so the 20 item sorts first.
            4 -> compareValues((second as AppInfo).size, (first as AppInfo).size)
            5 -> compareValues((second as AppInfo).name, (first as AppInfo).name)
            else -> throw NullPointerException()
        }
    }
}
