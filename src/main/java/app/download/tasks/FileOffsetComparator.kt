package app.download.tasks

import app.media.model.AppInfo
import java.util.Comparator

class FileOffsetComparator<T> : Comparator<T> {
    override fun compare(p1: T, p2: T): Int {
        return compareValues((p2 as AppInfo).lastModified, (p1 as AppInfo).lastModified)
    }
}
