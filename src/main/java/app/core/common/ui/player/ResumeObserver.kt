package app.core.common.ui.player

import androidx.lifecycle.Observer
import app.files.LocalNotificationScheduler
import app.media.model.UsageRecord
import com.rensaren.files.App
import com.rensaren.files.activity.videoPlayer.VideoPlayerActivity
import java.util.Random

/**
 * Observed when the player is left before the end: stores the file's notification record and
 * schedules the "viewing not finished" reminder (state 9462), which reopens it at [position].
 */
class ResumeObserver(private val activity: VideoPlayerActivity, private val position: Long) : Observer<String> {
    override fun onChanged(title: String?) {
        val fileDao = App.instance.getDatabase().fileLocalNotificationDao()
        if (title != null && fileDao.getByFileName(title) == null) {
            val notificationId = Random().nextInt()
            fileDao.insert(UsageRecord(title, 9462, notificationId, position))
            val scheduler = LocalNotificationScheduler(activity, notificationId)
            scheduler.scheduleNotification(scheduler.context, true, 9462, title, position)
        }
    }
}
