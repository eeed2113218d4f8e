package app.core.common.ui.player

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.lifecycle.Observer
import com.rensaren.files.App
import com.rensaren.files.activity.videoPlayer.VideoPlayerActivity
import com.rensaren.files.broadcastReceiver.LocalNotificationBroadcastReceiver

/**
 * Observed when the player is left at the end of the file: the viewing is finished, so a pending
 * "viewing not finished" reminder of that file is cancelled and its record removed.
 */
class NearEndObserver(private val activity: VideoPlayerActivity) : Observer<String> {
    override fun onChanged(title: String?) {
        val fileDao = App.instance.getDatabase().fileLocalNotificationDao()
        val record = if (title == null) null else fileDao.getByFileName(title)
        if (record != null && record.launchCount == 9462) {
            val intent = Intent(activity, LocalNotificationBroadcastReceiver::class.java)
            val alarm = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarm.cancel(PendingIntent.getBroadcast(activity, record.versionCode, intent, PendingIntent.FLAG_UPDATE_CURRENT))
            fileDao.delete(record)
        }
    }
}
