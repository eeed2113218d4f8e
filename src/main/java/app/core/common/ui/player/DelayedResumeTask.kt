package app.core.common.ui.player

import com.rensaren.files.activity.videoPlayer.VideoPlayerActivity

/** Posted from the player's onResume: reports the play once the player has settled on its item. */
class DelayedResumeTask(private val activity: VideoPlayerActivity) : Runnable {
    override fun run() {
        activity.reportPlay()
    }
}
