// Stands in for the Kotlin Android Extensions accessors of layout activity_video_player (the names VideoPlayerActivity uses).
package kotlinx.android.synthetic.main.activity_video_player

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.exoplayer2.ui.PlayerView
import com.rensaren.files.R

val Activity.videoView: PlayerView get() = findViewById(R.id.videoView)
val Activity.videoTopBar: View get() = findViewById(R.id.videoTopBar)
val Activity.videoTitle: TextView get() = findViewById(R.id.videoTitle)
val Activity.audioContainer: View get() = findViewById(R.id.audioContainer)
val Activity.audioImage: ImageView get() = findViewById(R.id.audioImage)
val Activity.audioTitle: TextView get() = findViewById(R.id.audioTitle)
val Activity.close: View get() = findViewById(R.id.close)
val Activity.closeGuide: View get() = findViewById(R.id.closeGuide)
val Activity.volume: View get() = findViewById(R.id.volume)
val Activity.edit: View get() = findViewById(R.id.edit)
val Activity.image_view_collapse_player: View get() = findViewById(R.id.image_view_collapse_player)
val Activity.exo_prev: ImageView get() = findViewById(R.id.exo_prev)
val Activity.exo_next: View get() = findViewById(R.id.exo_next)
val Activity.guide: View get() = findViewById(R.id.guide)
val Activity.tooltipText: TextView get() = findViewById(R.id.tooltipText)
