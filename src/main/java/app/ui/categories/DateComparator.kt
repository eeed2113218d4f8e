package app.ui.categories

import app.media.model.AppInfo
import c.i.c.r.e
import java.util.Comparator

class DateComparator<T> : Comparator<T> {

    override fun compare(lhs: T, rhs: T): Int {
        return e.a((rhs as AppInfo).lastModified, (lhs as AppInfo).lastModified)
    }
}
