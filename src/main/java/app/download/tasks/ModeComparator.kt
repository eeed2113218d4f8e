package app.download.tasks

import app.media.model.AppInfo
import java.util.Comparator

// Modes 0-2 sort ascending and modes 3-5 descending by the same three keys.
class ModeComparator<T>(val mode: Int) : Comparator<T> {
    override fun compare(p1: T, p2: T): Int {
        return when (mode) {
            0 -> compareValues((p1 as AppInfo).lastModified, (p2 as AppInfo).lastModified)
            1 -> compareValues((p1 as AppInfo).cacheSize, (p2 as AppInfo).cacheSize)
            2 -> compareValues((p1 as AppInfo).packageName, (p2 as AppInfo).packageName)
            3 -> compareValues((p2 as AppInfo).lastModified, (p1 as AppInfo).lastModified)
            4 -> compareValues((p2 as AppInfo).cacheSize, (p1 as AppInfo).cacheSize)
            5 -> compareValues((p2 as AppInfo).packageName, (p1 as AppInfo).packageName)
            else -> throw NullPointerException()
        }
    }
}
