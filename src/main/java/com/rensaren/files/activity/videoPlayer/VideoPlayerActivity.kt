/*
 * Plays either one shared or opened media URI or a playlist passed in the intent, in a full-screen
 * player whose ExoPlayer instance and media session live in the process-wide PlaybackManager held
 * by App.mediaHelper. onCreate either starts fresh through loadMedia or, after recreation,
 * reattaches the manager's existing player. setupPlaylist classifies the list as video or audio by
 * the first item's extension, and for audio it binds a PlayerNotificationManager. Flags on App
 * (collapsedPlayerActive, statePlaying, playbackPaused) coordinate with a collapsed player;
 * onBackPressed clears them before onStop and onDestroy release the session. The manager's
 * callbacks and a one-second timer drive the "next" guide and the analytics events, which are
 * keyed by the calling tab.
 */
package com.rensaren.files.activity.videoPlayer

import android.app.AlertDialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.database.sqlite.SQLiteException
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.core.net.toFile
import androidx.core.view.ViewCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import app.files.EventTracker
import app.media.model.AppInfo
import app.preferences.PrefKey
import app.core.common.ui.player.DelayedResumeTask
import app.core.common.ui.player.NearEndObserver
import app.core.common.ui.player.PlayerViewModel
import app.core.common.ui.player.ResumeObserver
import app.receivers.playback.PlaybackManager
import app.common.text.utils.toBulletList


import com.bumptech.glide.Glide
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.util.Util
import com.google.android.material.snackbar.Snackbar
import com.rensaren.files.App
import com.rensaren.files.R

import kotlinx.android.synthetic.main.activity_video_player.*

import java.io.File
import java.util.Timer
import java.util.TimerTask

import unnamed.ControlClickListener

/**
 * Receives playback callbacks from PlaybackManager once onResume registers it as the listener, and
 * receives touches for swipe-to-close when showing audio.
 */
class VideoPlayerActivity : AppCompatActivity(), PlaybackManager.PlaybackListener, View.OnTouchListener {

    /**
     * Obtained from ViewModelProviders, so the playlist, isVideo and isGuideShown survive rotation
     * while the views are rebuilt.
     */
    lateinit var viewModel: PlayerViewModel
    /**
     * Fed with the current item's title by PlaybackManager.bindTitles; observed for the title and
     * art, and after back press by NearEndObserver or ResumeObserver.
     */
    private lateinit var titles: MutableLiveData<String>
    /**
     * Holds the "senderTab" extra; it falls back to "other_app" when absent, and that value
     * triggers the oa_play event below.
     */
    private lateinit var sender: String
    var timer: Timer? = null
    lateinit var analyticHelper: EventTracker
    /**
     * Y of the last ACTION_DOWN, compared against ACTION_UP in onTouch.
     */
    private var touchStartY = 0f
    /**
     * Set only in onBackPressed, so onStop releases resources only on a back exit, not on home or
     * rotation.
     */
    private var backPressed = false
    /**
     * Stays null for video playlists; setupPlaylist creates it only for audio.
     */
    private var notificationManager: PlayerNotificationManager? = null
    /**
     * Defaults to 1, which tabName maps to "tab_video"; it is sent back in the result by
     * closeAndReturn.
     */
    var tabIndex = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)
        analyticHelper = EventTracker(this)
        sender = intent.getStringExtra("senderTab") ?: "other_app"
        // On a fresh start with no collapsed player, notification 1 and the old session are
        // cleared before new playback; statePlaying true keeps releaseResources from tearing the
        // new session down.
        if(!App.collapsedPlayerActive && savedInstanceState == null){
            App.statePlaying = true
            timer?.cancel()
            NotificationManagerCompat.from(this).cancel(1)
            (App.mediaHelper as PlaybackManager).releaseSession()
            notificationManager?.setPlayer(null)
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        titles = MutableLiveData()
        viewModel =
            ViewModelProviders.of(this).get(PlayerViewModel::class.java)

        // Every control shares one listener class, told apart only by its integer argument.
        closeGuide.setOnClickListener(ControlClickListener(0, this))
        volume.setOnClickListener(ControlClickListener(1, this))
        close.setOnClickListener(ControlClickListener(2, this))
        exo_prev.setOnClickListener(ControlClickListener(3, this))
        exo_next.setOnClickListener(ControlClickListener(4, this))
        image_view_collapse_player.setOnClickListener(ControlClickListener(5, this))
        edit.setOnClickListener(ControlClickListener(6, this))

        if (intent != null) {
            tabIndex = intent.getIntExtra("calling_tab_index", 1)
        }
        // A send intent reads EXTRA_STREAM, a view intent reads its data, and anything else falls
        // to loadMedia(null), which reads the "files" extra; on recreation nothing is reloaded,
        // and observers plus the manager's player (created if missing) are reattached.
        if (Intent.ACTION_SEND == intent.action && intent.type != null && savedInstanceState == null) {
            loadMedia(intent.getParcelableExtra(Intent.EXTRA_STREAM))
        } else if (Intent.ACTION_VIEW == intent.action && intent.type != null && savedInstanceState == null) {
            loadMedia(intent.data)
        } else if (savedInstanceState == null) {
            loadMedia(null)
        }else{
            setupPlayerObservers()
            val manager = App.mediaHelper as PlaybackManager
            videoView.player = manager.player ?: manager.createPlayer(this)
        }

        videoView.setUseArtwork(false)

        reportBrowserPlay()

        // Only external launches log oa_play, tagged with the first playlist item's extension.
        if (sender == "other_app") {
            analyticHelper.logEventWithValue("undefined_tab",
                viewModel.getPlaylist()?.get(0)?.extension,
                "oa_play",
                "undefined_tab",
                "oa_play",
                viewModel.getPlaylist()?.get(0)?.extension,
                null,
                0)
        }
        // Polls every 1000 ms after a 1000 ms delay and hops to the UI thread for the views.
        // Example: duration 300000 and position 285000 leave 15000 ms, under 20000, so the guide
        // shows unless VIDEO_GUIDE is set or it was already shown; tracks of 20 s or less never
        // trigger it.
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread(object : Runnable {
                    override fun run() {
                        // Within the last 20 seconds of a longer track, point the user to the next button
                        if (videoView.player.duration > 20000) {
                            if (videoView.player.duration - videoView.player.contentPosition < 20000
                                && !App.settings.prefs.getBoolean(PrefKey.VIDEO_GUIDE.value, false)
                                && !viewModel.isGuideShown
                            ) {
                                videoView.showController()
                                showNextGuide()
                            }
                        }
                    }
                })
            }
        }, 1000, 1000)

        // With a single item there is nothing before it, so the previous button gets the shadowed
        // drawable.
        if (viewModel.getPlaylist()?.size == 1) {
            Glide.with(this).load(resources.getDrawable(R.drawable.ic_previus_shadow))
                .into(exo_prev)
        }
        App.playbackPaused = false
        // Swipe-down-to-close is wired only for the audio layout.
        if (!viewModel.isVideo) videoView.setOnTouchListener(this)
    }

    override fun onResume() {
        super.onResume()
        (App.mediaHelper as PlaybackManager).listener = this
        val startTime = intent.getLongExtra("startTime", 0)
        if (startTime != 0L) {
            (App.mediaHelper as PlaybackManager).player?.let { player ->
                player.seekTo(player.currentWindowIndex, startTime)
            }
            intent.removeExtra("startTime") // the start time applies to the first resume only
        }
        val manager = App.mediaHelper as PlaybackManager
        // Resumes playback whenever the activity comes to the foreground.
        manager.player?.setPlayWhenReady(true)
        manager.player?.playbackState

        // A no-argument Handler posts to the calling (main) thread, so the task runs on the UI
        // thread 150 ms after resume.
        Handler().postDelayed(DelayedResumeTask(this), 150)

        // The audio layout is locked to portrait, and a zero controller timeout without
        // hide-on-touch keeps the controls permanently visible.
        if (!viewModel.isVideo) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            videoTopBar.visibility = View.GONE
            audioContainer.visibility = View.VISIBLE
            videoView.controllerShowTimeoutMs = 0
            videoView.controllerHideOnTouch = false
            videoTopBar.visibility = View.VISIBLE
        }
    }

    private fun loadMedia(uri: Uri?) {
        setupPlayerObservers()
        // When a collapsed player is active its player is reused, so playback continues rather
        // than restarting.
        if (!App.collapsedPlayerActive) {
            videoView.player = (App.mediaHelper as PlaybackManager).createPlayer(this)
        } else {
            videoView.player = (App.mediaHelper as PlaybackManager).player
        }
        if (uri != null) {
            val name: String
            // A content URI gets its display name from OpenableColumns; a null cursor, no row or a
            // missing column gives an empty name.
            if ("content" == uri.scheme) {
                val cursor = contentResolver.query(uri, null, null, null, null)
                name = if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME) >= 0) {
                    cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                } else {
                    ""
                }
                cursor?.close()
            } else {
                name = uri.toFile().name
            }
            videoTitle.text = name
            // A single URI becomes a one-item playlist named after the file. The early return
            // keeps the "files" extra from also being loaded.
            image_view_collapse_player.visibility = View.GONE
            val list = ArrayList<AppInfo>()
            list.add(AppInfo(name))
            setupPlaylist(list)
            (App.mediaHelper as PlaybackManager).playUri(uri)
            return
        }
        // "videoPosition" picks the starting index, 0 by default; playback starts only when no
        // collapsed player is active, and the flag is then set so later loads reuse it.
        val videos = intent.getParcelableArrayListExtra<AppInfo>("files")
        if (videos != null) {
            setupPlaylist(videos)
            if (!App.collapsedPlayerActive) {
                (App.mediaHelper as PlaybackManager).playPlaylist(videos, intent.getIntExtra("videoPosition", 0))
                App.collapsedPlayerActive = true
            }
            println(videos[intent.getIntExtra("videoPosition", 0)].name)
            println(intent.getIntExtra("videoPosition", 0))
        }
    }

    private fun setupPlayerObservers() {
        // Each controller show or hide re-applies the immersive flags, which the system may have
        // cleared.
        videoView.setControllerVisibilityListener { enterImmersiveMode() }
        // Video shows the title directly. Audio finds the item by name, looks up its album art,
        // and falls back to the generic icon when there is no URI or the image did not load.
        titles.observe(this, Observer<String> { title ->
            if (viewModel.isVideo) {
                videoTitle.text = title
                image_view_collapse_player.visibility = View.GONE
            } else {
                val path = viewModel.getPlaylist()?.find { it.name == title }?.path
                val uri = if (path == null) Uri.EMPTY else albumArtUri(File(path))
                if (uri != Uri.EMPTY) {
                    audioImage.setImageURI(uri)
                }
                if (audioImage.drawable == null || uri == Uri.EMPTY) {
                    audioImage.setImageResource(R.drawable.ic_audio_player)
                }
                audioTitle.text = title
            }
        })
        (App.mediaHelper as PlaybackManager).bindTitles(titles)
        // Marks the collapsed player's timer as not running in the "shared_prefs_events"
        // preferences.
        getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE).edit()
            .putBoolean("collapsed_players_timer_is_running", false)
            .apply()
        reportBrowserPlay()
    }

    override fun finish() {
        super.finish()
        // Applied after super.finish so the closing transition slides the player down.
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_to_bottom)
    }


    /**
     * Once playback resumes the guide is no longer needed, and the global paused flag is cleared.
     */
    override fun onPlaybackResumed() {
        hideGuide()
        App.playbackPaused = false
    }

    /**
     * A pause shows the next guide, unless it was already seen, and logs stop_playing for the
     * current item.
     */
    override fun onPlaybackStopped() {
        if (!App.settings.prefs.getBoolean(PrefKey.VIDEO_GUIDE.value, false) && !viewModel.isGuideShown) {
            showNextGuide()
        }
        App.playbackPaused = true
        analyticHelper.logEventWithValue(tabName(tabIndex),
            currentItemExtension(),
            "stop_playing",
            tabName(tabIndex),
            "stop_playing",
            currentItemExtension(),
            null,
            0)
    }

    override fun onStop() {
        super.onStop()
        if (backPressed) {
            releaseResources()
        }
    }

    /**
     * Sticky immersive mode hides the status and navigation bars and lays content out beneath
     * them; a swipe shows the bars only for a moment.
     */
    private fun enterImmersiveMode() {
        val decorView: View = this.window.decorView
        val uiOptions =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        decorView.systemUiVisibility = uiOptions
    }

    override fun onDestroy() {
        super.onDestroy()
        // Release is conditional; see releaseResources.
        releaseResources()
    }

    // A downward swipe of more than 150px closes the player
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        val y = event?.y
        val action = event?.action
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                y ?: return false
                touchStartY = y
                return false
            }
            MotionEvent.ACTION_UP -> {
                if (y != null && touchStartY + 150 < y) {
                    closeAndReturn()
                    return true
                }
            }
        }
        return false
    }

    /**
     * Logs hide with the extension of the item matching the audio title ("" if none), then returns
     * tabIndex so the caller can restore its tab.
     */
    fun closeAndReturn() {
        analyticHelper.logEventWithValue("tab",
            "hide",
            viewModel.getPlaylist()?.find { it.name == audioTitle.text.toString() }?.extension ?: "",
            "tab",
            viewModel.getPlaylist()?.find { it.name == audioTitle.text.toString() }?.extension ?: "",
            "hide",
            null,
            0)
        val result = Intent()
        result.putExtra("calling_tab_index", tabIndex)
        setResult(RESULT_OK, result)
        finish()
    }

    /**
     * The timer always stops; the session and notification 1 are released only outside rotation
     * and once statePlaying is false, which onBackPressed sets.
     */
    fun releaseResources() {
        timer?.cancel()
        if (!isChangingConfigurations && !App.statePlaying) {
            NotificationManagerCompat.from(this).cancel(1)
            (App.mediaHelper as PlaybackManager).releaseSession()
            notificationManager?.setPlayer(null)
        }
    }

    /**
     * Indexes the playlist by the player's current window; null when there is no player or no
     * playlist.
     */
    fun currentItemExtension(): String? {
        val player = (App.mediaHelper as PlaybackManager).currentPlayer()
        return if (player != null) viewModel.getPlaylist()?.get(player.currentWindowIndex)?.extension else null
    }

    fun hideGuide() {
        // Restores the 10 s controller timeout that showNextGuide set to 0, and stops the guide's
        // floating animation.
        videoView.controllerShowTimeoutMs = 10000
        guide.animation = null
        guide.visibility = View.GONE
        exo_next.background = null
    }

    /**
     * Logs play for the current item, then the browser-play event if it applies.
     */
    fun reportPlay() {
        analyticHelper.logEventWithValue(tabName(tabIndex),
            currentItemExtension(),
            "play",
            tabName(tabIndex),
            "play",
            currentItemExtension(),
            null,
            0)
        reportBrowserPlay()
    }

    /**
     * Logs browser_play only when the current item's path contains "VideoDownloaderPro"; with no
     * player, fromBrowser is null and nothing is logged.
     */
    fun reportBrowserPlay() {
        val fromBrowser = (App.mediaHelper as PlaybackManager).currentPlayer()?.let { player ->
            viewModel.getPlaylist()?.get(player.currentWindowIndex)?.path?.contains("VideoDownloaderPro")
        }
        val extension = (App.mediaHelper as PlaybackManager).currentPlayer()?.currentWindowIndex?.let { index ->
            viewModel.getPlaylist()?.get(index)?.extension
        }
        val tab = tabName(tabIndex)
        if (fromBrowser == true) {
            analyticHelper.logEventWithValue(tab, extension, "browser_play", tab, "browser_play", extension, null, 0)
        }
    }

    fun showEditDialog() {
        // The positive button only shows a "coming soon" snackbar and logs a buy event with the
        // displayed item's extension.
        val builder = AlertDialog.Builder(this)
            .setTitle(if (viewModel.isVideo) R.string.video_edit_title else R.string.audio_edit_title)
            .setPositiveButton(R.string.buy) { _, _ ->
                val snackBar = Snackbar.make(edit, R.string.coming_soon, Snackbar.LENGTH_LONG)
                val snackBarView = snackBar.view
                // Turning off fitsSystemWindows and removing the insets listener keeps the
                // snackbar from being padded for the hidden system bars.
                ViewCompat.setFitsSystemWindows(snackBarView, false)
                ViewCompat.setOnApplyWindowInsetsListener(snackBarView, null)
                snackBar.show()
                analyticHelper.logEventWithValue(tabName(tabIndex),
                    currentTitleExtension(),
                    "buy",
                    tabName(tabIndex),
                    "buy",
                    currentTitleExtension(),
                    null,
                    0)
            }
            .setNegativeButton(R.string.cancel, null)
        val message = getString(if (viewModel.isVideo) R.string.video_edit_desc else R.string.audio_edit_desc)
        val dialog = builder.setMessage(message.toBulletList(this)).create()
        // Keep the dialog unfocusable while showing so the system bars stay hidden
        dialog.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        // Shown while still unfocusable, so the bars stay hidden; the immersive flags go on the
        // dialog's own decor view before focus is restored for its buttons.
        dialog.show()
        dialog.window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    /**
     * Needs more than one item, since there is no next item otherwise; a zero controller timeout
     * keeps the highlighted next button on screen while the guide floats.
     */
    fun showNextGuide() {
        if (guide.visibility != View.VISIBLE) {
            if ((viewModel.getPlaylist()?.size ?: 0) > 1) {
                tooltipText.text = if (viewModel.isVideo) getString(R.string.tap_to_play_next_video)
                else getString(R.string.tap_to_play_next_audio)
                videoView.controllerShowTimeoutMs = 0
                guide.visibility = View.VISIBLE
                exo_next.setBackgroundResource(R.drawable.next_button_bg)
                val animation = AnimationUtils.loadAnimation(this, R.anim.floating_animation_vertical)
                guide.animation = animation
            }
        }
    }

    /**
     * Expects a non-empty list, because it reads list[0]. Only the extensions 3gpp, webm and mp4
     * count as video; "mp3" or any other value is treated as audio.
     */
    fun setupPlaylist(list: ArrayList<AppInfo>) {
        videoTopBar.visibility = View.VISIBLE
        viewModel.setPlaylist(list)
        viewModel.isVideo = list[0].extension == "3gpp" || list[0].extension == "webm" || list[0].extension == "mp4"
        if (!viewModel.isVideo) {
            val channelId = getString(R.string.channel_name)
            val adapter = DescriptionAdapter(list)
            // Notification channels exist only from Android O on; id 1 matches the notification
            // that onCreate and releaseResources cancel.
            if (Util.SDK_INT >= Build.VERSION_CODES.O) {
                val systemService = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val channel = NotificationChannel(channelId, getString(R.string.channel_name),
                    NotificationManager.IMPORTANCE_LOW)
                channel.description = getString(R.string.channel_description)
                systemService.createNotificationChannel(channel)
            }
            notificationManager = PlayerNotificationManager(this, channelId, 1, adapter)
            val manager = notificationManager
            // Sets the small icon and refreshes a notification that is already showing, so the new
            // icon appears at once.
            if (manager != null && manager.smallIconResourceId != R.drawable.ic_audio_player) {
                manager.smallIconResourceId = R.drawable.ic_audio_player
                if (manager.isNotificationStarted && manager.player != null) {
                    manager.startOrUpdateNotification()
                }
            }
            notificationManager?.setPlayer(videoView.player)
        }
    }

    /**
     * Finds the music row whose _data equals the file's absolute path and builds an albumart
     * content URI from its album_id. A null file, no row or an SQLiteException yields Uri.EMPTY.
     */
    private fun albumArtUri(file: File?): Uri {
        if (file != null) {
            val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            val projection = arrayOf("album_id")
            val selection = "is_music=1 AND _data = ?"
            try {
                val cursor = contentResolver.query(uri, projection, selection, arrayOf(file.absolutePath), null)
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    val albumId = cursor.getLong(cursor.getColumnIndexOrThrow("album_id"))
                    val albumArtUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId)
                    cursor.close()
                    return albumArtUri
                }
                cursor?.close()
            } catch (ex: SQLiteException) {
                // No album art available; fall back to an empty uri
            }
            return Uri.EMPTY
        }
        return Uri.EMPTY
    }

    /**
     * Reads whichever title view the current mode shows, and returns "" when no playlist item has
     * that name.
     */
    private fun currentTitleExtension(): String {
        val title = (if (viewModel.isVideo) videoTitle else audioTitle).text.toString()
        return viewModel.getPlaylist()?.find { it.name == title }?.extension ?: ""
    }

    /**
     * Maps the calling tab index to an analytics name; any unlisted index, such as 0 or 6, gives
     * "tab_files".
     */
    fun tabName(index: Int): String {
        return when (index) {
            1 -> "tab_video"
            2 -> "tab_audio"
            3 -> "tab_images"
            4 -> "tab_doc"
            5 -> "tab_downloads"
            else -> "tab_files"
        }
    }

    /**
     * Called by PlaybackManager when it moves to the next item on its own, and logs that item's
     * extension.
     */
    override fun onAutoNext() {
        analyticHelper.logEventWithValue(tabName(tabIndex),
            currentItemExtension(),
            "auto_next_play",
            tabName(tabIndex),
            "auto_next_play",
            currentItemExtension(),
            null,
            0)
    }

    /**
     * super finishes the activity first; the listener and App flags are then cleared so onStop and
     * onDestroy release the session. Playback is stopped here only for video, and not during
     * rotation.
     */
    override fun onBackPressed() {
        backPressed = true
        super.onBackPressed()
        (App.mediaHelper as PlaybackManager).listener = null
        App.statePlaying = false
        App.collapsedPlayerActive = false
        if (!isChangingConfigurations && viewModel.isVideo) {
            (App.mediaHelper as PlaybackManager).stopPlayback()
        }

        // Both values are in milliseconds, or 0 with no player.
        val currentPosition = (App.mediaHelper as PlaybackManager).currentPlayer()?.currentPosition ?: 0L

        val totalDuration = (App.mediaHelper as PlaybackManager).currentPlayer()?.duration ?: 0L

        // Example: duration 100000 and position 98000 exceed 97000, so NearEndObserver is used;
        // position 50000 gives ResumeObserver(50000). A finished item, or 0/0 with no player, gets
        // no observer.
        if (currentPosition > 0.97 * totalDuration && currentPosition < totalDuration) {
            titles.observe(this, NearEndObserver(this))
        } else if (currentPosition < totalDuration) {
            titles.observe(this, ResumeObserver(this, currentPosition))
        }
    }

    /**
     * Supplies the audio notification's title from the list given to setupPlaylist, indexed by the
     * player's current window; it shows no content text.
     */
    inner class DescriptionAdapter(val items: ArrayList<AppInfo>) : PlayerNotificationManager.MediaDescriptionAdapter {

        override fun getCurrentContentText(player: Player): String? {
            return null
        }

        override fun getCurrentContentTitle(player: Player): String {
            val window = player.currentWindowIndex
            // A null name shows as an empty title.
            return items[window].name ?: ""
        }

        /**
         * Keeps the library's default subtext.
         */
        override fun getCurrentSubText(): String? {
            return super.getCurrentSubText()
        }
    }
}
