package app.download.tasks

import app.media.model.DownloadedLiveDataObject
import p.e.h.b

class ListPrepender<T1, T2, R> : b<T1, T2, R> {
    override fun a(p1: T1, p2: T2): R {
        (p2 as MutableList<DownloadedLiveDataObject?>).add(0, p1 as DownloadedLiveDataObject)
        return p2 as R
    }
}
