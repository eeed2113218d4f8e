package app.download.tasks

import app.media.model.AppInfo
import java.util.Comparator

// Modes 0-2 sort ascending and modes 3-5 descending by the same three keys.
class ModeComparator<T>(val mode: Int) : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return when (mode) {
            0 -> compareValues((first as AppInfo).lastModified, (second as AppInfo).lastModified)
            1 -> compareValues((first as AppInfo).cacheSize, (second as AppInfo).cacheSize)
            2 -> compareValues((first as AppInfo).packageName, (second as AppInfo).packageName)
            3 -> compareValues((second as AppInfo).lastModified, (first as AppInfo).lastModified)
            4 -> compareValues((second as AppInfo).cacheSize, (first as AppInfo).cacheSize)
            5 -> compareValues((second as AppInfo).packageName, (first as AppInfo).packageName)
            else -> throw NullPointerException()
        }
    }
}
