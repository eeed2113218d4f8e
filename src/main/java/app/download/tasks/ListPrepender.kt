/*
 * Inserts the item at index 0 of the list in place and returns that same list cast to R.
 */
package app.download.tasks

import app.media.model.DownloadedLiveDataObject
import io.reactivex.functions.BiFunction

class ListPrepender<T1, T2, R> : BiFunction<T1, T2, R> {
    override fun apply(item: T1 & Any, list: T2 & Any): R & Any {
        (list as MutableList<DownloadedLiveDataObject?>).add(0, item as DownloadedLiveDataObject)
        return list as (R & Any)
    }
}
