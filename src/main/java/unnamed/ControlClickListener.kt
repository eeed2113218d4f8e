package unnamed

import android.content.Context
import android.media.AudioManager
import android.view.View

import app.preferences.PrefKey
import app.receivers.playback.PlaybackManager

import com.rensaren.files.App
import com.rensaren.files.activity.videoPlayer.VideoPlayerActivity

/** Handles clicks on the player screen's controls, selected by action id. */
class ControlClickListener(val actionId: Int, val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = target as VideoPlayerActivity
        when (actionId) {
            0 -> {
                activity.viewModel.isGuideShown = true
                activity.hideGuide()
            }
            1 -> (activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
                .adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI)
            2 -> activity.onBackPressed()
            3, 4 -> {
                val player = (App.mediaHelper as PlaybackManager).currentPlayer() ?: return
                val index = player.currentWindowIndex + if (actionId == 3) -1 else 1
                if (index >= 0 && index < (activity.viewModel.getPlaylist()?.size ?: 0)) {
                    player.seekTo(index, 0L)
                    if (actionId == 4) {
                        // the next button was found: the guide pointing to it is not needed any more
                        App.settings.prefs.edit().putBoolean(PrefKey.VIDEO_GUIDE.value, true).apply()
                    }
                    activity.hideGuide()
                    activity.reportPlay()
                }
            }
            5 -> activity.closeAndReturn()
            6 -> activity.showEditDialog()
            else -> throw NullPointerException()
        }
    }
}
