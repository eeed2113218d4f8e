package app.core.common.ui.player

import androidx.lifecycle.ViewModel
import app.media.model.AppInfo

/** The player screen's state that outlives a rotation: the playlist, its kind and the guide flag. */
class PlayerViewModel : ViewModel() {

    private var playlist: ArrayList<AppInfo>? = null
    var isVideo = false
    var isGuideShown = false

    fun getPlaylist(): List<AppInfo>? = playlist

    fun setPlaylist(list: ArrayList<AppInfo>) {
        playlist = list
    }
}
